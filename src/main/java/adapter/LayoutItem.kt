/*
 * Base for item factories that build DataModel view holders and key themselves by layout resource
 * id. The companion offers shortcuts for binding-based and plain inflation.
 */
package adapter

import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.viewbinding.ViewBinding
import app.viewbinding.ViewBindingInflater
import ui.list.item.DataModel
import ui.list.item.Prioritized
import viewholder.BaseViewHolder

abstract class LayoutItem : ItemViewFactory<DataModel<*>>, Prioritized {

    /**
     * layoutId doubles as the view type: SetupAdapter registers the item under it, and it also
     * serves as the Prioritized priority.
     */
    override fun getPriority() = layoutId

    abstract val layoutId: Int

    companion object {
        inline fun <reified VB : ViewBinding> createViewHolder(
            parent: ViewGroup,
            inflate: ViewBindingInflater<VB>
        ): BaseViewHolder<DataModel<*>> =
            BaseViewHolder.create(parent, inflate)

        @JvmStatic
        fun inflateView(@LayoutRes layoutResId: Int, parent: ViewGroup): View {
            return BaseViewHolder.inflateView(parent.context, layoutResId, parent)
        }
    }
}
