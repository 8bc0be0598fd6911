/*
 * Shows one quick reply suggestion. A single shared instance binds each row and reads a
 * LocalizedText from the data model. It picks the text for the current language code, shows it,
 * and on click passes that text to the host context through onError when the context is a
 * MessageListener.
 */
package app.quickreply

import android.view.View
import app.feed.empty.BaseEmptyItem
import app.language.LanguageUtils
import app.viewbinding.ViewBindingCreator
import chat.MessageListener
import com.soldavik.android.R
import app.ui.binding2.QuickReplySupplierBinding as LagoLayoutQuickReplySupplierBinding
import res.ids.ViewTagIds
import ui.list.item.DataModel
import update.LocalizedText
import viewholder.BaseViewHolder

class QuickReplyItem : BaseEmptyItem(R.layout.lago_layout_quick_reply_supplier) {

    private var binding: LagoLayoutQuickReplySupplierBinding? = null
    /**
     * Overwritten on every bind because the instance is shared, so it reflects the last bound row.
     */
    private var textSource: LocalizedText? = null

    companion object {

        private val INSTANCE = QuickReplyItem()

        @JvmStatic
        fun getInstance(): QuickReplyItem {
            return INSTANCE
        }

        /**
         * If the context is not a MessageListener, the click is ignored.
         */
        private fun onReplyClick(s: String?, view: View?) {
            (view?.context as? MessageListener)?.onError(s)
        }

    }

    override fun bind(holder: BaseViewHolder<DataModel<*>>, data: DataModel<*>, position: Int) {
        var binding: LagoLayoutQuickReplySupplierBinding? =
            holder.itemView.getTag(ViewTagIds.viewBindingTag) as? LagoLayoutQuickReplySupplierBinding
                ?: ViewBindingCreator.bind(holder.itemView, LagoLayoutQuickReplySupplierBinding::bind).also {
                    holder.itemView.setTag(ViewTagIds.viewBindingTag, it)
                }
        this.binding = binding
        // If the model holds no LocalizedText, msgTxt is null and the message view's text is
        // cleared.
        this.textSource = data.getValueAs(LocalizedText::class.java)
        val currentLanguageCode = LanguageUtils.getCurrentLanguageCode()
        // The language is read at bind time, and the listener captures this exact string, so a
        // click sends the text that was shown.
        var msgTxt = textSource?.getText(currentLanguageCode)
        bindText(msgTxt)

        binding?.root?.setOnClickListener {
            onReplyClick(msgTxt, it)
        }
    }

    private fun bindText(msgTxt: String?) {
        binding?.tvMessage?.text = msgTxt
    }
}
