/*
 * Binds an EmptyDataItem, or any other value as text, into the small empty-state layout; like the
 * medium item, it keeps the view binding in the item view's tag and reuses it for recycled
 * holders.
 */
package app.feed.empty

import android.view.View
import androidx.viewbinding.ViewBinding
import com.soldavik.android.R
import app.ui.binding2.DataItemEmptySmallBinding
import ui.list.item.DataModel
import res.ids.ViewTagIds
import app.viewbinding.ViewBindings
import viewholder.BaseViewHolder

class EmptySmallItem : BaseEmptyItem(R.layout.lago_data_item_empty_small) {
    
    /**
     * Replaced on each bind; it points at the binding of the latest holder only.
     */
    private var binding: DataItemEmptySmallBinding? = null
    
    override fun bind(holder: BaseViewHolder<DataModel<*>>, data: DataModel<*>, position: Int) {
        val itemView = holder.itemView
        val tag = itemView.getTag(ViewTagIds.VIEW_BINDING)
        // 复用缓存在itemView标签中的绑定，否则新建并缓存
        val viewBinding: ViewBinding = if (tag is DataItemEmptySmallBinding) {
            tag
        } else {
            ViewBindings.bind(holder.itemView, DataItemEmptySmallBinding::bind)
                .also { holder.itemView.setTag(ViewTagIds.VIEW_BINDING, it) }
        }
        binding = viewBinding as DataItemEmptySmallBinding
        if (data.value is EmptyDataItem) {
            val emptyData = data.value as EmptyDataItem
            // Icon zero means keep the current image, so a recycled row may still show an earlier
            // icon.
            if (emptyData.icon != 0) {
                binding?.emptyImage?.setImageResource(emptyData.icon)
            }
            binding?.emptyText?.setText(emptyData.message)
            // The button appears only with a listener; a title without one stays hidden with it.
            if (emptyData.clickListener != null) {
                binding?.btnAction?.visibility = View.VISIBLE
                binding?.btnAction?.setText(emptyData.title)
                // clickListener is looked up on click, not at bind time, so replacing it on the
                // EmptyDataItem changes what a click does.
                binding?.btnAction?.setOnClickListener { v: View -> emptyData.clickListener?.onClick(v) }
            } else {
                binding?.btnAction?.visibility = View.GONE
            }
        } else {
            // For values other than EmptyDataItem, the text comes from getValueAs with String.
            binding?.emptyText?.setText(data.getValueAs(String::class.java))
        }
    }
    
    companion object {
        val instance = EmptySmallItem()
    }
    
}
