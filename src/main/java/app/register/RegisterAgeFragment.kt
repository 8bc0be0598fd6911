/*
 * Registration step where the user types an age, which is parsed into viewModel.gender and decides
 * whether the next button is enabled. setupViews prefills the input, adds a text watcher that
 * writes the parsed number into that LiveData, and observes it so updateNextButton reruns on each
 * change. A click submits a ProfileUpdate through UserRegisterRepository, guarded by the
 * submitting flag. A true result copies the age into the current user and pushes the gender step.
 */
package app.register

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import account.ProfileUpdate
import app.permission.ActivityUtils
import app.ui.binding.SearchBarBinding
import com.uber.autodispose.android.lifecycle.autoDispose
import login.stats.LoginStat
import java.util.concurrent.atomic.AtomicBoolean

class RegisterAgeFragment : BaseRegisterFragment<SearchBarBinding>(
    nameForPopBackStack = "RegisterInfoInitAgeFragment",
    stage = "age",
) {

    /**
     * Set just before a submit request and cleared on its result or error, so clicks made while a
     * request is pending are ignored.
     */
    private val submitting = AtomicBoolean()
    override fun onBackPressed() {

        if (isFirstFragment)
            return

        goBack()
    }

    private val onNextClick = View.OnClickListener {

        submitAge()
    }

    @SuppressLint("AutoDispose", "CheckResult")
    private fun submitAge() {

        var age = viewModel.gender.value ?: 0

        // Only the lower bound is checked here; a missing value counts as 0 and fails. A value
        // above 60 passes and is clamped below, so 75 is sent as 60.
        if (age < 18 || submitting.get()) return

        hideKeyboard()

        val userProfile = ProfileUpdate().apply {
            setAge(age.coerceIn(18, 60))
        }

        submitting.set(true)

        // The request is disposed at ON_DESTROY. On success the same profile is handed back, so
        // its clamped age is what gets copied to the current user.
        UserRegisterRepository.submitRegisterInfo(requireActivity(), userProfile)
            .autoDispose(this@RegisterAgeFragment, Lifecycle.Event.ON_DESTROY)
            .subscribe(
                { result -> onSubmitResult(userProfile, result) },
                ::onSubmitError)
    }

    private fun onSubmitError(throwable: Throwable) {

        // Clearing the flag lets the user tap again; the error itself is not shown.
        submitting.set(false)
    }

    private val onAgeChanged = Observer<Int> {

        updateNextButton()
    }

    private fun onSubmitResult(userProfile: ProfileUpdate, result: Boolean) {

        submitting.set(false)

        if (!result) return

        UserRegisterRepository.updateCurrentUser { user -> user.age = userProfile.getAge() }

        openGenderStep()
    }

    private fun updateNextButton() {

        val age = viewModel.gender.value ?: 0

        // Enabled only for 18 through 60 inclusive: 17 disables it, while 18 and 60 enable it.
        binding?.includedFrameHolder?.root?.isEnabled = age in 18..60
    }

    override fun setupViews() {

        super.setupViews()

        binding?.includedFrameHolder?.root?.setOnClickListener(onNextClick)

        binding?.searchInput?.also { searchInput ->

            searchInput.requestFocus()

            val age = viewModel.gender.value ?: 0

            // Zero or less leaves the field empty; otherwise the value is shown clamped. The
            // watcher is added after this setText, so a stored 5 shows as 18 while the LiveData
            // still holds 5 until the text is edited.
            if (age <= 0) {

                searchInput.setText("")
            } else {

                val limitAge = age.coerceIn(18, 60)
                searchInput.setText("$limitAge")
            }

            searchInput.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int,
                ) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                override fun afterTextChanged(s: Editable?) {

                    // Empty or non-numeric text becomes 0, so " 25 " gives 25 and "abc" gives 0.
                    viewModel.gender.value = s.toString().trim().toIntOrNull() ?: 0
                }
            })

            ActivityUtils.showSoftInput(requireActivity(), searchInput, 0)
        }

        viewModel.gender.observe(this, onAgeChanged)
        updateNextButton()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {

        return SearchBarBinding.inflate(inflater, container, false)
            .also {

                binding = it
            }.root
    }

    private fun openGenderStep() {

        // Reports with this fragment's stage, "age", then pushes the gender fragment under that
        // fragment's own back-stack name.
        LoginStat.reportRegisterFillInfoShow(stage)

        hideKeyboard()

        RegisterGenderFragment().also {

            navigateTo(it, it.nameForPopBackStack)
        }
    }
}
