/*
 * Binds the icon and message of an EmptyDataItem, or any other value as text, into the full
 * empty-state layout, which has no action button; the view binding is cached in the item view's
 * tag, and after binding the root is stretched to fill its parent.
 */
package app.feed.empty

import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.soldavik.android.R
import app.ui.binding2.LagoDataItemEmptyViewBinding as DataItemEmptyViewBinding
import ui.list.item.DataModel
import res.ids.ViewTagIds
import app.viewbinding.ViewBindings
import viewholder.BaseViewHolder

class EmptyViewItem : BaseEmptyItem(R.layout.lago_data_item_empty_view) {
    
    private var binding: DataItemEmptyViewBinding? = null
    
    /**
     * Works on the binding from the latest bind and returns early if there is none or the root has
     * no ViewGroup parent. Example: parent 1200 px high with minimum height 400 gives 1200; an
     * unmeasured parent at 0 gives 400.
     */
    fun updateRootHeight() {
        // 根布局高度至少撑满父容器
        val root: View = binding?.root ?: return
        val parent = root.parent as? ViewGroup ?: return
        val layoutParams = root.layoutParams
        layoutParams.height =
            Math.max(parent.height, root.minimumHeight)
        root.layoutParams = layoutParams
    }
    
    override fun bind(holder: BaseViewHolder<DataModel<*>>, data: DataModel<*>, position: Int) {
        val itemView = holder.itemView
        val tag = itemView.getTag(ViewTagIds.VIEW_BINDING)
        // 复用缓存在itemView标签中的绑定，否则新建并缓存
        val viewBinding: ViewBinding = if (tag is DataItemEmptyViewBinding) {
            tag
        } else {
            ViewBindings.bind(holder.itemView, DataItemEmptyViewBinding::bind)
                .also { holder.itemView.setTag(ViewTagIds.VIEW_BINDING, it) }
        }
        binding = viewBinding as DataItemEmptyViewBinding
        if (data.value is EmptyDataItem) {
            val emptyData = data.value as EmptyDataItem
            if (emptyData.icon != 0) {
                binding?.emptyImage?.setImageResource(emptyData.icon)
            }
            binding?.emptyText?.setText(emptyData.message)
        } else {
            binding?.emptyText?.setText(data.getValueAs(String::class.java))
        }
        // Runs after the text is set; if the item view has no parent yet at this point, nothing is
        // resized.
        updateRootHeight()
    }
    
    companion object {
        val instance: EmptyViewItem = EmptyViewItem()
    }
    
}
