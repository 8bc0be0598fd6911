/*
 * Renders the system notice row that tells the user a message costs coins. bind reuses or creates
 * the view binding, stores it with the message in fields of this binder, then calls
 * showDeductionReminder, which builds the text from the stored price and a coin icon.
 * showDeductionReminder reads the binding field, so before any bind it returns without doing
 * anything.
 */
package app.chat.item

import android.annotation.SuppressLint
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ImageSpan
import android.view.View
import app.ui.binding2.ChatSystemNotifyBinding
import chat.SystemNotifyMessage
import com.soldavik.android.R
import app.chat.message.ChatMessageImpl
import ui.list.item.DataModel
import res.ids.ViewTagIds
import app.time.ImPrefs
import app.time.dpToPx
import app.viewbinding.BindingFactory
import app.viewbinding.ViewBindings
import viewholder.BaseViewHolder

class SystemNotifyItem(override val isSelf: Boolean) : BaseChatItem() {
    override val layoutId: Int = R.layout.ludo_im_chat_system_notify
    private var costMessage: SystemNotifyMessage? = null
    private var binding: ChatSystemNotifyBinding? = null

    override fun bind(holder: BaseViewHolder<DataModel<*>>, data: DataModel<*>, position: Int) {
        // The binding is cached on the row view under ViewTagIds.BINDING, so a recycled view is
        // bound only once; the first bind creates it through SystemNotifyBinder and stores it.
        binding = holder.itemView.getTag(ViewTagIds.BINDING) as? ChatSystemNotifyBinding
            ?: ViewBindings.bind(holder.itemView, SystemNotifyBinder).also {
                holder.itemView.setTag(ViewTagIds.BINDING, it)
            }
        costMessage = (data.value as? ChatMessageImpl)?.getImpl() as? SystemNotifyMessage
        showDeductionReminder()
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    fun showDeductionReminder() {
        // The price comes from ImPrefs on every bind, not from the message, so the row shows the
        // current price.
        val cost = ImPrefs.getMessagePrice()
        val context = binding?.root?.context ?: return
        val left = context.getString(R.string.lago_deduction_reminder_left, cost.toString())
        val right = context.getString(R.string.lago_deduction_reminder_right)
        // 添加图片
        val drawable = context.getDrawable(R.drawable.lago_asset_ic_heart_coin_20dp)!!
        // ImageSpan draws the drawable at its bounds, so the icon appears as a 15dp square.
        drawable.setBounds(0, 0, dpToPx(15), dpToPx(15))
        val imageSpan = ImageSpan(drawable, ImageSpan.ALIGN_BASELINE)

        val span = SpannableStringBuilder().apply {
            append(left)
            // Two spaces are appended but the span covers only the last one: with left "Cost 5"
            // (length 6) the text reaches length 8 and the icon replaces the character at 7,
            // leaving a gap before it.
            append("  ")
            setSpan(
                imageSpan, length - 1, length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            append(right)
        }
        binding?.tvNotify?.text = span
    }

    private object SystemNotifyBinder : BindingFactory<ChatSystemNotifyBinding?> {
        override fun create(view: View): ChatSystemNotifyBinding {
            return ChatSystemNotifyBinding.bind(view)
        }
    }

    companion object {
        /**
         * One shared instance with isSelf false, returned by getDefault.
         */
        private val defaultItem = SystemNotifyItem(false)

        fun getDefault(): SystemNotifyItem {
            return defaultItem
        }
    }
}
