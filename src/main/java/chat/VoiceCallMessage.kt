/*
 * Wraps a voice call record message and turns its payload into the status line shown in the chat.
 * getStatusText decides who acted by comparing trigger_user_id with the current user. It then
 * picks a string resource from the system-creation flag and reason_type, adding a formatted
 * duration for hang-ups and interruptions. The constructor argument is kept in its own field so
 * the payload can be read through getImpl().
 */
package chat

import account.AccountFacade
import app.chat.message.ChatMessage
import app.chat.message.ChatMessageBaseImpl
import app.common.TextFormatter
import com.soldavik.android.R

class VoiceCallMessage(msg: ChatMessageBaseImpl?) : ChatMessage(msg) {

    /**
     * Keeps the constructor argument, from which getStatusText reads the payload.
     */
    private val message: ChatMessageBaseImpl? = msg
    private val type = "voice_call"

    override fun getType() = type

    /**
     * 获取原始消息实现对象
     */
    fun getMessage(): ChatMessageBaseImpl? = message

    /**
     * 获取通话状态文本，用于页面展示
     *
     * @return 通话状态文本，没有payload时返回空串，解析异常时返回 null
     */
    fun getStatusText(): String? {
        return try {
            val msgImpl = (message as? ChatMessageBaseImpl)
            val chatMessage = msgImpl?.getImpl()

            // A message without an impl or payload returns "" rather than null.
            val payload = chatMessage?.payload ?: return ""
            // A missing trigger_user_id reads as 0 and is compared with the current user id as
            // such.
            val triggerUserId = payload.optLong("trigger_user_id")
            val isSelfTrigger = AccountFacade.getCurrentUserId() == triggerUserId

            // 检查是否是系统创建的消息
            val isSystemCreate = payload.optBoolean("is_system_create", false)
            val reasonType = payload.optString("reason_type")
            val duration = payload.optLong("call_duration_seconds")
            
            // System-created messages ignore reason_type and are always worded as a hang-up.
            if (isSystemCreate) {
                // 系统创建的消息，按挂断处理
                val durationText = if (duration > 0) {
                    TextFormatter.formatClock(duration)
                } else {
                    ""
                }
                
                if (isSelfTrigger) {
                    "${ImResources.getString(R.string.lago_im_voice_call_im_status_hang_up)} $durationText"
                } else {
                    "${ImResources.getString(R.string.lago_im_voice_call_im_status_other_hang_up)} $durationText"
                }
            } else {
                // 正常的通话状态处理
                when (reasonType) {
                    "cancel" -> {
                        // 取消情况
                        if (isSelfTrigger) {
                            // 自己取消
                            ImResources.getString(R.string.lago_im_voice_call_im_status_cancel)
                        } else {
                            // 对方取消
                            ImResources.getString(R.string.lago_im_voice_call_im_status_other_cancel)
                        }
                    }
                    "reject" -> {
                        // 拒绝情况
                        if (isSelfTrigger) {
                            // 自己拒绝
                            ImResources.getString(R.string.lago_im_voice_call_im_status_reject)
                        } else {
                            // 对方拒绝
                            ImResources.getString(R.string.lago_im_voice_call_im_status_other_reject)
                        }
                    }
                    "busy" -> {
                        // 繁忙情况
                        if (isSelfTrigger) {
                            ImResources.getString(R.string.lago_im_voice_call_im_status_other_busy)
                        } else {
                            ImResources.getString(R.string.lago_im_voice_call_im_status_busy)
                        }
                    }
                    "system_interrupt", "arrear" -> {
                        // 通话中断，显示时长
                        val durationText = TextFormatter.formatClock(duration)
                        ImResources.getString(R.string.lago_im_voice_call_im_status_system_interrupt) + " $durationText"
                    }
                    else -> {
                        // 挂断，显示时长
                        val durationText = if (duration > 0) {
                            TextFormatter.formatClock(duration)
                        } else {
                            ""
                        }
                        if (isSelfTrigger) {
                            // 自己主动挂断
                            "${ImResources.getString(R.string.lago_im_voice_call_im_status_hang_up)} $durationText"
                        } else {
                            // 对方主动挂断
                            "${ImResources.getString(R.string.lago_im_voice_call_im_status_other_hang_up)} $durationText"
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // Any exception yields null, which differs from the "" returned for a missing payload.
            null
        }
    }

    /**
     * 消息摘要，用于会话列表等显示
     */
    override fun getSummary(): String {
        // The summary ignores the payload and shows only the bracketed voice call label.
        return "[${ImResources.getString(R.string.lago_im_voice_call)}]"
    }
}
