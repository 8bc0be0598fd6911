/*
 * Chat message of type "gift" that fills its gift object from the payload in prepare and gives a
 * fixed summary from resources.
 */
package chat

import com.soldavik.android.R
import app.json.JsonUtils
import app.chat.message.ChatMessage
import app.chat.message.ChatMessageBaseImpl
import app.reward.GiftBean

class GiftMessage : ChatMessage {

    constructor(msg: ChatMessageBaseImpl?) : super(msg)

    override fun getType(): String = "gift"

    var gift: GiftBean? = null

    override fun prepare() {
        super.prepare()
        // Parses only while gift is null; a failed parse is printed and leaves it null, so a later
        // prepare call retries.
        if (gift == null) {
            try {
                gift = JsonUtils.fromJson2(payload?.toString(), GiftBean::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun getSummary(): String = ImResources.getString(R.string.hiya_ludo_im_gift_desc)

    override fun toString(): String {
        return "ChatMessageGift(type='${getType()}')"
    }
}
