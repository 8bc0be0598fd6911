/*
 * Binds an EmptyDataItem, or any other value as text, into the medium empty-state layout; the view
 * binding is cached in the item view's tag, so a recycled holder reuses it instead of binding
 * again.
 */
package app.feed.empty

import android.view.View
import androidx.viewbinding.ViewBinding
import com.soldavik.android.R
import app.ui.binding2.DataItemEmptyMediumBinding
import ui.list.item.DataModel
import res.ids.ViewTagIds
import app.viewbinding.ViewBindings
import viewholder.BaseViewHolder

class EmptyMediumItem : BaseEmptyItem(R.layout.lago_data_item_empty_medium) {
    
    /**
     * Overwritten on every bind, so it refers only to the last bound holder.
     */
    private var binding: DataItemEmptyMediumBinding? = null
    
    override fun bind(holder: BaseViewHolder<DataModel<*>>, data: DataModel<*>, position: Int) {
        val itemView = holder.itemView
        val tag = itemView.getTag(ViewTagIds.VIEW_BINDING)
        // 复用缓存在itemView标签中的绑定，否则新建并缓存
        val viewBinding: ViewBinding = if (tag is DataItemEmptyMediumBinding) {
            tag
        } else {
            ViewBindings.bind(holder.itemView, DataItemEmptyMediumBinding::bind)
                .also { holder.itemView.setTag(ViewTagIds.VIEW_BINDING, it) }
        }
        binding = viewBinding as DataItemEmptyMediumBinding
        if (data.value is EmptyDataItem) {
            val emptyData = data.value as EmptyDataItem
            // A zero icon skips the call, so a recycled view keeps the image it showed before.
            if (emptyData.icon != 0) {
                binding?.ivEmptyImg?.setImageResource (emptyData.icon)
            }
            binding?.tvEmpty?.setText(emptyData.message)
            // Without a listener the button is hidden even if a title was set.
            if (emptyData.clickListener != null) {
                binding?.btnAction?.visibility = View.VISIBLE
                binding?.btnAction?.setText(emptyData.title)
                // The listener is read when the click happens, so a later setAction on the same
                // EmptyDataItem takes effect without a new bind.
                binding?.btnAction?.setOnClickListener { v: View -> emptyData.clickListener?.onClick(v) }
            } else {
                binding?.btnAction?.visibility = View.GONE
            }
        } else {
            // Any other value is passed to setText as the result of getValueAs with String.
            binding?.tvEmpty?.setText(data.getValueAs(String::class.java))
        }
    }
    
    companion object {
        val instance = EmptyMediumItem()
    }
    
}
