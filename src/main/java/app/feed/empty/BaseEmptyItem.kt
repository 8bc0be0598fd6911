/*
 * Base for list items that inflate one fixed layout and wrap values in a DataModel tagged with
 * this item's priority; subclasses supply only bind.
 */
package app.feed.empty

import android.view.ViewGroup
import adapter.ItemBinder
import adapter.LayoutItem
import ui.list.item.DataModel
import viewholder.BaseViewHolder

abstract class BaseEmptyItem(private val layoutResId: Int) : LayoutItem(), ItemBinder<DataModel<*>> {
    
    /**
     * The model takes its priority from getPriority, so it stays tied to this item type; a null
     * data leaves value null.
     */
    fun <T : Any?> createItem(data: T?): DataModel<T> {
        val dataModel = DataModel<T>()
        dataModel.priority = getPriority()
        dataModel.value = data
        return dataModel
    }
    
    /**
     * Each read creates a new object of the runtime subclass through its no-argument constructor,
     * so every subclass needs one.
     */
    final override val binder: ItemBinder<DataModel<*>>?
        get() {
            @Suppress("UNCHECKED_CAST")
            return javaClass.getConstructor().newInstance() as ItemBinder<DataModel<*>>
        }
    
    override val layoutId: Int
        get() = layoutResId
    
    override fun createViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<DataModel<*>> {
        val view = BaseViewHolder.inflateView(parent.context, layoutId, parent)
        return BaseViewHolder(view)
    }
    
    abstract override fun bind(holder: BaseViewHolder<DataModel<*>>, data: DataModel<*>, position: Int)
    
}
