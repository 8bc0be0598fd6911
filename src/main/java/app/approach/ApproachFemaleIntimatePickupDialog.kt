/*
 * Shows a frameless, dimmed dialog that offers a voice call or a chat with one user, built from a
 * UserInfo and a JSON price payload passed in the argument bundle. onCreate restores both
 * arguments, and onViewCreated then calls setupViews, which binds the user card and intimacy
 * level, wires the buttons, starts the disposer and fills the earn labels. Each button cancels the
 * disposer, logs the click with the intimacy level, launches a call or a chat, and then dismisses.
 * The disposer is also cancelled on dismiss, detach and destroy. Launcher's showPopup skips this
 * fragment and shows a PickupPopupView instead.
 */
package app.approach

import android.app.Activity
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import account.UserInfo
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import app.analytics.PickupEventLogger
import app.dialog3.PlainDialogFragment
import app.ui.binding2.ApproachPickupDialogBinding
import chat.CallLauncher
import com.soldavik.android.R
import com.soldavik.android.im.chat.ImChatActivity
import org.json.JSONObject

class ApproachFemaleIntimatePickupDialog : PlainDialogFragment() {

    /**
     * Shared between dismissIfActive, which starts it, and the click handlers and lifecycle hooks,
     * which cancel it; every exit path calls cancel.
     */
    private val disposer = app.approach.DismissTimer()
    private var binding: ApproachPickupDialogBinding? = null
    private var userInfo: UserInfo? = null
    /**
     * Stays null when the payload argument is missing or fails to parse, and every reader then
     * falls back to a default.
     */
    private var popupData: PriceInfo? = null

    init {
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.LagoUI_DialogFragmentTouchOutsideCloseStyle)
        isCancelable = true
    }

    fun onVoiceClick(view: View) {
        startVoiceCall()
        dismissAllowingStateLoss()
    }

    fun onSayHiClick(view: View) {
        openChat()
        dismissAllowingStateLoss()
    }

    /**
     * Formats each price into its label, using an empty string when popupData is null, so a
     * missing payload still yields both texts with a blank amount.
     */
    fun bindEarnText() {
        binding?.apply {
            val voice = popupData?.callPrice ?: ""
            buttonCallTextDetail.text = getString(R.string.lago_intimate_popup_voice_call_earn, voice)

            val chat = popupData?.chatPrice ?: ""
            buttonHiTextDetail.text = getString(R.string.lago_intimate_popup_say_hi_earn, chat)

            buttonHiTextDetail.applyGemIcons()
            buttonCallTextDetail.applyGemIcons()
        }
    }

    /**
     * With no userInfo, this queries intimacy for user id 0.
     */
    private fun getIntimacyLevel() = IntimatePopups.getIntimacy(userInfo?.userId ?: 0)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            userInfo = it.getSerializable(USER_INFO_KEY) as UserInfo?
            try {
                popupData = PriceInfo(JSONObject(it.getString(POPUP_DATA_KEY) ?: ""))
            } catch (e: Exception) {
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = ApproachPickupDialogBinding.inflate(inflater, container, false)
        dialog?.setCanceledOnTouchOutside(true)
        dialog?.window?.setDimAmount(0.8f)
        // binding was assigned just above, so the non-null assertion holds here.
        return binding!!.root
    }

    override fun onDestroy() {
        disposer.cancel()
        super.onDestroy()
    }

    override fun onDetach() {
        disposer.cancel()
        super.onDetach()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        disposer.cancel()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    private fun startVoiceCall() {
        disposer.cancel()
        PickupEventLogger.logIntimatePickupPopupClick("voice_call", getIntimacyLevel())
        val userId = userInfo?.userId?.toString() ?: ""
        // A null userInfo passes an empty user id to the launcher.
        CallLauncher.startVoiceCall(requireActivity(), userId, "intimate_pickup_popup")
    }

    private fun dismissIfActive() {
        // The callback re-checks isAdded, isRemoving and isDetached, so it does not dismiss a
        // fragment that is already leaving.
        disposer.start(this) {
            if (isAdded && !isRemoving && !isDetached) {
                dismissAllowingStateLoss()
            }
        }
    }

    private fun openChat() {
        disposer.cancel()
        PickupEventLogger.logIntimatePickupPopupClick("say_hi", getIntimacyLevel())
        val userId = userInfo?.userId?.toString() ?: ""
        ImChatActivity.openChat(requireActivity(), userId, source = "pickup_popup")
    }

    fun setupViews() {
        val intimate = getIntimacyLevel()
        binding?.apply {
            // The qualified this is needed because the binding's own userInfo view shadows the
            // fragment's field inside apply.
            userInfo.setUserInfo(this@ApproachFemaleIntimatePickupDialog.userInfo)
            userInfo.setIntimacyLevel(intimate)
            buttonCall.setOnClickListener { onVoiceClick(it) }
            buttonHi.setOnClickListener { onSayHiClick(it) }
            dismissIfActive()
            // Hidden when the payload flag is true or CallLauncher.isIdle() returns true; with a
            // null payload only isIdle decides. The result is also sent to the show event.
            val callHidden = popupData?.isCallButtonHidden == true || CallLauncher.isIdle()
            if (callHidden) {
                buttonCall.visibility = View.GONE
            }
            bindEarnText()
            PickupEventLogger.logIntimatePickupPopupShow(intimate, callHidden)
        }
    }

    companion object Launcher {
        const val TAG = "ApproachFemaleIntimatePickupDialog"
        const val USER_INFO_KEY = "user_info"
        const val POPUP_DATA_KEY = "popup_data"

        /**
         * Looks the fragment up by TAG, the same tag that show and showDialog use; an activity
         * that is not a FragmentActivity yields false.
         */
        fun isShowing(activity: Activity): Boolean {
            return (activity as? FragmentActivity)
                ?.supportFragmentManager
                ?.findFragmentByTag(TAG) != null
        }

        fun newInstance(userInfo: UserInfo, popupData: JSONObject?): ApproachFemaleIntimatePickupDialog {
            val args = Bundle().apply {
                putSerializable(USER_INFO_KEY, userInfo)
                putString(POPUP_DATA_KEY, popupData?.toString())
            }
            return ApproachFemaleIntimatePickupDialog().apply {
                arguments = args
            }
        }

        fun show(activity: FragmentActivity, fragment: androidx.fragment.app.DialogFragment) {
            fragment.show(activity.supportFragmentManager, TAG)
        }

        fun showDialog(activity: FragmentActivity, userInfo: UserInfo, popupData: JSONObject?) {
            newInstance(userInfo, popupData).show(activity.supportFragmentManager, TAG)
        }

        fun showPopup(activity: FragmentActivity, userInfo: UserInfo, popupData: JSONObject?) {
            PickupPopupView(activity).apply {
                this.userInfo = userInfo
                // Builds PriceInfo straight from the possibly null JSONObject, unlike onCreate,
                // which parses a string.
                priceInfo = PriceInfo(popupData)
                showInActivity(activity)
            }
        }
    }

}
