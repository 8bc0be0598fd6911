/*
 * Fills a BaseViewHolder from one data item and its position.
 */
package adapter

import viewholder.BaseViewHolder

/**
 * Adapter Item 视图绑定
 */

fun interface ItemBinder<T> {
    fun bind(holder: BaseViewHolder<T>, data: T, position: Int)
}
