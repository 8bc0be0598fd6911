/*
 * Inflates a subclass layout into the dialog's content container and passes the returned view,
 * which is that container, to bindViews.
 */
package dialog2

import android.view.View
import android.view.ViewGroup

abstract class LayoutDialog : BaseDialog() {

    abstract fun getLayoutId(): Int

    abstract fun bindViews(view: View)

    override fun createContentView(parent: ViewGroup): View? {
        return View.inflate(context, getLayoutId(), parent).also { bindViews(it) }
    }
}
