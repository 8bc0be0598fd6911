/*
 * Wraps a function that builds a binding of type T from an existing root view.
 */
package app.viewbinding

import android.view.View

fun interface BindingFactory<T> {
    fun create(root:View):T
}
