/*
 * Renders a voice message row in a chat list, for either the sender's own side or the other side,
 * and animates its icon while the clip plays. bind reuses the view binding cached in the row's tag
 * and fills in the avatar, duration text, width and send status. It then stores the row's audio
 * message and icon in fields and registers playbackListener with VoicePlayer. playbackListener
 * reads those fields, so it reacts only to the row bound last on this item. The companion's two
 * shared instances mean every row of one side shares that state, and tapping the bubble plays the
 * clip's url.
 */
package app.chat.item

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import com.airbnb.lottie.LottieAnimationView
import com.soldavik.android.R
import app.audio.AudioItem
import app.chat.message.ChatMessageBase
import app.chat.message.ChatMessageBaseImpl
import app.common.ActivityTracker
import app.permission.ScreenUtils
import app.time.WindowHelper
import app.time.dpToPx
import app.ui.binding2.AudioConversationBinding as LagoImChatConversationAudioBinding
import app.ui.binding2.SelfAudioConversationBinding as LagoImChatConversationAudioSelfBinding
import app.viewbinding.ViewBindings
import viewholder.BaseViewHolder
import ui.list.item.DataModel
import res.ids.ViewTagIds
import app.voiceplayer.VoicePlayer
import chat.AudioMessage
import chat.MessageListener
import chat.ImChatHelper
import kotlin.math.max

// The message's senderId, readState, mediaUrl, sendState and the audio payload (audioItem) were read in getter form
class AudioMessageItem(override val isSelf: Boolean) : ChatGemItem() {
    /**
     * Width bounds in pixels: updateWidth subtracts maxWidth from the screen width, and minWidth
     * is the floor of the result.
     */
    private val minWidth = 82.dpToPx
    private val maxWidth = 120.dpToPx
    /**
     * Duration in milliseconds at which the width scale reaches its cap, used together with a
     * 15000 ms offset.
     */
    private val maxDurationMs = 60 * 1000
    /**
     * Overwritten on every bind and read later by playbackListener and stopAnimation.
     */
    private var audioView: LottieAnimationView? = null
    private var content: AudioMessage? = null

    override fun bindSendingStatus(itemView: View, msg: ChatMessageBase) {
        val sendingView = itemView.findViewById<ImageView>(R.id.iv_sending)

        val loadingView = itemView.findViewById<View?>(R.id.sending_loading)
        val sending = msg.sendState.isSending()
        loadingView?.isVisible = sending
        // The icon is hidden and its click handler reset first, so a recycled view never keeps the
        // icon or resend handler of a previous message.
        sendingView?.isVisible = false
        sendingView?.setOnClickListener {
            // 默认无操作
        }

        // While sending, only the loading view shows and the icon stays hidden.
        if (sending) {
            sendingView?.setImageResource(R.drawable.lago_im_chat_ic_sending)
            sendingView?.isVisible = false
        } else if (msg.sendState.isFailed()) {
            sendingView?.setImageResource(R.drawable.lago_im_chat_ic_fail)
            sendingView?.isVisible = true
            // Tapping the fail icon hides it and resends through the context, but only when that
            // context is a MessageListener.
            sendingView?.setOnClickListener { view ->
                view.isVisible = false
                if (view.context is MessageListener) {
                    (view.context as MessageListener).onMessage(msg)
                }
            }
        } else {
            // Sent messages show the read icon only for consult voice audio; any other message
            // leaves the icon hidden.
            val impl = msg.getImpl()

            if (impl is AudioMessage && impl.isConsultVoice) {
                sendingView?.isVisible = true
                sendingView?.setImageResource(R.drawable.lago_im_chat_ic_read)
            }
        }
    }

    override fun bind(holder: BaseViewHolder<DataModel<*>>, data: DataModel<*>, position: Int) {
        val message = data.value as? ChatMessageBase
        content = message?.getImpl() as? AudioMessage
        // Rows whose value is not a chat message with an AudioMessage implementation are left
        // untouched.
        if (message == null || content == null) {
            return
        }
        if (isSelf) {
            // The binding is stored in the view tag so later binds of the same recycled view reuse
            // it instead of binding again.
            val binding = holder.itemView.getTag(ViewTagIds.VIEW_BINDING) as? LagoImChatConversationAudioSelfBinding
                ?: ViewBindings.bind(holder.itemView, LagoImChatConversationAudioSelfBinding::bind).apply {
                    holder.itemView.setTag(ViewTagIds.VIEW_BINDING, this)
                }
            setAvatar(
                binding.userAvatar, message.senderId)
            setAudioText(
                binding.tvAudio, content?.audioItem,
                binding.clAudioContent
            )
            bindSendingStatus(binding.sendingStatus.root, message)
            updateWidth(binding.clAudioContent, (content?.audioItem?.duration ?: 0))
            audioView = binding.iconAudio
        } else {
            val binding = holder.itemView.getTag(ViewTagIds.VIEW_BINDING) as? LagoImChatConversationAudioBinding
                ?: ViewBindings.bind(holder.itemView, LagoImChatConversationAudioBinding::bind).apply {
                    holder.itemView.setTag(ViewTagIds.VIEW_BINDING, this)
                }
            setAvatar(
                binding.userAvatar, message.senderId)
            setAudioText(
                binding.tvAudio, content?.audioItem,
                binding.clAudioContent
            ) {
                // On the other side, a tap first marks the message read in the current session by
                // media url (an empty string when it has none), updates its read and send state
                // and refreshes the unread dot, and only then starts playback.
                ImChatHelper.getCurrentChatSession()?.markReadMessage(message.mediaUrl ?: "")
                message.readState.setRead(true)
                message.markSent()
                setUnreadVisibility(binding.ivVoiceUnread, (message.getImpl() as? AudioMessage)!!)
            }
            (message as? ChatMessageBaseImpl)?.let { bindGemView(binding.layoutEarnMoney, it) }
            updateWidth(binding.clAudioContent, (content?.audioItem?.duration ?: 0))
            setUnreadVisibility(binding.ivVoiceUnread, content!!)
            audioView = binding.iconAudio
        }
        // In right-to-left layouts the icon is mirrored horizontally; scaleX is set in both cases
        // so a recycled view does not keep a previous mirror.
        val isRtl = WindowHelper.isRtl(ActivityTracker.getCurrentContext(holder.itemView.context))
        val view = audioView
        if (isRtl) {
            view?.scaleX = -1f
        } else {
            view?.scaleX = 1f
        }
        // Registering here ties playback state changes to the content and audioView just stored.
        VoicePlayer.getInstance().addListener(playbackListener)
    }

    /**
     * The unread dot is hidden only for consult voice messages; otherwise it is shown whatever the
     * read state.
     */
    private fun setUnreadVisibility(imageView: ImageView, content: AudioMessage) {
        imageView.isVisible = !content.isConsultVoice
    }

    override val layoutId: Int get() {
        return if (isSelf) R.layout.lago_im_chat_conversation_audio_self else R.layout.lago_im_chat_conversation_audio
    }

    fun isSelfRow(): Boolean {
        return isSelf
    }

    private val playbackListener = object : VoicePlayer.PlaybackStateListener {
        override fun onStateChanged(url: String?, playbackState: Int) {
            val audioUrl = content?.getUri()?.toString()
            // A state change for any other url resets this icon, so only the row whose clip
            // matches keeps animating.
            if (audioUrl != url) {
                stopAnimation()
                return
            }

            // State 2 starts the animation, states 4 and 1 stop it, and any other state leaves it
            // unchanged.
            when (playbackState) {
                2 -> {
                    audioView?.playAnimation()
                }

                4, 1 -> {
                    stopAnimation()
                }
            }
        }
    }

    private fun stopAnimation() {
        audioView?.cancelAnimation()
        // Progress 1 leaves the animation on its final frame rather than where it was cancelled.
        audioView?.progress = 1f
    }

    @SuppressLint("SetTextI18n")
    private fun setAudioText(
        audio: TextView,
        audioContent: AudioItem?,
        clAudioContent: View?,
        listener: (() -> Unit)? = null
    ) {
        // Without an audio item neither the text nor the click handler is set.
        if (audioContent == null) {
            return
        }

        // Duration is in milliseconds and rounded to the nearest second: 1499 gives (1499 + 500) /
        // 1000 = 1, shown as 1'', and 1500 gives 2.
        audio.text = "${((audioContent.duration + 500) / 1000).toInt()}''"
        clAudioContent?.setOnClickListener { view ->
            listener?.invoke()
            VoicePlayer.getInstance().playUrl(audioContent.url)
        }
    }

    private fun updateWidth(view: View, duration: Long) {
        // 计算目标宽度
        val width = ScreenUtils.getScreenWidth(view.context)
        // The scale is (duration + 15000) / 60000, capped at 1: 0 ms gives 0.25, 30000 ms gives
        // 0.75, and 45000 ms or more gives 1.
        val wScale = if ((duration + 15000).toFloat() / maxDurationMs > 1) 1f else (duration + 15000).toFloat() / maxDurationMs
        // For example, if the screen width minus maxWidth is 800 px, a 30000 ms clip targets 600
        // px, but the result is never less than minWidth.
        val targetWidth = (width - maxWidth) * wScale

        // 更新宽度
        view.layoutParams.width = max(targetWidth.toInt(), minWidth)
    }

    /**
     * Two shared instances, one per side, returned by getSelf and getOther, so all rows of a side
     * share the fields above.
     */
    companion object {
        @JvmField
        val selfItem = AudioMessageItem(true)

        @JvmField
        val otherItem = AudioMessageItem(false)

        fun getOther(): AudioMessageItem {
            return otherItem
        }

        @JvmStatic
        fun getSelf(): AudioMessageItem {
            return selfItem
        }
    }
}
