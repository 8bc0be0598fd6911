/*
 * Routes list items to view holders in two steps. First, getItemViewType resolves an object to a
 * view type, with -1 meaning unresolved. It tries a DataModel's priority, then the class of its
 * wrapped value, then a Prioritized priority, and finally the object's own class. Second,
 * createViewHolder looks up the factory registered under that type and gives the new holder the
 * factory's binder as its listener. Registration stores factories by a nonzero layout id and can
 * also link a data class to that id.
 */
package adapter

import android.view.ViewGroup
import androidx.annotation.LayoutRes
import ui.list.item.DataModel
import ui.list.item.Prioritized
import viewholder.BaseViewHolder

/**
 * 数据类型展示管理器
 *
 * @param DATA 数据类型
 */
class ViewTypeRegistry<DATA> {
    /**
     * Keys are exact runtime classes, because lookups use javaClass equality, so a subclass of a
     * registered class does not match.
     */
    val viewTypeByDataClass: MutableMap<Class<*>, Int> = LinkedHashMap()
    val factoriesByLayout: MutableMap<Int, ItemViewFactory<DATA>> = LinkedHashMap()

    fun mapDataClass(viewType: Int, dataClass: Class<*>) {
        // -1 is the unresolved result of getItemViewType, so it is never stored as a mapping.
        if (viewType == -1) {
            return
        }
        viewTypeByDataClass[dataClass] = viewType
    }

    fun createViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<DATA>? {
        var viewHolder: BaseViewHolder<DATA>? = null
        // An unregistered view type yields null rather than a holder.
        if (factoriesByLayout.containsKey(viewType)) {
            val factory = factoriesByLayout[viewType]
            viewHolder = factory?.createViewHolder(parent, viewType)
            viewHolder?.listener = factory?.binder
        }
        return viewHolder
    }

    fun getItemViewType(data: Any): Int {
        var viewType = -1
        // Example: a DataModel with priority -1 that wraps a String, with String mapped to layout
        // L, resolves to L. If String were unmapped, the lookup falls through to the DataModel's
        // own class.
        if (data is DataModel<*>) {
            viewType = data.priority
            if (viewType == -1) {
                val obj = data.value
                if (obj != null) {
                    viewType = viewTypeByDataClass[obj.javaClass] ?: -1
                }
            }
        } else if (data is Prioritized) {
            viewType = data.getPriority()
        }
        if (viewType != -1) {
            return viewType
        }
        // This fallback also covers DataModel and Prioritized objects whose priority came back as
        // -1.
        viewType = viewTypeByDataClass[data.javaClass] ?: -1
        return if (viewType != -1) {
            viewType
        } else -1
    }

    /**
     * 注册展示类型
     *
     * @param itemViewType 展示布局的类型
     * @param supplier     构建视图和事件监听相关
     * @param dataClass    需要展示的数据类型
     */
    fun registerFactory(
        @LayoutRes itemViewType: kotlin.Int,
        supplier: ItemViewFactory<DATA>,
        dataClass: Class<*>? = null
    ) {
        // 0 is never a valid resource id, so the registration is ignored. Registering an id again
        // replaces the earlier factory.
        if (itemViewType == 0) {
            return
        }
        factoriesByLayout[itemViewType] = supplier
        if (dataClass != null) {
            mapDataClass(itemViewType, dataClass)
        }
    }

    /**
     * 简单注册展示类型
     *
     * @param itemViewType 展示布局的类型
     * @param onBind       数据显示时候的事件
     * @param dataClass    需要展示的数据类型
     */
    fun registerLayout(
        @LayoutRes itemViewType: Int,
        onBind: ItemBinder<DATA>,
        dataClass: Class<*>? = null
    ) {
        if (itemViewType == 0) {
            return
        }
        // The view type doubles as the layout to inflate, so each layout id maps to exactly one
        // simple factory.
        val supplier = LayoutViewHolderCreator<DATA>(itemViewType)
        registerFactory(itemViewType, SimpleItemType(supplier, onBind), dataClass)
    }

    /**
     * The layout is fixed when the creator is built, and the itemViewType argument passed at
     * creation is not used.
     */
    class LayoutViewHolderCreator<DATA>(@LayoutRes private val layoutResId: Int) :
        (ViewGroup, Int) -> BaseViewHolder<DATA> {
        fun createHolder(parent: ViewGroup, itemViewType: Int): BaseViewHolder<DATA> {
            val itemView = BaseViewHolder.inflateView(
                parent.context, layoutResId, parent
            )
            return BaseViewHolder(itemView)
        }

        override fun invoke(parent: ViewGroup, itemViewType: Int): BaseViewHolder<DATA> {
            return createHolder(parent, itemViewType)
        }
    }

    /**
     * 简单注册展示类型
     *
     * @param itemViewType 展示布局的类型
     * @param onCreate     创建BaseViewHolder的构造器
     * @param onBind       数据显示时候的事件
     * @param dataClass    需要展示的数据类型
     */
    fun registerCreator(
        @LayoutRes itemViewType: Int,
        onCreate: (ViewGroup, Int) -> BaseViewHolder<DATA>,
        onBind: ItemBinder<DATA>,
        dataClass: Class<*>? = null
    ) {
        // Uses the same zero-id guard as registerLayout, and the caller supplies its own holder
        // constructor.
        if (itemViewType == 0) {
            return
        }
        registerFactory(itemViewType, SimpleItemType(onCreate, onBind), dataClass)
    }
}
