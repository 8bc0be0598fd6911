package app.viewbinding

import android.view.LayoutInflater
import android.view.ViewGroup

/**
 * Inflates a new T, with the parent and attach flag passed straight through.
 */
// Slip fixed: callers pass a binding's static inflate for it, so it is a fun interface.
fun interface ViewBindingInflater<T> {
    fun inflate2(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): T
}
