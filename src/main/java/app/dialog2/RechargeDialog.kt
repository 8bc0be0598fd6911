/*
 * Shows an insufficient-coins prompt and carries the caller's "from" value to its analytics events
 * and to the recharge link. The cancel button only closes the prompt. The recharge button closes
 * it, routes to the recharge page with "from" as a query parameter, and records a click event. A
 * show event is recorded right after the prompt is displayed, and the optional dismiss callback
 * runs whenever the prompt closes.
 */
package app.dialog2

import android.content.Context
import android.content.DialogInterface
import android.net.Uri
import app.datepicker.LoadingDialog
import app.report.StatReporter
import app.report3.StatsTracker
import router.DeepLinkRouter
import app.stats.StatEvents
import com.soldavik.android.R

object RechargeDialog {

    /**
     * 显示余额不足（积分不足）提示弹窗
     * @param context          上下文，用于创建弹窗
     * @param from             来源标识，传给充值页面参数表示从哪里来到充值页
     * @param dismissListener  弹窗关闭时的回调（可选）
     */
    fun showInsufficientDialog(
        context: Context,
        from: String = "other",
        dismissListener: (() -> Unit)? = null
    ): LoadingDialog {
        val dialog = LoadingDialog(context)

        dialog.setTitleRes(R.string.ludo_play_insufficient_coins)
        dialog.setMessageRes(R.string.ludo_play_insufficient_recharge)
        dialog.setNegativeButtonRes(R.string.dialog_button_text_cancel, ::onCancelClick)

        // 点击充值按钮回调
        dialog.setPositiveButtonRes(R.string.ludo_play_recharge, fun(di, _) {
            onRechargeClick(context, from, di)
        })

        // Outside-touch cancelling and the dismiss listener are set on the created dialog, but the
        // caller gets back the LoadingDialog wrapper.
        val d = dialog.create()
        d.setCanceledOnTouchOutside(true)
        // Runs on every kind of dismissal: the cancel button, the recharge button, or a touch
        // outside.
        d.setOnDismissListener {
            onDismissed(dismissListener, it)
        }
        d.show()

        trackPopupShown(from)
        return dialog
    }

    /** 标记弹窗展示上报 */
    private fun trackPopupShown(from: String) {
        val event = StatEvents.createEvent("recharge_popup_show")
        event.putString("from", from)
        StatReporter.dispatchByType(event)
        // reportEventC is called only for the show event, not for the click.
        StatsTracker.reportEventC()
    }

    /** 打开充值页面 */
    private fun openRechargePage(context: Context, from: String = "other") {
        DeepLinkRouter.route(context, Uri.parse("sampleapp://sampleapp.example/recharge/heart")
                .buildUpon()
                .appendQueryParameter("from", from)
                .build())
    }

    /**
     * 点击充值（带参数）
     */
    private fun onRechargeClick(context: Context, from: String, di: DialogInterface) {
        // Dismissing first also fires the dismiss listener, so the caller's callback runs before
        // navigation.
        di.dismiss()
        openRechargePage(context, from)
        trackPopupClick(from)
    }

    /**
     * 点击取消
     */
    private fun onCancelClick(di: DialogInterface, p1: Int) {
        di.dismiss()
    }

    /**
     * 点击充值按钮上报
     */
    private fun trackPopupClick(from: String) {
        val event = StatEvents.createEvent("recharge_popup_click")
        event.putString("from", from)
        StatReporter.dispatchByType(event)
    }

    /**
     * 弹窗关闭回调
     */
    private fun onDismissed(function: (() -> Unit)?, p0: DialogInterface?) {
        function?.let { it1 -> it1() }
    }
}
