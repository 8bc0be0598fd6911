/*
 * Calls the given binding function with this view and returns its result.
 */
package view

import android.view.View
import androidx.viewbinding.ViewBinding

object ViewBindingUtils {
    @JvmStatic
    fun <T : ViewBinding> View.bindView(bind: (View) -> T): T = bind(this)
}
