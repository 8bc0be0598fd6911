/*
 * Holds one page of the gift panel: a RecyclerView in a four-column grid backed by its own
 * GiftGridAdapter. The adapter is created and attached in init, so bind only replaces the data.
 */
package app.chat

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.bean.GiftPanelBean
import app.bean.PropBean
import com.soldavik.android.R
import ui.list.item.DataModel

class GiftPanelViewHolder(val rootView: View) : RecyclerView.ViewHolder(rootView) {
    val adapter: GiftGridAdapter

    init {
        adapter = GiftGridAdapter()
        setupRecycler()
    }

    fun bind(data: GiftPanelBean) {
        // Rebuilds the list in place: it clears the list, then wraps each gift in a DataModel
        // carrying the supplier delegate's priority; a null giftList leaves the page empty.
        adapter.dataSource.modifyList { list ->
            list.clear()
            val giftList = data.giftList
            if (giftList != null) {
                for (gift in giftList) {
                    val item = DataModel<PropBean>()
                    item.priority = GiftSupplierItemDelegate.instance.getPriority()
                    item.value = gift
                    list.add(item)
                }
            }
            true
        }
    }

    fun setupRecycler() {
        val recyclerView =
            rootView.findViewById<RecyclerView?>(R.id.gift_recycle)
        recyclerView?.setAdapter(adapter)
        val layoutManager: RecyclerView.LayoutManager =
            GridLayoutManager(rootView.context, 4)
        recyclerView?.setLayoutManager(layoutManager)
    }
}
