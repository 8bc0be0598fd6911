/*
 * Lets a registering user pick one of two gender values, confirm any change in a dialog, and
 * submit it. Clicking either option view opens a confirm dialog. Confirming posts the value to
 * viewModel.progress, whose observer refreshes the selection highlights and the next button's
 * enabled state. The next button sends a ProfileUpdate through UserRegisterRepository; on success
 * the saved user is updated before the hosting activity's info flow is finished. The submitting
 * flag blocks a second submit until the first one returns.
 */
package app.register

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import app.core.AppResources
import app.dialog4.ConfirmDialog
import app.ui.binding.TabPageBinding
import com.soldavik.android.main.user.register.RegisterInfoInitActivity
import com.uber.autodispose.android.lifecycle.autoDispose
import login.stats.LoginStat
import account.ProfileUpdate
import java.util.concurrent.atomic.AtomicBoolean

class RegisterGenderFragment : BaseRegisterFragment<TabPageBinding>(
    "RegisterInfoInitGenderFragment",
    "gender"
) {
    /**
     * Set just before the request starts and cleared on either result, so extra next clicks while
     * a request is in flight are ignored.
     */
    @JvmField
    val submitting = AtomicBoolean(false)

    /**
     * Error path of the submit subscription: it only clears the flag so the user can press next
     * again.
     */
    private fun resetSubmitting(e: Throwable) {
        submitting.set(false)
    }

    private fun onMaleClicked(view: View?) {
        confirmGenderChange(1)
    }

    private fun onGenderChanged(integer: Int?) {
        updateNextButton()
    }

    /**
     * b is the update result; on false only the flag is reset and the user stays on this page. On
     * true the chosen gender is copied into the saved session user before leaving.
     */
    private fun onUserInfoSubmitted(info: ProfileUpdate, b: Boolean) {
        submitting.set(false)
        if (b) {
            UserRegisterRepository.updateCurrentUser { user ->
                user.gender = info.getGender()
            }
            proceedToNext()
        }
    }

    private fun onFemaleClicked(view: View?) {
        confirmGenderChange(2)
    }

    private fun onNextClicked(view: View?) {
        submitUserInfo()
    }

    /**
     * Posting queues the change for the main thread, so the observer and updateNextButton see the
     * new value after this callback returns.
     */
    private fun onGenderConfirmed(gender: Int, di: DialogInterface, i: Int) {
        viewModel.progress.postValue(gender)
        di.dismiss()
    }

    /**
     * When isFirstFragment holds, back does nothing here.
     */
    override fun onBackPressed() {
        if (isFirstFragment) {
            return
        }
        goBack()
    }

    /**
     * Tapping the value that is already selected returns without a dialog. With no value yet, the
     * current value is treated as -1, so any choice opens the dialog. The value changes only when
     * the positive button is pressed.
     */
    fun confirmGenderChange(gender: Int) {
        val currentGender = viewModel.progress.value ?: -1
        if (currentGender == gender) {
            return
        }
        val activity = requireActivity()
        val builder = ConfirmDialog.Builder(activity)
        builder.setTitleRes(AppResources.string.gender_change_title)
        builder.setMessageRes(AppResources.string.gender_change_message)
        builder.setPositiveButtonRes(
            AppResources.string.gender_change_confirm
        ) { di, i -> onGenderConfirmed(gender, di, i) }
        builder.show()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = TabPageBinding.inflate(inflater, container, false)
        this.binding = binding
        val root: ConstraintLayout = binding.root
        return root
    }

    /**
     * Value 2 highlights categoryLayout and value 1 highlights navList; any other value clears
     * both.
     */
    fun updateGenderSelection(gender: Int) {
        binding?.categoryLayout?.isSelected = gender == 2
        binding?.navList?.isSelected = gender == 1
    }

    fun updateNextButton() {
        // A missing value counts as 0, which disables the next button; for example, progress 2
        // enables it and highlights categoryLayout.
        val gender = viewModel.progress.value ?: 0
        updateGenderSelection(gender)
        binding?.leftLayout?.root?.isEnabled = gender == 1 || gender == 2
    }

    @SuppressLint("AutoDispose", "CheckResult")
    fun submitUserInfo() {
        val gender = viewModel.progress.value ?: 0
        if (submitting.get()) {
            return
        }
        hideKeyboard()
        val info = ProfileUpdate()
        info.setGender(gender)
        submitting.set(true)
        // The subscription is disposed at ON_DESTROY, so a result that arrives after that does not
        // reach the callbacks.
        UserRegisterRepository.submitRegisterInfo(requireActivity(), info)
            .autoDispose(this, Lifecycle.Event.ON_DESTROY)
            .subscribe(
                { b -> onUserInfoSubmitted(info, b) },
                { e -> resetSubmitting(e) }
            )
    }

    override fun setupViews() {
        super.setupViews()
        binding?.root?.requestFocus()
        binding?.leftLayout?.root?.setOnClickListener { view -> onNextClicked(view) }
        // updateNextButton is also called directly below, so the initial state is right even
        // before the observer first fires.
        viewModel.progress.observe(this) { integer -> onGenderChanged(integer) }
        updateNextButton()
        binding?.categoryLayout?.setOnClickListener { view -> onFemaleClicked(view) }
        binding?.navList?.setOnClickListener { view -> onMaleClicked(view) }
    }

    /**
     * Reports the stage to LoginStat. It then finishes the info flow only if the host is a
     * RegisterInfoInitActivity; any other host is left as it is.
     */
    fun proceedToNext() {
        LoginStat.reportRegisterFillInfoShow(stage)
        (activity as? RegisterInfoInitActivity)?.finishInfoFlow()
    }
}
