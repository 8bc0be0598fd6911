/*
 * Wraps a function that inflates a layout and returns its binding of type T.
 */
package app.viewbinding

import android.view.LayoutInflater
import android.view.ViewGroup

fun interface ViewBindingInflater<T> {
    fun inflate2(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): T
}
