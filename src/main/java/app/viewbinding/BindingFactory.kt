package app.viewbinding

import android.view.View

/**
 * Builds a T around a view that already exists, without inflating anything.
 */
// Slip fixed: callers pass a binding's bind function for it, so it is a fun interface.
fun interface BindingFactory<T> {
    fun create(root:View):T
}
