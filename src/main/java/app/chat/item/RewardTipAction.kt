/*
 * Shows the earn tip when invoked: the first string, the amount, a space drawn as the gem icon,
 * then the tip string. It does nothing without a binding.
 */
package app.chat.item

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.view.View
import app.ui.binding2.ConversationEarnMoneyBinding
import com.soldavik.android.R
import ui.span.DrawableSpan

class RewardTipAction(
    private val binding: ConversationEarnMoneyBinding?,
    private val amount: Float
) : () -> Unit {

    override fun invoke() {
        val b = binding ?: return
        val context = b.root.context ?: return
        b.earnTipsText.setVisibility(View.VISIBLE)
        val firstTips = context.getString(R.string.lago_reply_im_earn)
        val tips = context.getString(R.string.lago_reply_im_earn_tips)
        val gemIcon = DrawableSpan(context, R.drawable.lago_asset_ic_gem_14dp)
        val spannable = SpannableStringBuilder().apply {
            append(firstTips)
            append(" ")
            append(amount.toString())
            append(" ")
            // The span covers the space just appended; an amount of 5f reads "5.0", then the icon.
            setSpan(gemIcon, length - 1, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            append(tips)
        }
        b.earnTipsText.text = spannable
    }
}
