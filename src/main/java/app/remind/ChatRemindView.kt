/*
 * Shows an incoming chat message as a sliding bar. bindMessage sets the summary text, peerId and
 * startTime, then loads the sender's profile through bindInfo. showReward counts down a reply
 * bonus measured from startTime. When the bar appears, onShown logs it and calls setupListeners,
 * so taps open the chat with peerId. bindMessage should therefore run before showReward or any
 * tap.
 */
package app.remind

import android.annotation.SuppressLint
import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import account.UserInfo
import app.analytics.PickupEventLogger
import app.chat.message.ChatMessageBase
import app.relation.RelationHelper
import app.reward.BonusReward
import app.time.getTextWithImages
import app.ui.binding2.ImChatRemindBinding
import app.util.ContextUtils
import com.soldavik.android.R
import com.soldavik.android.im.chat.ImChatActivity
import java.text.NumberFormat

class ChatRemindView(val activity: Activity) : SlideRemindBar<ImChatRemindBinding>(
    ImChatRemindBinding.inflate(LayoutInflater.from(activity))
) {
    var peerId: String? = null
    var reward: BonusReward? = null
    var startTime: Long = 0

    // 每秒刷新一次奖励倒计时
    private val dismissTask = Runnable {
        showReward(reward)
    }

    init {
        binding.run {
            root.tag = "ImChatRemindLayout"
            // The keyed tag lets code that holds only the root view get this ChatRemindView back.
            root.setTag(R.id.im_chat_remind_layout, this@ChatRemindView)
        }
    }

    override fun findRemindBarView(): View {
        return binding.imChatRemindLayout
    }

    override fun onDetach() {
        // Stops the countdown so it cannot keep reposting after the bar leaves its parent;
        // removeFromParent calls this before removing the view.
        binding.root.removeCallbacks(dismissTask)
        super.onDetach()
    }

    fun openChat(view: View) {
        peerId?.run {
            // A null or empty peerId opens nothing, so a tap then only logs and dismisses.
            if (isNotEmpty()) {
                ImChatActivity.openChat(view.context, this, source = "message_remind")
            }
        }
    }

    fun bindInfo(peer: UserInfo) {
        binding.run {
            ivAvatar.setAvatar(peer.avatar)
            // Online state is always shown as off, and a missing age or gender falls back to 0.
            ivAvatar.setOnline(false)
            tvAge.setAge(peer.age ?: 0)
            tvAge.setGender(peer.gender ?: 0)
            tvUserNick.text = peer.nickname
        }
    }

    override fun onShown() {
        super.onShown()
        PickupEventLogger.logChatTipsTopPopupShow()
        setupListeners()
    }

    @SuppressLint("CheckResult")
    fun bindMessage(message: ChatMessageBase) {
        peerId = message.senderId
        startTime = message.updateTime
        val chatMessage = message.getImpl()
        binding.run {
            tvMessage.text = chatMessage?.getSummary()
        }
        // A null or non-numeric sender id becomes 0. A non-null value returned at once is bound
        // directly, and the callback binds again later unless the context is invalid by then.
        RelationHelper.fetchProfile(peerId?.toLongOrNull() ?: 0L) { info: UserInfo? ->
            if (ContextUtils.isInvalid(binding.root.context)) return@fetchProfile
            info?.run { bindInfo(this) }
        }?.run { bindInfo(this) }
    }

    fun showReward(reward: BonusReward?) {
        reward ?: return
        this.reward = reward
        binding.run {
            tvBonusReward.visibility = View.VISIBLE
            val context = root.context
            // startTime is compared with System.currentTimeMillis, so it is taken as milliseconds.
            // Example: startTime 10000 and maxWaitSecs 30 give an end of 40000; at 25500 diff is
            // 14500 and the tip shows 14.
            val replyTimeEnd = startTime + (reward.maxWaitSecs ?: 0L) * 1000
            val diff = replyTimeEnd - System.currentTimeMillis()
            // Clearing any pending tick first keeps a single countdown running however often
            // showReward is called.
            root.removeCallbacks(dismissTask)
            if (diff > 0) {
                val tips = context.getString(
                    R.string.lago_reply_get_bonus_reward_tips,
                    reward.formatLeftText(),
                    NumberFormat.getInstance().format(reward.rewardNum),
                    "${diff / 1000}"
                )
                val stext = context.getTextWithImages(
                    tips,
                    R.drawable.lago_asset_ic_gem_16dp
                )
                tvBonusReward.text = stext
                // Each tick calls showReward again with the stored reward; once diff is no longer
                // positive, the text is hidden and no tick is posted.
                root.postDelayed(dismissTask, 1000)
            } else {
                tvBonusReward.visibility = View.GONE
            }
        }
    }

    fun setupListeners() {
        scheduleHide(5000)
        binding.run {
            val action = { view: View ->
                PickupEventLogger.logChatTipsTopPopupClick()
                openChat(view)
                dismiss()
            }
            reply.setOnClickListener {
                action(it)
            }
            setupGestures()
            root.setOnClickListener {
                action(it)
            }
        }
    }
}
