/*
 * Creates view bindings through caller-supplied factories; inflate also stores the binding in the
 * root view's TAG_BINDING tag so ViewHolder helpers can find it later, while bind leaves the tag
 * untouched.
 */
package app.viewbinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import res.ids.ViewTagIds

object ViewBindingCreator {
    fun <T : ViewBinding> bind(rootView: View, bind: BindingFactory<T>): T {
        return bind.create(rootView)
    }
    
    fun <T : ViewBinding> inflate(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        attachToParent: Boolean,
        inflate: ViewBindingInflater<T>
    ):T{
        return inflate.inflate2(inflater, parent, attachToParent).also {
            it.root.setTag(ViewTagIds.TAG_BINDING, it)
        }
    }
}
