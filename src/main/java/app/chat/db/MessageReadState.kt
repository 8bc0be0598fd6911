package app.chat.db

import androidx.room.ColumnInfo

/**
     * Lightweight projection for local read/delivery flag mutations.
     *
     * 属性 `_id` 作用：
     * - 用于定位并更新目标消息的读取/送达标记行。
     */
    class MessageReadState(
        @ColumnInfo(name = "_id") var _id: Int = 0,
        @ColumnInfo(name = "read_flags") var readFlags: Int = 0
    )
