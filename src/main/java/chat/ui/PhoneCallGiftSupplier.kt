/*
 * Binds a gift row in the call chat list. bind pulls the GiftMessage out of the model, reuses or
 * creates the cached view binding, and then asks for the sender and recipient profiles. The update
 * closure writes the sender, tip text, recipient, count and gift name, and loads the gift image,
 * only once both profiles are present. The message is stored as the tip view's tag so callbacks
 * from an earlier bind can tell the view has moved on.
 */
package chat.ui

import android.annotation.SuppressLint
import app.chat.message.ChatMessageBase
import app.feed.empty.BaseEmptyItem
import app.image3.ImageLoader
import app.relation.RelationHelper
import app.ui.binding2.PhoneCallGiftBinding as LagoPhoneCallGiftSupplierBinding
import app.viewbinding.ViewBindingCreator
import chat.GiftMessage
import com.soldavik.android.R
import account.UserInfo
import viewholder.BaseViewHolder
import ui.list.item.DataModel
import res.ids.ViewTagIds

class PhoneCallGiftSupplier : BaseEmptyItem(R.layout.lago_phone_call_gift_supplier) {

    companion object {
        private val INSTANCE: PhoneCallGiftSupplier = PhoneCallGiftSupplier()

        fun getInstance(): PhoneCallGiftSupplier {
            return INSTANCE
        }
    }

    @SuppressLint("SetTextI18n")
    override fun bind(
        holder: BaseViewHolder<DataModel<*>>,
        data: DataModel<*>,
        position: Int
    ) {
        // Rows that are not a ChatMessageBase carrying a GiftMessage are left unbound.
        val giftMessage = (data.value as? ChatMessageBase)?.getImpl() as? GiftMessage ?: return
        val binding = holder.itemView.getTag(ViewTagIds.viewBindingTag).let {
            if (it is LagoPhoneCallGiftSupplierBinding) {
                it
            } else {
                ViewBindingCreator.bind(holder.itemView, LagoPhoneCallGiftSupplierBinding::bind).also { createdBinding ->
                    holder.itemView.setTag(ViewTagIds.viewBindingTag, createdBinding)
                }
            }
        }

        val message = data.value as ChatMessageBase
        binding.tvTips.tag = message
        var senderSubscription: UserInfo? = null
        var receiverSubscription: UserInfo? = null

        val update = action@{
            // A recycled view rebound to another message carries that message as its tag, so late
            // callbacks for this one leave it untouched.
            if (binding.tvTips.tag !== message) return@action
            if (senderSubscription == null || receiverSubscription == null) return@action
            val senderName = senderSubscription?.nickname ?: ""
            val receiverName = receiverSubscription?.nickname
            val count = giftMessage.gift?.giftNum ?: 1
            val giftTitle = giftMessage.gift?.giftName ?: ""

            val msgTips = binding.root.context.getString(R.string.lago_im_voice_call_im_seng_gift)
            // With sender Ann, recipient Bob and 2 gifts named Rose, the text reads Ann, tip text,
            // Bob, 2, Rose, separated by single spaces; a missing gift or count shows as 1.
            val show = StringBuffer(senderName).append(" ").append(msgTips).append(" ")
                .append(receiverName).append(" ").append(count).append(" ").append(giftTitle)
            binding.tvTips.setText(show)
            ImageLoader.loadWithKey(binding.tvGift, giftMessage.gift?.giftImg)
        }

        // Each variable holds fetchProfile's return value and is reset from the callback. update
        // runs after each callback and once more below, so the text appears as soon as both are
        // non-null by either route.
        senderSubscription =
            RelationHelper.fetchProfile((data.value as ChatMessageBase).senderId.toLong()) { c ->
                senderSubscription = c
                update()
            }

        receiverSubscription =
            RelationHelper.fetchProfile((data.value as ChatMessageBase).recipientId.toLong()) { c ->
                receiverSubscription = c
                update()
            }

        update()
    }
}
