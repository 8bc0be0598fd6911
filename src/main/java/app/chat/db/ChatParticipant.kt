/*
 * Room projection of one distinct chat_id, user_from, user_to row returned by
 * findChatParticipants.
 */
package app.chat.db

import androidx.room.ColumnInfo

class ChatParticipant {
    @ColumnInfo(name = "chat_id", defaultValue = "'0'")
    var chatId: String = "0"

    @ColumnInfo(name = "user_from")
    var userFrom: String? = ""

    @ColumnInfo(name = "user_to")
    var userTo: String? = ""
}
