/*
 * Splits a message list, in the order given, into runs broken at gaps of more than five minutes,
 * and turns each run into list rows headed by a formatted time. groupMessages builds the runs.
 * buildItems adds the time row, sets expect_profit on each message and appends the rows from
 * MessageItemFactory. lastTime is state shared across calls: buildItems raises it,
 * isTimeGapExceeded reads it and reset zeroes it.
 */
package chat

import app.chat.item.MessageItemFactory
import app.chat.message.ChatMessageBase
import app.chat.message.ChatMessageBaseImpl
import app.chat.message.ChatMessageText
import app.time.ImPrefs
import app.time.TimeFormatter
import ui.list.item.DataModel
import java.util.concurrent.TimeUnit
import kotlin.math.abs

/**
 * 消息分组器
 * 负责将消息按时间间隔分组，并生成时间分隔符
 */
// A message's type is read with getType() (ChatMessage declares it as a function)
class MessageGrouper @JvmOverloads constructor(
    val isSystemNotice: Boolean = false
) {

    /**
     * 5 分钟间隔用于判断是否需要显示时间分隔符
     */
    val TIME_INTERVAL: Long = TimeUnit.MINUTES.toMillis(5)

    /**
     * Messages of these types neither start a new run nor supply a run's header time.
     */
    val SKIP_TYPES = listOf("user_info", "system_notify")
    var lastTime: Long = 0L

    fun buildItems(groups: List<List<ChatMessageBase>>): List<DataModel<*>> {
        if (groups.isEmpty()) {
            return emptyList()
        }

        val dataList = mutableListOf<DataModel<*>>()
        for (group in groups) {
            if (group.isEmpty()) {
                continue
            }

            // If every message in the group is a skip type, there is no header row and lastTime
            // stays as it was.
            val firstMsg = group.firstOrNull { it.getImpl()?.getType() !in SKIP_TYPES }
            val time = firstMsg?.sortTime
            if (time != null) {
                dataList.add(createTimeItem(time))
                updateLastTime(group.lastOrNull()?.sortTime ?: time)
            }
            // Runs before MessageItemFactory.createItems, so the rows are built from messages that
            // already carry expect_profit.
            markPageRead(group)
            for (item in MessageItemFactory.createItems(group, isSystemNotice)) {
                dataList.add(item)
            }
        }
        return dataList
    }

    /**
     * 重置状态
     */
    fun reset() {
        lastTime = 0L
    }

    /**
     * 从已有列表中找到第一条文本消息
     *
     * @return 找到的第一条文本消息，如果没有则返回null
     */
    fun findFirstTextMessage(data: List<DataModel<*>>): ChatMessageText? {
        val list = mutableListOf<ChatMessageBase>()
        // Walks the list from its end, collecting supported messages that are hidden or still
        // pending while sending.
        val iter = data.reversed().iterator()
        while (iter.hasNext()) {
            val dataModel = iter.next()
            val msg = dataModel.value
            if (msg is ChatMessageBase && isSupportedType(msg)) {
                if (msg.isHidden ||
                    (msg.isPending && msg.sendState.isSendingState)
                ) {
                    list.add(msg)
                }
            }
        }

        if (list.isEmpty()) return null
        // 找到第一条文本消息
        val msg = list.firstOrNull()

        val obj = msg?.getImpl()
        if (obj is ChatMessageText && msg?.isHidden == true) {
            val textData = obj.strategyMsgTextId()
            if (!textData.isNullOrEmpty()) {
                return obj
            }
        }
        return null
    }

    fun isSupportedType(msg: ChatMessageBase): Boolean {
        val obj = msg.getImpl() ?: return false
        return obj.getType() in setOf("text", "emoji", "image", "audio", "gift")
    }

    /**
     * 判断是否需要显示时间分隔
     *
     * @param time 消息时间
     * @return true表示需要显示时间分隔符
     */
    fun isTimeGapExceeded(time: Long): Boolean {
        // Uses the absolute difference, so a time more than five minutes earlier also counts. With
        // lastTime 600000 and time 200000, the gap of 400000 exceeds 300000.
        if (abs(time - lastTime) > TIME_INTERVAL) {
            return true
        }
        return false
    }

    fun markPageRead(page: List<ChatMessageBase>) {
        for (msg in page) {
            updateReadStatus(msg)
        }
    }

    /**
     * 更新阅读状态，设置预期盈利
     *
     * @param msg 消息对象
     */
    fun updateReadStatus(msg: ChatMessageBase) {
        val obj = msg.getImpl()
        val isGift = "gift" == obj?.getType()
        val hasProgress = msg.progress > 0
        val profiles = ImPrefs.getTopThreeExpectProfit()
        var chatId: String? = null
        if (msg is ChatMessageBaseImpl) {
            chatId = msg.store?.chatIdValue
        }

        // chatId is null when msg is not a ChatMessageBaseImpl or has no store, and the lookup
        // then uses a null key.
        val isSameProfit = profiles[chatId] == msg.mediaUrl

        // Only non-gift messages with progress and a matching stored entry get the saved profit.
        // Every other message is overwritten with 0.0.
        if (hasProgress && !isGift && isSameProfit) {
            msg.attributes.update {
                it.put("expect_profit", ImPrefs.getExpectProfit())
            }
        } else {
            msg.attributes.update {
                it.put("expect_profit", 0.0)
            }
        }
    }

    fun groupMessages(chats: List<ChatMessageBase>): List<List<ChatMessageBase>> {
        val groups = mutableListOf<List<ChatMessageBase>>()
        var currentGroup = mutableListOf<ChatMessageBase>()
        var lastMessageTime = 0L

        for (msg in chats) {
            if (msg.getImpl()?.getType() !in SKIP_TYPES) {
                val timeDiff = abs(msg.sortTime - lastMessageTime)
                // A zero lastMessageTime opens the first run while currentGroup is still empty, so
                // no empty run is added. Times 0:00, 0:03 and 0:09 give two runs, because only the
                // six-minute gap exceeds five minutes.
                val shouldCreateNewGroup =
                    lastMessageTime == 0L ||
                            timeDiff > TIME_INTERVAL

                if (shouldCreateNewGroup && currentGroup.isNotEmpty()) {
                    groups.add(currentGroup)
                    currentGroup = mutableListOf()
                }
            }
            currentGroup.add(msg)
            // Skip-type messages also update this, so their time becomes the reference for the
            // next gap.
            lastMessageTime = msg.sortTime
        }

        if (currentGroup.isNotEmpty()) {
            groups.add(currentGroup)
        }

        return groups
    }

    fun createTimeItem(time: Long): DataModel<String> {
        val value = TimeFormatter.formatMessageTime(time)
        return MessageItemFactory.createText(value)
    }

    fun updateLastTime(time: Long) {
        // maxOf keeps lastTime from moving backward when a group ends earlier than one already
        // seen.
        lastTime = maxOf(time, lastTime)
    }
}
