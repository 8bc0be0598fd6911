/*
 * Bottom sheet dialog for editing the user's bio text. onCreate takes a copy of the session user,
 * and setupViews fills the input with its introduction and wires the keyboard Done action.
 * submitBio writes the trimmed text into that copy before saveUserInfo sends it. The save shows a
 * progress dialog; on any result or error it shows a toast, closes the progress dialog and
 * dismisses the sheet. The subscription is disposed at ON_DESTROY, and the counter under the input
 * shows the trimmed length against 50.
 */
package app.profile2

import account.AbstractAccountManager
import account.UserInfo
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import app.context.AppContextHolder
import app.datepicker.DialogHelper
import app.dialog3.BottomDialogFragment
import app.model.UserRequests
import app.rx.RxExtensions
import app.time.WindowHelper
import app.ui.binding2.UserBioInputDialogBinding
import com.soldavik.android.R
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import ui.toast.ToastUtil

class UserBioInputBottomSheetDialog : BottomDialogFragment<UserBioInputDialogBinding>() {

    private var userInfo: UserInfo? = null

    companion object {
        const val TAG = "LagoUserBioInputBottomSheetDialog"
        const val KEY_TARGET_UID = "target_uid"
        /**
         * Read back by submitBio for tracking; an absent value becomes an empty string.
         */
        const val KEY_FROM = "key_from"

        @JvmStatic
        fun newInstance(args: Bundle?): UserBioInputBottomSheetDialog =
            UserBioInputBottomSheetDialog().apply {
                // A null args still gets an empty Bundle, so arguments is set before the dialog is
                // shown.
                arguments = args ?: Bundle()
            }

        @JvmStatic
        fun show(activity: Context?, targetUid: Long = 0L, from: String = "other") {
            // Returns silently when there is no FragmentActivity, since showing the dialog needs
            // its supportFragmentManager.
            if (activity == null || activity !is FragmentActivity) return
            val args = Bundle().apply {
                putLong(KEY_TARGET_UID, targetUid)
                putString(KEY_FROM, from)
            }
            val dialog = newInstance(args)
            dialog.show(activity.supportFragmentManager, TAG)
        }
    }

    init {
        setCancelOnTouchOutside(true)
        setStyle(STYLE_NO_FRAME, R.style.LagoUI_BottomSheetDialogFragmentStyle)
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): UserBioInputDialogBinding {
        val binding = UserBioInputDialogBinding.inflate(inflater, container, false)

        binding.inputEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                val input = trimText(s)
                // Spaces at either end are not counted, so "  hi " shows 2/50. The fragment's
                // binding is nullable, and the update is skipped while it is null.
                this@UserBioInputBottomSheetDialog.binding?.inputEditCount?.text = "${input.length}/50"
            }
        })

        return binding
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The bio is written into this copy, not into the object held by getSessionInfo().
        userInfo = AbstractAccountManager.getInstance().getSessionInfo().copy()
    }

    override fun onResume() {
        super.onResume()
        // The keyboard is requested again on every resume as well as by the delayed focusInput
        // call.
        WindowHelper.showKeyboard(requireContext(), binding?.inputEdit)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    private fun setupViews() {
        binding?.inputEdit?.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                val text = trimText(binding?.inputEdit?.text)
                if (text.isNotEmpty()) {
                    submitBio(text)
                }
                true
            } else {
                false
            }
        }

        binding?.inputEdit?.apply {
            // Prefills the stored bio and puts the cursor at its end; focus and keyboard follow
            // 100 ms later through focusInput.
            setText(userInfo?.introduction ?: "")
            postDelayed({ focusInput() }, 100)
            setSelection(text?.length ?: 0)
        }
    }

    private fun focusInput() {
        binding?.inputEdit?.requestFocus()
        WindowHelper.showKeyboard(requireContext(), binding?.inputEdit)
    }

    private val Editable?.trimmed: String
        get() = this?.toString()?.trim() ?: ""

    /** Get trimmed text from Editable */
    private fun trimText(editable: Editable?): String = editable.trimmed

    private fun submitBio(bio: String) {
        userInfo?.apply {
            introduction = bio
            saveUserInfo(this)
            // Tracking runs as soon as the save is started, before its result is known.
            ProfileEditTracker.trackSubmit("bio", arguments?.getString(KEY_FROM) ?: "")
        }
    }

    private fun saveUserInfo(userInfo: UserInfo) {
        // The progress dialog opened here is closed in both onSaveResult and onSaveError.
        DialogHelper.showMessage(this.requireActivity())
        // Results arrive on the main thread, where the toasts and dismiss calls have to run, and
        // the subscription is dropped at ON_DESTROY.
        RxExtensions.observeFlowableOnMain(UserRequests.saveUserProfile(userInfo))
            .`as`(
                AutoDispose.autoDisposable(
                    AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)
                )
            )
            .subscribe({ success ->
                onSaveResult(success)
            }, { error ->
                onSaveError(error)
            })
    }

    private fun onSaveResult(isSuccess: Boolean) {
        if (isSuccess) {
            ToastUtil.showToastResource(AppContextHolder.get(), R.string.lago_user_modify_bio_success)
            ActionDispatcher.bumpClickCount()
        } else {
            // A false result shows the same network error text as a thrown error.
            ToastUtil.showToastResource(AppContextHolder.get(), R.string.web_network_error)
        }
        DialogHelper.dismiss(requireActivity())
        // Allows state loss because the result can arrive after the host has saved its state.
        dismissAllowingStateLoss()
    }

    private fun onSaveError(error: Throwable) {
        ToastUtil.showToastResource(AppContextHolder.get(), R.string.web_network_error)
        DialogHelper.dismiss(requireActivity())
        dismissAllowingStateLoss()
    }

}
