/*
 * Shows a friend list with one row type for UserInfo data and one for empty-state items, and
 * reports row taps to the given callback.
 */
package ui.friends

import android.view.View
import adapter.SetupAdapter
import app.feed.empty.EmptyViewItem
import app.friend.UserInfo
import ui.list.item.DataModel
import viewholder.BaseViewHolder

class FriendListAdapter(
    val onClickItemListener: (DataModel<*>) -> Unit,
) : SetupAdapter() {
    init {
        FriendListItem().also {
            // Friend rows are registered for UserInfo data.
            setupWith(it, UserInfo::class.java)
        }

        EmptyViewItem().also {
            setupWith(it, EmptyViewItem::class.java)
        }
    }



    private fun BaseViewHolder<DataModel<*>>.onItemClick(position: Int, view: View) {
        val item = dataSource.items.getOrNull(position)
        item?.let {
            onClickItemListener(it)
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder<DataModel<*>>, position: Int) {
        super.onBindViewHolder(holder, position)
        // The position is captured at bind time; getOrNull drops a tap whose position no longer
        // exists in the items.
        holder.itemView.setOnClickListener {
            holder.onItemClick(position, it)
        }
    }
}
