/*
 * Shows a full-screen, frameless guide dialog for a given user and optional message JSON. It
 * starts on the first guide panel and swaps to the second or third panel when that panel's button
 * is tapped. onCreate reads back the arguments written by newInstance. onCreateView inflates the
 * binding and builds the two panel presenters, and onViewCreated then wires the first panel
 * through bindViews. closeGuide chooses a presenter from the A/B option, so the presenters must
 * exist before the button can be tapped. The companion's show, showDialog and isShowing all use
 * the same TAG.
 */
package app.approach

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import app.analytics.PickupEventLogger
import app.dialog3.ListenerDialogFragment
import app.h5.AbTestConfig
import app.session.DataSync
import logging.Logger
import account.UserInfo
import app.ui.binding2.ChatToEarnGuideDialogBinding
import com.soldavik.android.R
import org.json.JSONObject

class ApproachCalvoVanDialog : ListenerDialogFragment() {

    private var binding: ChatToEarnGuideDialogBinding? = null
    private var guide2Helper: ChatWordsPresenter? = null

    private var guide3Helper: ApproachGuidePresenter? = null

    var userInfo: UserInfo? = null

    var msgJson: JSONObject? = null

    /**
     * Non-cancelable by default; newInstance sets this back to true in its apply block, which runs
     * after this initializer.
     */
    init {
        setStyle(STYLE_NO_FRAME, R.style.LagoUI_DialogFragmentStyle)
        isCancelable = false
    }

    /**
     * Logs the click, swaps panels through closeGuide, then activates the user, passing an empty
     * id when userInfo or its userId is null.
     */
    fun onChatClick(view: View) {
        PickupEventLogger.logFemalePickupFirstPopupClick("chat")
        closeGuide()
        DataSync.activateUser(userInfo?.userId?.toString() ?: "")
    }

    fun bindViews() {
        binding?.guide1?.buttonEarn?.setOnClickListener { v ->
            onChatClick(v)
        }
        DigitTextHelper.setDigits(binding?.guide1?.textView, "$100")
        DigitTextHelper.setDigits(binding?.guide2?.captionText, "$100", true)
        DigitTextHelper.setDigits(binding?.guide3?.textView, "$100", true)
        PickupEventLogger.logFemalePickupFirstPopupShow()
    }

    /**
     * closeGuide maps a "B" result to the third panel and every other result, including "A", to
     * the second.
     */
    fun getOptionVariant(): String {
        return AbTestConfig.getCalvoVanPopupOption("A")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            userInfo = it.getSerializable(ARG_USER_INFO) as UserInfo?
            val string = it.getString(ARG_MSG)
            // newInstance stores an empty string when no message was given, so that case is
            // skipped; malformed JSON is swallowed and leaves msgJson null.
            if (!string.isNullOrEmpty()) {
                try {
                    msgJson = JSONObject(string)
                } catch (_: Exception) {
                }
            }
        }
        Logger.d("StrategyChat", "CalvoVan: Popup option = ${getOptionVariant()}")
        Logger.d("StrategyChat", "CalvoVan: Popup user = ${userInfo?.userId} msg = $msgJson")
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Passing theme applies the frameless style set in init.
        return AppCompatDialog(requireContext(), theme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = ChatToEarnGuideDialogBinding.inflate(inflater, container, false)
        // These calls act on the dialog already built by onCreateDialog, making its window full
        // screen with a strong 0.8 dim.
        dialog?.setCanceledOnTouchOutside(true)
        dialog?.window?.setDimAmount(0.8f)
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // The guide2 and guide3 bindings must exist in the inflated layout, or the non-null
        // assertions throw.
        guide2Helper = ChatWordsPresenter(this, binding?.guide2!!)
        guide3Helper = ApproachGuidePresenter(this, binding?.guide3!!)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindViews()
    }

    /**
     * 对话弹窗关闭
     */
    fun closeGuide() {
        val option = getOptionVariant()
        Logger.d("StrategyChat", "CalvoVan: Popup option = $option")
        // For example, option "B" shows the third panel, while "A" or an unexpected "C" shows the
        // second.
        val guide = when (option) {
            "A" -> guide2Helper
            "B" -> guide3Helper
            else -> guide2Helper
        }
        guide?.setRootVisibility(View.VISIBLE)
        // INVISIBLE rather than GONE keeps the first panel's space in the layout.
        binding?.guide1?.root?.visibility = View.INVISIBLE
        guide?.onPopupClosed()
        PickupEventLogger.logFemalePickupNewPopupShow()
    }

    companion object {
        const val TAG = "ApproachCalvoVanDialog"
        const val ARG_USER_INFO = "user_info"
        const val ARG_MSG = "user_msg"


        /**
         * A null msgJson is stored as an empty string, which onCreate treats as no message.
         */
        fun newInstance(userInfo: UserInfo, msgJson: JSONObject?): ApproachCalvoVanDialog {
            val args = Bundle()
            args.putSerializable(ARG_USER_INFO, userInfo)
            args.putString(ARG_MSG, msgJson?.toString() ?: "")
            return ApproachCalvoVanDialog().apply {
                arguments = args
                isCancelable = true
            }
        }

        fun show(activity: FragmentActivity, dialog: DialogFragment) {
            dialog.show(activity.supportFragmentManager, TAG)
        }

        /**
         * Only a FragmentActivity has a support fragment manager to search, so any other Activity
         * reports false.
         */
        fun isShowing(activity: Activity): Boolean {
            if (activity is FragmentActivity) {
                return activity.supportFragmentManager.findFragmentByTag(TAG) != null
            }
            return false
        }

        fun showDialog(activity: FragmentActivity, userInfo: UserInfo, msgJson: JSONObject? = null) {
            val dialog = newInstance(userInfo, msgJson)
            dialog.show(activity.supportFragmentManager, TAG)
        }
    }
}
