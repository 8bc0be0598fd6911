/*
 * Binds the status icon of a chat message and a gem earnings row under the message. bindGemView
 * saves the binding and message in the shared fields binding and gemMessage and shows the profit
 * amount. It then observes the view model's list of rewarded messages. If this message is not in
 * that list, updateCountdownText shows either an expired notice or a reply tip with a per-second
 * countdown. If it is in the list, RewardTipAction replaces the tip text. bindSendingStatus works
 * on its own and draws the sending, failed or read icon.
 */
package app.chat.item

import android.annotation.SuppressLint
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.view.View
import android.widget.ImageView
import androidx.activity.ComponentActivity
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelLazy
import app.chat.message.ChatMessageBase
import app.chat.message.ChatMessageBaseImpl
import app.common.TextFormatter
import config.AppConfig
import app.time.ImPrefs
import app.time.dpToPx
import app.ui.binding2.ConversationEarnMoneyBinding
import chat.MessageListener
import com.soldavik.android.R
import im.chat.ImChatViewModel
import ui.span.DrawableSpan

/**
 * 聊天室收益/气泡等相关逻辑。
 * 用途：处理收益提示、发送状态展示和时间刷新。
 */
abstract class ChatGemItem : BaseChatItem() {

    /**
     * Set by bindGemView and read by updateCountdownText, including its delayed self-calls, so a
     * pending refresh always renders the message bound last.
     */
    var binding: ConversationEarnMoneyBinding? = null
    var gemMessage: ChatMessageBaseImpl? = null

    /** 发送中状态。 */
    @SuppressLint("CheckResult")
    open fun bindSendingStatus(root: View, msg: ChatMessageBase) { // open: AudioMessageItem overrides it
        // Both views are optional; a layout without them makes every step here a no-op.
        val failImage: ImageView? = root.findViewById(R.id.iv_sending)
        val sendtimView: View? = root.findViewById(R.id.sending_loading)
        val sending = msg.sendState.isSending()
        sendtimView?.isVisible = sending
        failImage?.isGone = true
        // The no-op listener replaces any resend listener left from a previous bind of a recycled
        // view; only the failed branch installs a real one.
        failImage?.setOnClickListener(::onEmptyClick)
        // Sending is checked first. If none of the three states match, the icon stays hidden with
        // the no-op click.
        when {
            sending -> {
                failImage?.setImageResource(R.drawable.lago_im_chat_ic_sending)
                failImage?.isGone = true;
            }

            msg.sendState.isFailed() -> {
                failImage?.setImageResource(R.drawable.lago_im_chat_ic_fail)
                failImage?.isGone = false;
                failImage?.setOnClickListener { view ->
                    onResendClick(msg, view)
                }
            }

            msg.sendState.isRead() -> {
                failImage?.isGone = false;
                failImage?.setImageResource(R.drawable.lago_im_chat_ic_read)
            }
        }
    }
    /**
     * A progress of 0 hides the text; 2.5f shows "2.5" and 3f shows "3.0", since the Float is
     * formatted as is.
     */
    fun bindGemAmount(binding: ConversationEarnMoneyBinding?, msg: ChatMessageBaseImpl) {

        val profit = msg.progress
        binding?.profitText?.setText("$profit")
        binding?.profitText?.setVisibility(if (profit > 0f) View.VISIBLE else View.GONE)
    }

    /**
     * Resets the row before anything async can fill it: profit hidden, tip invisible so it keeps
     * its space, height fixed at 18dp.
     */
    @SuppressLint("SetTextI18n")
    fun bindGemView(binding: ConversationEarnMoneyBinding?, msg: ChatMessageBaseImpl) {
        this.binding = binding
        this.gemMessage = msg
        binding?.profitText?.setVisibility(View.GONE)
        binding?.earnTipsText?.setVisibility(View.INVISIBLE)

        binding?.root?.layoutParams?.height = 18.dpToPx()
        binding?.root?.setVisibility(View.VISIBLE)
        binding?.earnTipsText?.setTextColor(binding.root.context.resources.getColor(R.color.lago_text_color_secondary))
        bindGemAmount(binding, msg)
        // The countdown or expired text is drawn only when the message is not among the rewarded
        // ones; otherwise RewardTipAction fills the tip.
        val updateUI = { data: Boolean ->
            if (!data) {
                updateCountdownText()
            }
        }
        observeEarnings(binding, msg, updateUI)
    }

    /** 监听已获收益的消息列表；本消息在列表中时显示收益提示。 */
    fun observeEarnings(
        binding: ConversationEarnMoneyBinding?,
        msg: ChatMessageBaseImpl,
        callback: (Boolean) -> Unit
    ) {
        // With no positive expected profit there is no observer, so no countdown and no reward
        // tip; the row shows only the amount.
        val amount = ImPrefs.getExpectProfit()
        if (amount <= 0f) {
            return
        }
        // The tip shows the amount from preferences, not the message's own progress.
        val showUI = RewardTipAction(binding, amount)
        // The view model comes from the activity's store, so the list is shared with everything
        // else in that activity. It is null when the context is not a ComponentActivity, and then
        // nothing is observed.
        val viewModel = (binding?.root?.context as? ComponentActivity)?.let { activity ->
            ViewModelLazy(
                ImChatViewModel::class,
                { activity.viewModelStore },
                { activity.defaultViewModelProviderFactory }
            )
        }?.value
        // Needs a context that is a LifecycleOwner; otherwise nothing is observed. The observer is
        // removed when that owner is destroyed, or when its view is bound again.
        val owner = binding?.root?.context as? LifecycleOwner ?: return
        (binding?.root?.tag as? Observer<List<ChatMessageBase>>)?.let { viewModel?.rewardedMessages?.removeObserver(it) }
        // The observer is kept in the root view's tag so the next bind of this view can detach it.
        // LiveData delivers the current list as soon as the owner is active.
        viewModel?.rewardedMessages?.observe(owner, Observer<List<ChatMessageBase>> { list ->
            var found = false
            // Matching is by mediaUrl alone. A null or empty list leaves found false, which starts
            // the countdown path.
            if (!list.isNullOrEmpty()) {
                for (item in list) {
                    if (msg.mediaUrl == item.mediaUrl) {
                        found = true
                    }
                }
            }
            // The callback runs before showUI, so when found is true the callback does nothing and
            // the reward tip stays.
            callback(found)
            if (found) {
                showUI()
            }
        }.also { binding?.root?.tag = it })
    }

    /**
     * Returns until bindGemView has stored a binding and message. The tip is cleared first, so the
     * row is blank when no branch below matches.
     */
    fun updateCountdownText() {
        val binding = binding ?: return
        val msg = gemMessage ?: return
        binding.earnTipsText.setVisibility(View.INVISIBLE)
        binding.earnTipsText.text = ""
        val context = binding.root.context
        // 超出领取日期
        val duration = AppConfig.getHaveProfitRangeDuration()
        val maxRangeTime = System.currentTimeMillis() - msg.sortTime
        // True once more than duration ms have passed since sortTime; e.g. with duration
        // 86,400,000 and sortTime 25 hours ago it is true.
        val hasnTime = maxRangeTime > duration

        // Remaining ms until createTime; the countdown runs only while this is positive and
        // errorCode is above 0.
        val deltaTime = msg.createTime - System.currentTimeMillis()
        val hasCount = msg.errorCode > 0 && deltaTime > 0L
        //超出时间
        if (msg.errorCode > 0 && deltaTime <= 0 && msg.progress <= 0.0) {
            binding.earnTipsText.setVisibility(View.VISIBLE)
            binding.earnTipsText.setTextColor(binding.root.context.resources.getColor(R.color.lago_text_color_secondary))
            binding.earnTipsText.text = context.getString(R.string.lago_im_profit_has_expired)
            return
        }
        if (hasnTime && msg.progress <= 0.0 && msg.status > 0) {
            binding.earnTipsText.setVisibility(View.VISIBLE)
            binding.earnTipsText.setTextColor(binding.root.context.resources.getColor(R.color.lago_text_color_secondary))
            binding.earnTipsText.text = context.getString(R.string.lago_im_profit_has_expired)
            return
        } else if (context != null && !hasnTime && msg.progress <= 0.0 && msg.status > 0) {
            binding.earnTipsText.setVisibility(View.VISIBLE)
            val tips = context.getString(R.string.lago_reply_to_earn_gems)
            val gemIcon = DrawableSpan(context, R.drawable.lago_asset_ic_gem_14dp)
            val spannable = SpannableStringBuilder().apply {
                // A single space is appended and the gem span covers just that character, so the
                // icon takes its place ahead of the tip text.
                append(" ")
                setSpan(gemIcon, length - 1, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                append(" ")
                append(tips)
                if (hasCount) {
                    // deltaTime 90,500 gives 90 seconds after integer division. The refresh
                    // repeats each second until deltaTime reaches 0, after which the branch at the
                    // top shows expired.
                    append("(" + TextFormatter.formatDuration(deltaTime / 1000) + ")")
                    binding.earnTipsText.setTextColor(binding.root.context.resources.getColor(R.color.lago_brand_primary_color))
                    // 每秒刷新
                    binding.root.postDelayed({
                        updateCountdownText()
                    }, 1000L)
                } else {
                    binding.earnTipsText.setTextColor(binding.root.context.resources.getColor(R.color.lago_text_color_secondary))
                }
            }
            binding.earnTipsText.text = spannable
            return
        }
    }

    fun onEmptyClick(v: View) {}

    companion object {
        /**
         * The failed icon is hidden at once. The message is passed on only if the view's context
         * implements MessageListener.
         */
        fun onResendClick(msg: ChatMessageBase, view: View) {
            view.setVisibility(View.GONE)
            (view.context as? MessageListener)?.onMessage(msg)
        }
    }
}
