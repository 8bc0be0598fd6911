/*
 * Shows block-list entries as pages in a RecyclerView. UserDiffCallback diffs the items, each row
 * is a BlockListViewHolder, and each holder hears when it is attached to or detached from the
 * window.
 */
package app.chat.ui

import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import app.model.LegacyBaseBean
import viewholder.BaseViewHolder

class BlockListAdapter : PagingDataAdapter<LegacyBaseBean, BaseViewHolder<LegacyBaseBean>>(UserDiffCallback()) {
    override fun onViewDetachedFromWindow(holder: BaseViewHolder<LegacyBaseBean>) {
        // The holder's detach hook runs before the superclass call, while the attach hook below
        // runs after it.
        holder.onDetached()
        super.onViewDetachedFromWindow(holder)
    }

    override fun onViewAttachedToWindow(holder: BaseViewHolder<LegacyBaseBean>) {
        super.onViewAttachedToWindow(holder)
        holder.onAttached()
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseViewHolder<LegacyBaseBean> {
        return BlockListViewHolder.create(parent.context, parent)
    }

    override fun onBindViewHolder(holder: BaseViewHolder<LegacyBaseBean>, position: Int) {
        val data = getItem(position)
        // The position goes to the holder along with the item.
        holder.bind(data!!, position)
    }
}
