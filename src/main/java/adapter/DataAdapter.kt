/*
 * Generic RecyclerView adapter backed by its own MutableDataList, whose edits notify this adapter
 * through getAdapter. Binding and attach/detach events are forwarded to BaseViewHolder. Holders
 * come from typeRegistry, then extraFactory, then an empty placeholder row.
 */
package adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.viewbinding.ViewBindingCreator
// The empty placeholder row is the app's EmptyFrameBinding.
import app.ui.binding.EmptyFrameBinding as ItemEmptyBinding
import ui.list.item.Prioritized
import viewholder.BaseViewHolder

/**
 * The data list is created during construction and captures this adapter, which is why LeakingThis
 * is suppressed.
 */
@Suppress("LeakingThis")
open class DataAdapter<DATA>(

) : RecyclerView.Adapter<BaseViewHolder<DATA>>() {

    val dataSource: DataSource<DATA> = object : MutableDataList<DATA>() {
        override fun getAdapter(): RecyclerView.Adapter<*> {
            return this@DataAdapter
        }
    }

    /**
     * Consulted only when typeRegistry yields no holder for the view type.
     */
    var extraFactory: ViewHolderFactory<BaseViewHolder<DATA>>? = null

    val typeRegistry = ViewTypeRegistry<DATA>()

    override fun onBindViewHolder(holder: BaseViewHolder<DATA>, position: Int) {
        holder.bind(dataSource[position], position)
    }

    override fun onViewDetachedFromWindow(holder: BaseViewHolder<DATA>) {
        super.onViewDetachedFromWindow(holder)
        holder.onDetached()
    }

    override fun getItemCount(): Int {
        return dataSource.size
    }

    /**
     * A null item gets the default type. A Prioritized item's priority wins unless it is -1.
     * Otherwise the registry's type is used unless it is -1, which means no registration. Example:
     * priority 7 gives type 7 even if the registry maps the item elsewhere.
     */
    override fun getItemViewType(position: Int): Int {
        val data = dataSource[position]?: return super.getItemViewType(position)
        (data as? Prioritized)?.getPriority()?.takeIf { it != -1 }?.let {
            return it
        }
        val itemViewType = typeRegistry.getItemViewType(data)
        if (itemViewType != -1) return itemViewType

        return super.getItemViewType(position)
    }

    override fun onViewAttachedToWindow(holder: BaseViewHolder<DATA>) {
        super.onViewAttachedToWindow(holder)
        holder.onAttached()
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<DATA> {
        return typeRegistry.createViewHolder(parent, viewType)
            ?: extraFactory?.createViewHolder(parent, viewType)
            ?: ViewBindingCreator.inflate(
                LayoutInflater.from(parent.context), parent, false, ItemEmptyBinding::inflate
            ).let {
                BaseViewHolder(it.root)
            }
    }
}
