package app.chat.db

import androidx.room.ColumnInfo

/**
     * Lightweight primary-key projection for message conversation targeting.
     *
     * 属性 `store_account` 作用：
     * - 绑定该消息所属账号分区，避免跨账号串信息。
     *
     * 属性 `chat_id` 作用：
     * - 绑定该消息所属会话标识，用于会话读写路由。
     */
    class ChatIdentity(
        @ColumnInfo(name = "store_account") var storeAccount: String = "UNSPECIFIED",
        @ColumnInfo(name = "chat_id", defaultValue = "'0'") var chatId: String = "0"
    )
