/*
 * Shows a small, centered, frameless tip with a profit amount. It reports a show event and closes
 * itself after five seconds. Its button opens the balance page through a deep link, reports a
 * click and dismisses. The companion's show creates the dialog, copies the amount and source tag
 * into it, and attaches a listener that sets a shared isShowing flag on the shown and dismissed
 * callbacks. While that flag is set, further show calls return without showing anything.
 */
package app.dialog

import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.dialog3.DialogListener
import app.dialog3.ListenerDialogFragment
import app.report.StatReporter
import router.DeepLinkRouter
import app.stats.StatEvents
import app.time.dpToPx
import app.ui.binding2.ProfitTipBinding
import com.soldavik.android.R

class ProfitGuideDialog : ListenerDialogFragment() {
    private var binding: ProfitTipBinding? = null
    /**
     * Set by show before the dialog appears and rendered with Double.toString, so 12.5 shows
     * "12.5", 3.0 shows "3.0" and null shows "null".
     */
    var amount: Double? = 0.0
    /**
     * Source tag sent with the show event; it stays "other" unless show overwrites it.
     */
    var from: String = "other"
    init {
        setStyle(STYLE_NO_FRAME, R.style.TransparentDialogFragmentStyle)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = ProfitTipBinding.inflate(inflater, container, false)
        // Runs after inflation because it writes into the binding's views.
        setupDialog()
        return binding?.root
    }

    private fun setupDialog() {
        dialog?.setCanceledOnTouchOutside(true)

        // The window's attributes object is edited here and then written back with setAttributes,
        // so gravity and the 232 by 182 dp size take effect.
        val window = dialog?.window?.attributes
        dialog?.window?.decorView?.setBackgroundResource(R.color.transparent)
        window?.apply {
            gravity = Gravity.CENTER
            height = 232.dpToPx()
            width = 182.dpToPx()
        }
        dialog?.window?.setAttributes(window)
        // The timer is posted on the root view. dismissAllowingStateLoss lets the close run even
        // after the host's state has been saved, where a plain dismiss would throw.
        binding?.root?.postDelayed({
            dismissAllowingStateLoss()
        }, 5000)
        binding?.tvProfit?.text = amount.toString()
        // Reported each time the view is created, with the source tag passed to show.
        trackRewardTipsShow(from)
        binding?.btnAction?.setOnClickListener {
            openBalancePage()
            trackWithdrawClick()
            dismiss()
        }
    }

    private fun openBalancePage() {
        // The query parameter "from" is set to im_profit_guide, so the balance page can tell where
        // the visit came from.
        val uriBuilder = Uri.parse("gameapp://gameapp.example/balance_gem").buildUpon()
        uriBuilder.appendQueryParameter("from", "im_profit_guide")
        DeepLinkRouter.open(requireActivity(), uriBuilder.build())
    }

    private fun trackWithdrawClick() {
        val event = StatEvents.createEvent("withdraw_request_page_click")
        StatReporter.report(event)
    }

    private fun trackRewardTipsShow(from: String) {
        val event = StatEvents.createEvent("reward_money_tips_show")
        event.putString("from", from)
        StatReporter.report(event)
    }

    companion object {

        private const val TAG = "ProfitGuideDialog"

        fun show(
            activity: FragmentActivity,
            profit: Double,
            from: String,
        ) {
            // Stops a second dialog while the listener still reports one as shown.
            if (isShowing) {
                return
            }
            val dialog = ProfitGuideDialog()
            dialog.amount = profit
            dialog.from = from
            dialog.addListener(ProfitGuideListener())
            dialog.show(activity.supportFragmentManager, TAG)
        }
        /**
         * Lives in the companion, so every instance shares it. Only ProfitGuideListener writes it:
         * true from the shown callback until the dismissed callback.
         */
        private var isShowing = false

        class ProfitGuideListener : DialogListener {
            override fun onDialogShown(dialogFragment: Fragment) {
                isShowing = true
            }

            override fun onDialogDismissed(dialogFragment: Fragment) {
                isShowing = false
            }

        }
    }
}
