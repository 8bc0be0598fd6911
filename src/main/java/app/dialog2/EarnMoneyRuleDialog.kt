/*
 * Shows the earning-rules dialog. show() first puts up a loading indicator and then requests a
 * ProfitLevelConfig through ChatApi.getChatInfo(). When the request succeeds, it creates the
 * dialog, sets rule and shows it. The loader is dismissed when the request fails and after the
 * dialog is shown. When the view is bound, updateRuleHeader and renderRuleText read rule, so rule
 * must be assigned before the dialog is shown. renderRuleText builds a lettered list with one
 * reply-time range and gem reward per level, then adds a final item giving the profit-range
 * duration in hours.
 */
package app.dialog2

import android.annotation.SuppressLint
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import app.datepicker.DialogHelper
import app.dialog3.BindingDialogFragment
import app.imchat.ChatApi
import app.reward.ProfitLevelConfig
import app.time.getTextWithImages
import app.ui.binding2.EarnMoneyRuleDialogBinding
import com.soldavik.android.R
import com.uber.autodispose.android.lifecycle.autoDispose
import config.AppConfig
import java.util.concurrent.TimeUnit

/**
 * 赚钱规则界面
 */
class EarnMoneyRuleDialog : BindingDialogFragment<EarnMoneyRuleDialogBinding>() {

    /**
     * The style is set in init so it is already in place when the fragment later creates its
     * dialog.
     */
    init {
        setStyle(STYLE_NO_FRAME, R.style.LagoUI_DialogFragmentStyle)
    }

    /** 利润配置 */
    var rule: ProfitLevelConfig? = null

    private fun onCloseClick(view: View) {
        dismiss()
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): EarnMoneyRuleDialogBinding {
        return EarnMoneyRuleDialogBinding.inflate(inflater, container, false)
    }

    override fun onViewBound(view: View) {
        super.onViewBound(view)
        setCancelOnTouchOutside(true)
        binding?.earnTips?.text = "${getContext()?.getString(R.string.lago_reply_to_earn_gems)}(5s)"
        binding?.buttonConfirm?.setOnClickListener(this::onCloseClick)
        updateRuleHeader()
        renderRuleText()
    }

    private fun updateRuleHeader() {
        // When rule is null, rule1 keeps whatever text the layout gives it.
        val ruleVal = rule ?: return
        binding?.rule1?.text = getString(R.string.lago_im_earn_money_rule_1,
            ruleVal.freeExpireTime.toString())
    }

    /**
     * 渲染规则描述
     */
    @SuppressLint("StringFormatMatches")
    private fun renderRuleText() {
        // Returns without rendering if the binding or its root view is gone.
        val ctx = binding?.root?.context ?: return
        // Formats a range string and gem amount into the rule template, then passes that text with
        // the 16dp gem drawable to getTextWithImages.
        val renderer = { timeRange: String, gem: Double ->
            ctx.getString(R.string.lago_im_earn_money_rule_2_details_1, timeRange.toString(), gem.toString()).let { text ->
                ctx.getTextWithImages(text, R.drawable.lago_asset_ic_gem_16dp)
            }
        }
        val hour = TimeUnit.HOURS.toMillis(1)
        // Divides by one hour in milliseconds, so the configured duration is read as milliseconds
        // and shown as hours.
        val haveProfitRangeDuration = AppConfig.getHaveProfitRangeDuration() / hour
        val inputEdit = SpannableStringBuilder()
        // Labels start at 'a' and advance only for levels that are actually rendered. For example,
        // three levels where one is skipped give "a" and "b", and the closing item gets "c".
        var code = 'a'.code
        rule?.list?.forEach { level ->
            //回复时间，可能没有数据
            val replyTimeRange = level.replyTimeRange ?: return@forEach
            // Levels with fewer than two range values are skipped; any values after the second are
            // ignored.
            if (replyTimeRange.size < 2) {
                return@forEach
            }
            val timeRange1 = replyTimeRange[0].toLong()
            val timeRange2 = replyTimeRange[1].toLong()
            var timeRangeText = ""
            // Range values are seconds. Values strictly above 3600 are shown in whole hours, and
            // TimeUnit truncates, so 5400 shows 1 hour. Values of 3600 or less are shown in
            // minutes, so 3600 shows 60.
            timeRangeText += if (timeRange1 > TimeUnit.MINUTES.toSeconds(60)) {
                "${TimeUnit.SECONDS.toHours(timeRange1)} ${ctx.getString(R.string.lago_hours)}"
            } else {
                "${TimeUnit.SECONDS.toMinutes(timeRange1)} ${ctx.getString(R.string.lago_minus)}"
            }
            timeRangeText += "-"
            timeRangeText += if (timeRange2 > TimeUnit.MINUTES.toSeconds(60)) {
                "${TimeUnit.SECONDS.toHours(timeRange2)} ${ctx.getString(R.string.lago_hours)}"
            } else {
                "${TimeUnit.SECONDS.toMinutes(timeRange2)} ${ctx.getString(R.string.lago_minus)}"
            }
            inputEdit.append(code.toChar()).append("、")
                .append(renderer.invoke(timeRangeText, level.replyProfit))
                .append("\n")
            binding?.ruleDetail?.text = renderer.invoke(timeRangeText, level.replyProfit)
            code++
        }
        // The duration item is always appended, even when rule is null or has no usable levels, so
        // the text has at least an "a" entry.
        inputEdit.append(code.toChar()).append("、")
            .append(ctx.getString(R.string.lago_im_earn_money_rule_2_details_2, haveProfitRangeDuration.toString()))
        binding?.ruleDetail?.text = inputEdit
    }

    companion object {

        const val TAG = "LagoEarnMoneyRuleDialog"

        /**
         * 显示信息
         */
        fun show(activity: FragmentActivity) {
            // The loader is shown before the request, and both the error path and the success path
            // dismiss it.
            DialogHelper.showMessage(activity)
            // autoDispose ends the subscription at the activity's ON_DESTROY, so neither callback
            // runs after that.
            ChatApi.getChatInfo()
                .autoDispose(activity, Lifecycle.Event.ON_DESTROY)
                .subscribe({ rule ->
                    showRuleDialog(activity, rule)
                }, { it ->
                    onRuleLoadError(activity, it)
                })
        }

        /**
         * 显示赚钱规则界面
         */
        private fun showRuleDialog(activity: FragmentActivity, rule: ProfitLevelConfig?) {
            // Returns without creating a dialog when the activity is finishing.
            if (activity.isFinishing) return
            val dialog = EarnMoneyRuleDialog()
            // rule is assigned before show() so that onViewBound can read it when rendering.
            dialog.rule = rule
            dialog.show(activity.supportFragmentManager, TAG)
            DialogHelper.dismiss(activity)
        }

        /**
         * 加载失败，关闭加载框
         */
        private fun onRuleLoadError(activity: FragmentActivity, it: Throwable) {
            // The error is not shown to the user; only the loading indicator is closed.
            DialogHelper.dismiss(activity)
        }
    }
}
