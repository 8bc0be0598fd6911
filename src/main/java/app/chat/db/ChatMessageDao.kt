package app.chat.db

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.RewriteQueriesToDropUnusedColumns
import androidx.room.Update

/**
 * All reads except id and message-id lookups filter by store_account, keeping accounts on one
 * device apart.
 */
@Dao
interface ChatMessageDao {
    /** Inserts one or more chat messages. */
    @Insert
    fun insertMessages(vararg stats: RtmChatData)

    /**
     * 获取 profit 大于 0 的消息
     */
    @Query("SELECT * FROM rtm_chat_data_v2 WHERE store_account = :account AND profit >0.0  ORDER BY inserted_ts limit:limit")
    fun findProfitableMessages(account: String,limit: Int):List<RtmChatData>
    /**
     * Lists recent messages for an account.
     *
     * 参数 `account` 作用：
     * - 按账号分区读取消息集合。
     *
     * 参数 `limit` 作用：
     * - 限制首屏加载条数。
     */
    @Query("SELECT * FROM rtm_chat_data_v2 WHERE store_account = :account AND message_biz_type = 0 ORDER BY inserted_ts DESC LIMIT :limit")
    @RewriteQueriesToDropUnusedColumns
    fun findRecentMessages(account: String, limit: Int): List<RtmChatData>

    /** Updates one or more messages. */
    @Update
    fun updateMessages(vararg stats: RtmChatData): Int

    /** Deletes one or more messages by chat identifiers. */
    @Delete(entity = RtmChatData::class)
    fun deleteByChatKey(vararg items: ChatIdentity)

    /**
     * Finds local messages by client message id.
     *
     * 参数 `msg_id` 作用：
     * - 按客户端消息 ID 检索本地消息。
     */
    @Query("SELECT * FROM rtm_chat_data_v2 WHERE client_msg_id = :msg_id")
    fun findByClientMsgId(msg_id: String): List<RtmChatData>

    /**
     * Finds local messages by server message id.
     *
     * 参数 `msg_id` 作用：
     * - 按服务端消息 ID 检索本地消息。
     */
    @Query("SELECT * FROM rtm_chat_data_v2 WHERE server_msg_id = :msg_id")
    fun findByServerMsgId(msg_id: String): List<RtmChatData>

    /**
     * Finds one local message by row id.
     *
     * 参数 `id` 作用：
     * - 按本地消息行 ID 读取消息实体。
     */
    @Query("SELECT * FROM rtm_chat_data_v2 WHERE _id = :id")
    fun findById(id: Int): List<RtmChatData>

    /**
     * Finds recent messages in one chat.
     *
     * 参数 `limit` 作用：
     * - 控制聊天会话读取窗口大小。
     */
    @Query("SELECT * FROM rtm_chat_data_v2 WHERE store_account = :account AND chat_id = :chatId AND message_biz_type = 0 ORDER BY inserted_ts DESC limit :limit")
    fun findRecentMessagesInChat(account: String, chatId: String, limit: Int): List<RtmChatData>

    /**
     * Finds recent messages of type 2 in one chat.
     *
     * 参数 `limit` 作用：
     * - 控制消息读取窗口大小。
     */
    @Query("SELECT * FROM rtm_chat_data_v2 where chat_id =:chatId AND store_account = :account AND message_type = 2 ORDER BY inserted_ts DESC LIMIT :limit")
    fun findRecentTextMessages(chatId: String, account: String, limit: Int): List<RtmChatData>

    /** Counts chat messages for one chat scope. */
    @Query("SELECT count(*) FROM rtm_chat_data_v2 WHERE store_account = :account AND message_biz_type = 0 AND  chat_id = :chatId")
    fun countMessagesInChat(chatId: String, account: String): Int

    /**
     * Loads messages that have a server message id, oldest first.
     */
    @Query("SELECT * FROM rtm_chat_data_v2 WHERE store_account = :account AND chat_id = :chatId AND server_msg_id NOTNULL ORDER BY inserted_ts ASC")
    fun findMessagesWithServerId(account: String, chatId: String): List<RtmChatData>

    /**
     * 查该会话中 direction 非 0 且 send_flags 为 0 的消息
     */
    @Query("SELECT * FROM rtm_chat_data_v2 WHERE store_account = :account AND chat_id = :chatId AND direction != 0 AND send_flags = 0")
    @RewriteQueriesToDropUnusedColumns
    fun findPendingOutgoing(account: String, chatId: String): List<MessageReadState>

    /** Finds message read states with direction 0 in one chat. */
    @Query("SELECT * FROM rtm_chat_data_v2 WHERE store_account = :account AND chat_id = :chatId AND direction = 0")
    @RewriteQueriesToDropUnusedColumns
    fun findOutgoingMessages(account: String, chatId: String): List<MessageReadState>

    /**
     * 查询指定会话中指定服务端消息 ID 的消息
     *
     * @param messageIds 消息ID列表
     */
    @Query("SELECT * FROM  rtm_chat_data_v2 WHERE chat_id=:chatId AND server_msg_id IN (:messageIds) ORDER BY inserted_ts")
    fun findByServerMsgIds(chatId: String, vararg messageIds: String): List<RtmChatData>

     /**
     * 更新消息已读/已送达
     * Updates read/delivered flag bits for one or more messages.
     */
    @Update(entity = RtmChatData::class)
    fun updateReadFlags(vararg stats: MessageReadState)

    /**
     * Lists distinct participants derived from known chat history.
     */
    @Query("SELECT DISTINCT chat_id,user_from,user_to FROM rtm_chat_data_v2 WHERE store_account = :account")
    @RewriteQueriesToDropUnusedColumns
    fun findChatParticipants(account: String): List<ChatParticipant>

    /**
     * Finds latest peer-authored message.
     *
     * 与 `findRecentMessages` 的差异：
     * - 仅返回最近一条对端消息。
     */
    @Query("SELECT * FROM rtm_chat_data_v2 WHERE store_account = :account AND message_biz_type = 0 AND  user_from !=:account ORDER BY inserted_ts DESC LIMIT 1")
    fun findLatestPeerMessage(account: String): RtmChatData?

    /** Deletes one message row. */
    @Delete
    fun deleteMessage(stat: RtmChatData)

    /** Deletes one or more message rows. */
    @Delete
    fun deleteMessages(vararg stats: RtmChatData)

    /**
     * Finds message pages before a cursor key.
     *
     * 参数 `nextKey` 作用：
     * - 支持向历史方向分页拉取。
     *
     * 参数 `limit` 作用：
     * - 限制单页加载消息数量。
     */
    @Query("SELECT * FROM rtm_chat_data_v2 WHERE store_account = :account AND chat_id = :chatId AND inserted_ts < :nextKey ORDER BY inserted_ts DESC limit :limit")
    fun findMessagesBefore(
        account: String,
        chatId: String,
        nextKey: Long,
        limit: Int
    ): List<RtmChatData>

}
