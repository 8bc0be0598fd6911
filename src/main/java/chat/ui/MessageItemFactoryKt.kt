/*
 * Wraps chat content in DataModel rows for the call message list. Each model gets the priority
 * reported by the shared instance of the supplier that matches its kind: gift, plain tip text or
 * low-balance notice.
 */
package chat.ui

import app.call.bean.InsufficientMessage
import app.chat.message.ChatMessageBase
import app.chat.item.UniversalTipsItem
import ui.list.item.DataModel

class MessageItemFactory {

    companion object {
        /**
         * 礼物消息
         */
        @JvmStatic
        fun createGiftMessage(message: ChatMessageBase?): DataModel<*>? {
            // A null message, a null impl or any type other than "gift" all yield null, so callers
            // get no row for non-gift messages.
            val set = message?.getImpl()?.getType()
            return if (set == "gift") {
                DataModel<Any>().apply {
                    this.value = message
                    this.priority = PhoneCallGiftSupplier.getInstance().getPriority()
                }
            } else {
                null
            }
        }

        /**
         * 文本消息
         */
        @JvmStatic
        fun createTextMessage(text: String): DataModel<String> {
            return DataModel<String>().apply {
                this.value = text
                this.priority = UniversalTipsItem.getDefault().getPriority()
            }
        }

        /**
         * 余额不足消息
         */
        @JvmStatic
        fun createCustomMessage(message: InsufficientMessage): DataModel<*> {
            return DataModel<Any>().apply {
                this.value = message
                this.priority = InsufficientMessageSupplier.getInstance().getPriority()
            }
        }
    }
}
