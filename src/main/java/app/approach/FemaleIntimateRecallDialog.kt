/*
 * A dialog that offers to start a chat with one user. It shows the user, a text field and up to
 * six quick phrases, and sending either kind of text opens the chat screen with that text filled
 * in. The user comes in as a serialized argument, and onCreate turns it into sourceType through
 * IntimatePopups.getIntimacy; every analytics event is tagged with that value. setupViews wires
 * the input, loads the quick words and starts a DismissTimer that later closes the dialog unless
 * the input has focus. The timer is cancelled on dismiss, detach, destroy and before sending.
 */
package app.approach

import android.app.Activity
import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import com.soldavik.android.R
import com.soldavik.android.im.chat.ImChatActivity
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import account.UserInfo
import app.analytics.PickupEventLogger
import app.dialog3.PlainDialogFragment
import app.language.LanguageUtils
import app.permission.ActivityUtils
import app.rx.RxExtensions
import app.ui.binding2.ApproachRecallDialogBinding
import app.ui.binding2.FemaleRecallQuickWordsBinding

class FemaleIntimateRecallDialog : PlainDialogFragment() {
    /**
     * Null until onCreateView, which is why later code reaches the views through ?.
     */
    private var binding: ApproachRecallDialogBinding? = null
    private var userInfo: UserInfo? = null
    /**
     * Stays 0 until onCreate reads the user's intimacy.
     */
    private var sourceType: Int = 0
    private val dismissTimer = DismissTimer()

    init {
        // The style is set in init so it is in place before the dialog is created.
        setStyle(STYLE_NO_FRAME, R.style.LagoUI_DialogFragmentTouchOutsideCloseStyle)
        isCancelable = true
    }

    companion object {
        const val ARG_USER_INFO = "user_info"
        const val DIALOG_TAG = "ApproachFemaleIntimateRecallDialog"

        /**
         * Checks by tag only, so any fragment shown under DIALOG_TAG counts. An activity that is
         * not a FragmentActivity always gives false.
         */
        fun isShowing(activity: Activity): Boolean {
            return activity is FragmentActivity && activity.supportFragmentManager.findFragmentByTag(
                DIALOG_TAG) != null
        }

        /**
         * Accepts any DialogFragment but always uses DIALOG_TAG, so isShowing also sees dialogs
         * shown this way.
         */
        fun show(activity: FragmentActivity, dialog: DialogFragment) {
            dialog.show(activity.supportFragmentManager, DIALOG_TAG)
        }

        fun newInstance(userInfo: UserInfo): FemaleIntimateRecallDialog {
            return FemaleIntimateRecallDialog().also {
                it.arguments = Bundle().apply {
                    putSerializable(ARG_USER_INFO, userInfo)
                }
            }
        }

        fun showNew(activity: FragmentActivity, userInfo: UserInfo) {
            newInstance(userInfo).show(activity.supportFragmentManager, DIALOG_TAG)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            userInfo = it.getSerializable(ARG_USER_INFO) as UserInfo?
        }
        // A missing user or user id passes 0L to getIntimacy.
        sourceType = IntimatePopups.getIntimacy(userInfo?.userId ?: 0L)
        PickupEventLogger.logFemalePickupSecondPopupShow(sourceType)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = ApproachRecallDialogBinding.inflate(inflater, container, false)
        dialog?.setCanceledOnTouchOutside(true)
        dialog?.window?.setDimAmount(0.8f)
        // binding was assigned two lines above, so the !! cannot throw here.
        return binding!!.root
    }

    override fun onDestroy() {
        dismissTimer.cancel()
        super.onDestroy()
    }

    override fun onDetach() {
        dismissTimer.cancel()
        super.onDetach()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        dismissTimer.cancel()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    private fun setupViews() {
        binding?.userInfo?.setUserInfo(userInfo)
        // The send action is consumed even when the trimmed text is empty, so an empty send
        // neither sends nor closes the dialog.
        binding?.inputEdit?.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                val text = extractText(binding?.inputEdit?.text)
                if (text.isNotEmpty()) {
                    PickupEventLogger.logFemalePickupSecondPopupSend("edit_send", sourceType)
                    sendMessage(text)
                }
                true
            } else {
                false
            }
        }
        bindPhrases(binding?.words, emptyList())
        // Load errors are ignored, leaving the phrase slots in the empty state bound just above.
        StrategyChatManager.loadQuickWords()
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            .subscribe({ phrases ->
                val words = phrases.map { phrase ->
                    phrase.getText(LanguageUtils.getCurrentLanguageCode())
                }
                bindPhrases(binding?.words, words)
            }, RxExtensions.getEmptyErrorConsumer())
        scheduleAutoDismiss()
    }

    private fun scheduleAutoDismiss() {
        dismissTimer.start(this) {
            // Stay open while the user is typing a message
            if (binding?.inputEdit?.hasFocus() == true) {
                // The dismissal is skipped, not rescheduled: the timer fires once, so the dialog
                // then stays open until it is closed some other way.
                return@start
            }
            // Dismisses only while the fragment is still attached and not already being removed.
            if (isAdded && !isRemoving && !isDetached) {
                dismissAllowingStateLoss()
            }
        }
    }

    private fun extractText(editable: Editable?): String {
        // Returns "" for a null editable; for example "  hi \n" becomes "hi".
        return editable?.toString()?.trim { it.isWhitespace() }.orEmpty()
    }

    private fun bindPhrases(binding: FemaleRecallQuickWordsBinding?, words: List<String>) {
        binding?.bindPhraseButtons(words, View.OnClickListener { v ->
            if (v is TextView) {
                PickupEventLogger.logFemalePickupSecondPopupSend("phrases_send", sourceType)
                sendMessage(v.text?.toString().orEmpty())
            }
        })
    }

    private fun sendMessage(text: String) {
        // The timer is cancelled before dismissing so its callback cannot run against a dialog
        // that is already closing.
        dismissTimer.cancel()
        dismissAllowingStateLoss()
        ActivityUtils.hideKeyboard(requireActivity())
        openChat(text)
    }

    private fun openChat(text: String) {
        // A missing user gives an empty id string to openChat.
        val id = userInfo?.userId?.toString().orEmpty()
        val extras = ImChatActivity.LAUNCHER.buildAutoTextExtras(text)
        ImChatActivity.LAUNCHER.openChat(requireActivity(), id, extras = extras, source = "pickup_popup_new")
    }
}
