/*
 * Pairs a view-holder factory with an optional binder, which ViewTypeRegistry assigns as each
 * created holder's listener.
 */
package adapter

import android.view.ViewGroup
import viewholder.BaseViewHolder

interface ItemViewFactory<DATA> : ViewHolderFactory<BaseViewHolder<DATA>> {
    override fun createViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<DATA>
    val binder: ItemBinder<DATA>?
}
