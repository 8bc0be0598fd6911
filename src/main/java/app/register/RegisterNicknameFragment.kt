/*
 * The nickname step. It copies the trimmed input text into the shared view model and enables the
 * next button only while the repository accepts that nickname. A click submits the nickname
 * together with the device country. On success it updates the current user's nickname and opens
 * the avatar screen. An atomic flag blocks repeat submits while a request is pending and is
 * cleared on either outcome.
 */
package app.register

import account.ProfileUpdate
import android.annotation.SuppressLint
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import app.permission.ActivityUtils
import app.ui.binding.ConstraintPanelBinding
import com.uber.autodispose.android.lifecycle.autoDispose
import login.stats.LoginStat
import java.util.concurrent.atomic.AtomicBoolean

class RegisterNicknameFragment :
    BaseRegisterFragment<ConstraintPanelBinding>("RegisterInfoInitNameFragment", "nickname") {

    private val submitting = AtomicBoolean(false)

    override fun onBackPressed() {
        // Back navigation is swallowed on this screen.
        isFirstFragment
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Storing the binding here lets setupViews, which runs later from onViewCreated, reach the
        // input and the next button.
        return ConstraintPanelBinding.inflateAttached(inflater, container, false).also {
            binding = it
        }.root
    }

    fun updateNextButton() {
        val nickname = viewModel.nickname.value
        // The inner panel's root acts as the next button; it is enabled according to
        // isValidUsername for the current value.
        binding?.innerBinding?.root?.isEnabled = UserRegisterRepository.isValidUsername(nickname)
    }

    fun onNextClicked(v: View?) {
        submitNickname()
    }

    override fun setupViews() {
        super.setupViews()

        binding?.innerBinding?.root?.setOnClickListener(::onNextClicked)

        binding?.input?.run {
            requestFocus()

            // Restores a kept nickname, for example after coming back from a later screen. It runs
            // before the watcher is added, so this setText does not write back.
            viewModel.nickname.value.let {
                if (!it.isNullOrEmpty()) {
                    setText(it)
                }
            }

            ActivityUtils.showKeyboard(requireActivity(), this, 0)

            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

                override fun afterTextChanged(s: Editable?) {
                    // The model holds the trimmed text, so "  Bob " is stored as "Bob" while the
                    // field still shows the spaces.
                    viewModel.nickname.value = s.toString().trim()
                }
            })
        }

        viewModel.nickname.observe(this, ::onNicknameChanged)
        // Called directly as well, so the button state is set even when no nickname has been
        // posted yet.
        updateNextButton()
    }

    private fun onNicknameChanged(nickname: String?) {
        updateNextButton()
    }

    @SuppressLint("AutoDispose", "CheckResult")
    fun submitNickname() {
        val nickname = viewModel.nickname.value
        // Does nothing on a null or empty nickname or while a request is pending, so the button's
        // enabled state is not the only guard.
        if (nickname.isNullOrEmpty() || submitting.get()) return
        hideKeyboard()
        val info = ProfileUpdate().apply {
            setNickname(nickname)
            setCountry(ActivityUtils.getCountryCode())
        }
        // Set only after the checks pass, so an early return never leaves the flag stuck.
        submitting.set(true)
        UserRegisterRepository.submitRegisterInfo(requireActivity(), info)
            .autoDispose(this, Lifecycle.Event.ON_DESTROY).subscribe({
                onRegisterSuccess(info, it)
            }, ::onRegisterError)

    }

    private fun onRegisterError(t: Throwable) {
        // Clearing the flag lets the user retry; no message is shown.
        submitting.set(false)
    }

    private fun onRegisterSuccess(info: ProfileUpdate, success: Boolean) {
        submitting.set(false)
        // A false result clears the flag and keeps the user on this screen.
        if (success) {
            UserRegisterRepository.updateCurrentUser { it.nickname = info.nickname }
            navigateToNext()
        }
    }

    fun navigateToNext() {
        LoginStat.reportRegisterFillInfoClick(stage)
        hideKeyboard()
        val info = RegisterAvatarFragment()
        // The avatar screen's own nameForPopBackStack serves as both its tag and its back-stack
        // name.
        navigateTo(info, info.nameForPopBackStack)
    }
}
