/*
 * Caches a ViewBinding on a ViewHolder's itemView under TAG_BINDING; getOrCreateBinding returns
 * the cached one when the reified type check matches, otherwise builds one with the factory and
 * stores it, replacing any tag of another type.
 */
package app.viewbinding

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import res.ids.ViewTagIds

inline fun <reified T : ViewBinding> RecyclerView.ViewHolder.getTagBinding(): T? {
    return itemView.getTag(ViewTagIds.TAG_BINDING) as? T
}

inline fun <reified T:ViewBinding> RecyclerView.ViewHolder.getOrCreateBinding(bind:BindingFactory<T>):T{
    (itemView.getTag(ViewTagIds.TAG_BINDING) as? T)?.also {
        return it
    }
    return ViewBindingCreator.bind(this.itemView, bind).also {
        this.itemView.setTag(ViewTagIds.TAG_BINDING,it)
    }
}

fun <T : ViewBinding> RecyclerView.ViewHolder.setTagBinding(binding: T) {
    itemView.setTag(ViewTagIds.TAG_BINDING, binding)
}
