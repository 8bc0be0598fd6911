/*
 * String constants for the type field of message JSON. The builder and the message views compare
 * against these values or write them.
 */
package app.chat.message

/**
 * 消息类型定义
 */
interface MessageType {

    /**
     * EMPTY is what the builder writes when its type is null, and UNKNOWN is a new builder's
     * default type. The text reader checks against TEXT, and the sender writes TEXT. Emoji
     * messages use the literal "emoji" instead of a constant here.
     */
    companion object {

        const val FRIEND_INVITE_GAME = "friend_invite_game"
        const val VOICE_CALL_GUIDE = "voice_call_guide"
        /**
         * 用户信息
         */
        const val USER_INFO = "user_info"

        //礼物消息
        const val GIFT = "gift"
        /**
         * 富文本消息
         */
        const val RICH_TEXT_MESSAGE = "rich_text_message"
        /**
         * 官方通知
         */
        const val OFFICIAL_NOTICE = "official_notice"

        /**
         * 空消息
         */
        const val EMPTY = ""

        /**
         * 未知/未支持的消息类型
         */
        const val UNKNOWN = "unknown"

        /**
         * 系统通知消息
         */
        const val SYSTEM_NOTIFY = "system_notify"

        /**
         * 文本消息
         */
        const val TEXT = "text"

        /**
         * 图片多媒体消息
         */
        const val IMAGE = "image"

        /**
         * 语音通话提醒
         */
        const val VOICE_CALL_NOTIFY = "voice_call_notify"

        /**
         * 语音通话消息
         */
        const val VOICE_CALL = "voice_call"

        /**
         * 文件多媒体消息
         */
        const val FILE = "file"

        /**
         * 音频多媒体消息
         */
        const val AUDIO = "audio"

        /**
         * 组队邀请消息
         */
        const val FRIEND_INVITE_TEAM = "friend_invite_team"
    }
}
