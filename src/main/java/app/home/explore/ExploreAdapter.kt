/*
 * Registers the explore and empty-view renderers with stable ids. Rows holding ExploreInfo use its
 * userId as their id; other rows and out-of-range positions fall back to the base adapter's id.
 */
package app.home.explore

import adapter.SetupAdapter
import app.feed.empty.EmptyViewItem
import app.explore.ExploreInfo

class ExploreAdapter : SetupAdapter() {
    init {
        setupWith(ExploreItem.instance, ExploreItem::class.java)
        setupWith(EmptyViewItem.instance, EmptyViewItem::class.java)
        setHasStableIds(true)
    }

    override fun getItemId(position: Int): Long {
        val item = dataSource.items.getOrNull(position)

        if (item != null && item.value is ExploreInfo) {
            return (item.value as ExploreInfo).userId
        }
        return super.getItemId(position)
    }
}
