/*
 * Renders voice-call entries in a chat list and turns a tap on one into an outgoing call. One
 * shared instance serves the user's own messages and another the other party's, each with its own
 * layout and binding. bind reuses or caches the row's binding, fills the avatar and call status,
 * and wires the click. A click resolves the peer id, then startCall checks the balance against the
 * per-minute voice price, the record permission and whether the call session is free before
 * dialing. callViewModel is set in bind and read by startCall, so a row must be bound before its
 * click works.
 */
package app.chat.item

import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.audio.RecordHelper
import app.call.PhoneCallSession
import app.dialog2.RechargeDialog
import androidx.activity.ComponentActivity
import androidx.activity.viewModels
import app.viewbinding.BindingFactory
import app.viewbinding.ViewBindingCreator
import chat.VoiceCallMessage
import com.soldavik.android.R
import app.ui.binding2.ConversationPhoneCallBinding as LagoImChatConversationPhoneCallBinding
import app.ui.binding2.ChatPhoneCallSelfBinding as LagoImChatConversationPhoneCallSelfBinding
import com.soldavik.android.im.chat.phone.PhoneCallActivity
import app.chat.message.ChatMessageBase
import im.chat.ImChatViewModel
import res.ids.ViewTagIds.BINDING_TAG
import ui.list.item.DataModel
import ui.toast.ToastUtil
import viewholder.BaseViewHolder

class PhoneCallItem(override val isSelf: Boolean) : ChatGemItem() {

    companion object {

        @JvmStatic
        fun getSelf(): PhoneCallItem {
            return SELF_INSTANCE
        }

        fun getOther(): PhoneCallItem {
            return OTHER_INSTANCE
        }


        /**
         * Each side has one shared instance, so every row of that side is bound by the same object
         * and shares callViewModel.
         */
        private val SELF_INSTANCE = PhoneCallItem(true)
        private val OTHER_INSTANCE = PhoneCallItem(false)

        /**
         * For the other party's messages the call goes to the sender; if the id doesn't parse as a
         * Long, the tap does nothing.
         */
        fun onPhoneCallClick(message: ChatMessageBase, item: PhoneCallItem, view: View) {
            message.senderId.toLongOrNull()?.let {
                item.startCall(view, it)
            }
        }


        /**
         * For the user's own messages the peer is the recipient; an unparsable id again makes the
         * tap a no-op.
         */
        fun onSelfPhoneCallClick(message: ChatMessageBase, item: PhoneCallItem, view: View) {
            message.recipientId.toLongOrNull()?.let {
                item.startCall(view, it)
            }
        }

    }


    /**
     * Set from the latest bind; startCall reads balance and price from it and falls back to zero
     * when it is null.
     */
    private var callViewModel: ImChatViewModel? = null

    override fun bind(holder: BaseViewHolder<DataModel<*>>, data: DataModel<*>, position: Int) {
        // Rows whose data isn't a ChatMessageBase are left untouched.
        val im = data.value as? ChatMessageBase ?: return
        val voiceCallMessage = im.getImpl() as? VoiceCallMessage

        if (isSelf) {
            // The binding is cached in the view's tag so recycled rows skip the lookup; a tag of
            // another type fails the cast and is replaced by a fresh binding.
            val vb = (holder.itemView.getTag(BINDING_TAG) as? LagoImChatConversationPhoneCallSelfBinding)
                ?: ViewBindingCreator.bind(holder.itemView, SELF_BINDING).also {
                    holder.itemView.setTag(BINDING_TAG, it)
                }
            // Resolves the ImChatViewModel scoped to the hosting activity; a context that isn't a
            // ComponentActivity gives null.
            callViewModel = (vb.root.context as? ComponentActivity)?.viewModels<ImChatViewModel>()?.value

            vb.userAvatar.setAvatarUrl(im.senderId)
            setDurationText(vb.tvDuration, voiceCallMessage)
            vb.clContent.setOnClickListener { onSelfPhoneCallClick(im, this, it) }
        } else {
            val vb = (holder.itemView.getTag(BINDING_TAG) as? LagoImChatConversationPhoneCallBinding)
                ?: ViewBindingCreator.bind(holder.itemView, BINDING).also {
                    holder.itemView.setTag(BINDING_TAG, it)
                }
            callViewModel = (vb.root.context as? ComponentActivity)?.viewModels<ImChatViewModel>()?.value

            vb.userAvatar.setAvatarUrl(im.senderId)

            val tvDuration = vb.tvDuration
            setDurationText(tvDuration, voiceCallMessage)

            applyLinkSpans(vb.moderation, im)

            vb.clContent.setOnClickListener {
                onPhoneCallClick(im, this, it)
            }
        }
    }

    /**
     * Must agree with bind: the self layout pairs with SELF_BINDING, the other with BINDING.
     */
    override val layoutId: Int
        get() = if (isSelf) {
            R.layout.lago_im_chat_conversation_phone_call_self
        } else {
            R.layout.lago_im_chat_conversation_phone_call
        }

    fun setDurationText(
        tvMessage: TextView,
        message: VoiceCallMessage?
    ) {
        message ?: return
        tvMessage.text = message.getStatusText()
    }

    fun startCall(view: View, otherUid: Long) {
        // A FragmentActivity is needed for the permission request and the call screen; any other
        // context ends here silently.
        val activity = view.context as? FragmentActivity ?: return
        val price = callViewModel?.lastReceivedId?.value ?: 0L
        val chatSummaryBean = callViewModel?.userDetail?.value

        // For example a balance of 5 against a price of 10 shows the recharge dialog, while 10
        // against 10 proceeds; without user detail the price is 0.
        val callPrice = chatSummaryBean?.voicePricePerMinute ?: 0
        // Not enough balance for the call: offer a recharge instead
        if (price < callPrice) {
            RechargeDialog.showInsufficientDialog(view.context, "im_chat")
            return
        }

        // Deferred so it can run at once or from the permission callback; it dials through the
        // shared PhoneCallSession before opening PhoneCallActivity, or shows a busy toast.
        val startCall = {
            if (PhoneCallSession.getInstance().canStartCall()) {
                PhoneCallSession.getInstance().dial(otherUid)
                PhoneCallActivity.start(activity, otherUid)
            } else {
                ToastUtil.showToastResource(view.context, R.string.lago_im_call_is_busy)
            }
        }

        // The call needs the record permission; ask for it first if missing
        if (RecordHelper.hasRecordPermission(activity)) {
            startCall.invoke()
        } else {
            // On denial the callback gets false, so nothing is dialed and no message is shown.
            RecordHelper.requestPermission(activity) {
                if (it) {
                    startCall.invoke()
                }
            }
        }

    }


    private object SELF_BINDING : BindingFactory<LagoImChatConversationPhoneCallSelfBinding> {
        override fun create(view: View): LagoImChatConversationPhoneCallSelfBinding {
            return LagoImChatConversationPhoneCallSelfBinding.bind(view)
        }
    }

    private object BINDING : BindingFactory<LagoImChatConversationPhoneCallBinding> {
        override fun create(view: View): LagoImChatConversationPhoneCallBinding {
            return LagoImChatConversationPhoneCallBinding.bind(view)
        }
    }
}
