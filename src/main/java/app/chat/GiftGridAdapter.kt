/*
 * Grid adapter for the gift supplier item delegate that shows at most eight items.
 */
package app.chat

import adapter.SetupAdapter

// 礼物列表适配器（8项内）
class GiftGridAdapter : SetupAdapter() {
    init { setupWith(GiftSupplierItemDelegate.instance, GiftSupplierItemDelegate::class.java) }
    /**
     * 12 items report 8, and 5 report 5.
     */
    override fun getItemCount(): Int = super.getItemCount().coerceAtMost(8)
}
