/*
 * Wraps a creation lambda and an optional binder as an ItemViewFactory; createViewHolder passes
 * parent and view type straight to onCreate.
 */
package adapter

import android.view.ViewGroup
import viewholder.BaseViewHolder

internal class SimpleItemType<DATA>(
    val onCreate: (parent: ViewGroup, viewType: Int) -> BaseViewHolder<DATA>,
    val onBind: ItemBinder<DATA>?,
) : ItemViewFactory<DATA> {
    override val binder: ItemBinder<DATA>?
        get() = onBind

    override fun createViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<DATA> {
        return onCreate(parent, viewType)
    }
}
