package app.viewbinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import res.ids.ViewTagIds

/** Binds an existing view or inflates a new one, through a factory object or a `Binding::bind` reference. */
object ViewBindings {
    @JvmStatic
    fun <T> bind(rootView: View, factory: BindingFactory<T>): T = factory.create(rootView)

    @JvmStatic
    fun <T> bind(rootView: View, bind: (View) -> T): T = bind(rootView)

    @JvmStatic
    fun <T : ViewBinding> inflate(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        attachToParent: Boolean,
        inflate: ViewBindingInflater<T>
    ): T = ViewBindingCreator.inflate(inflater, parent, attachToParent, inflate)
}

/** The binding kept in the view's tag under [tagId], or a new one made by [factory] and kept there. */
inline fun <reified T> View.getBinding(tagId: Int, factory: BindingFactory<T>): T =
    getTag(tagId) as? T ?: factory.create(this).also { setTag(tagId, it) }

/** The binding kept in the view's binding tag, or a new one made by [bind] and kept there. */
inline fun <reified T> View.getBinding(bind: (View) -> T): T =
    getTag(ViewTagIds.TAG_BINDING) as? T ?: bind(this).also { setTag(ViewTagIds.TAG_BINDING, it) }

inline fun <reified T> RecyclerView.ViewHolder.withViewBinding(bind: (View) -> T): T = itemView.getBinding(bind)
