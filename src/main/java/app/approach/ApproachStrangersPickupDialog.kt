/*
 * Shows a frameless dialog that invites the user to chat with another user, whose UserInfo arrives
 * through the argument bundle. onCreate restores that user and logs the show event, and
 * onViewCreated then binds the user card, picks the message text from the other user's gender and
 * the button label from both genders. The confirm button logs a click, opens the chat and
 * dismisses. Launcher finds the dialog by TAG, and isAnyShowing also checks
 * ApproachCalvoVanDialog.
 */
package app.approach

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import account.AccountFacade
import account.UserInfo
import account.isMale
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import app.analytics.PickupEventLogger
import app.dialog3.PlainDialogFragment
import app.ui.binding2.ApproachStrangersPickupDialogBinding
import com.soldavik.android.R
import com.soldavik.android.im.chat.ImChatActivity

class ApproachStrangersPickupDialog : PlainDialogFragment() {

    private var binding: ApproachStrangersPickupDialogBinding? = null
    private var userInfo: UserInfo? = null

    init {
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.LagoUI_DialogFragmentTouchOutsideCloseStyle)
        isCancelable = true
    }

    /**
     * Opens the chat before dismissing, so requireActivity() still finds the activity while the
     * fragment is attached.
     */
    fun onChatClick(view: View) {
        openChat()
        dismissAllowingStateLoss()
    }

    private fun openChat() {
        PickupEventLogger.logPickupPopupClick("chat")
        // A null userInfo opens the chat with an empty user id.
        val userId = userInfo?.userId?.toString() ?: ""
        ImChatActivity.openChat(requireActivity(), userId, source = "pickup_popup")
    }

    private fun setupViews() {
        binding?.userInfo?.setUserInfo(userInfo)
        binding?.buttonConfirm?.setOnClickListener {
            onChatClick(it)
        }
        // A null userInfo counts as not male here, which picks the he_say text below.
        val otherIsMale = userInfo?.isMale() == true
        if (otherIsMale) {
            binding?.dlgContent?.setText(R.string.lago_approach_she_say)
        } else {
            binding?.dlgContent?.setText(R.string.lago_approach_he_say)
        }

        // 自己是男性、对方不是男性时展示"聊天赚"，否则展示打招呼
        val selfIsMale = getSelfUserInfo().isMale()
        // Example: self male and other user's info null gives otherIsMale false, so the icon shows
        // with the chat-earn label; a male self facing a male other gets say-hi.
        if (selfIsMale && !otherIsMale) {
            binding?.buttonConfirmIcon?.visibility = View.VISIBLE
            binding?.buttonConfirmText?.setText(R.string.lago_approach_chat_earn)
        } else {
            binding?.buttonConfirmIcon?.visibility = View.INVISIBLE
            binding?.buttonConfirmText?.setText(R.string.lago_approach_say_hi)
        }
    }

    /**
     * Reads the signed-in account on each call, not a cached copy.
     */
    private fun getSelfUserInfo(): UserInfo {
        return AccountFacade.getCurrentUserInfo()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            userInfo = it.getSerializable(USER_INFO_KEY) as UserInfo?
        }
        // Logged in onCreate, so it fires once per fragment creation, before any view exists.
        PickupEventLogger.logPickupPopupShow()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = ApproachStrangersPickupDialogBinding.inflate(inflater, container, false)
        dialog?.setCanceledOnTouchOutside(true)
        dialog?.window?.setDimAmount(0.8f)
        // binding was assigned just above, so the non-null assertion holds here.
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    companion object Launcher {
        const val TAG = "ApproachStrangersPickupDialog"
        const val USER_INFO_KEY = "user_info"

        fun isShowing(activity: Activity): Boolean {
            return (activity as? FragmentActivity)
                ?.supportFragmentManager
                ?.findFragmentByTag(TAG) != null
        }

        /**
         * True if either this dialog or ApproachCalvoVanDialog is found under its own tag.
         */
        fun isAnyShowing(activity: Activity): Boolean {
            return isShowing(activity) || ApproachCalvoVanDialog.isShowing(activity)
        }

        fun newInstance(userInfo: UserInfo): ApproachStrangersPickupDialog {
            val args = Bundle().apply {
                putSerializable(USER_INFO_KEY, userInfo)
            }
            return ApproachStrangersPickupDialog().apply {
                arguments = args
            }
        }

        /**
         * Any DialogFragment passed here is added under this class's TAG, so isShowing will report
         * it as this dialog.
         */
        fun show(activity: FragmentActivity, fragment: androidx.fragment.app.DialogFragment) {
            fragment.show(activity.supportFragmentManager, TAG)
        }

        fun showDialog(activity: FragmentActivity, userInfo: UserInfo) {
            newInstance(userInfo).show(activity.supportFragmentManager, TAG)
        }
    }

}
