/*
 * Base for dialog fragments that wrap a subclass layout in a shared frame with a title. The
 * fragment inflates the frame binding. Once the view is bound, it sets a transparent status bar
 * colour, writes the stored title, and asks the subclass to inflate and set up its layout inside
 * the dlgCustom container. The title and padding setters touch the binding only when it exists, so
 * a title set before showing stays in the field until onViewBound applies it.
 */
package dialog

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.CallSuper
import app.dialog3.BindingDialogFragment
import com.soldavik.android.R
import app.ui.binding2.StyleDialogBaseBinding
import app.time.WindowHelper

abstract class BaseDialog : BindingDialogFragment<StyleDialogBaseBinding>() {
    init {
        setStyle(STYLE_NO_FRAME, R.style.LagoUI_DialogFragmentStyle)
    }

    var customView: View? = null

    @JvmField
    var title: CharSequence? = ""

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): StyleDialogBaseBinding {
        return StyleDialogBaseBinding.inflate(inflater, container, false)
    }

    @CallSuper
    override fun onViewBound(view: View) {
        super.onViewBound(view)
        val binding = binding ?: return
        WindowHelper.setStatusBarColorIfSupported(dialog?.window, R.color.transparent)
        setTitleText(title)
        val container = binding.dlgCustom
        customView = inflateCustomView(container)
        // View.inflate with a non-null parent attaches the layout and returns that parent, so the
        // result normally already has a parent; only a detached view returned by an override is
        // added here.
        customView?.let { itemView ->
            if (itemView.parent == null) {
                container.addView(itemView)
            }
        }
    }

    open fun inflateCustomView(parent: ViewGroup): View? {
        val view = View.inflate(context, this.getLayoutResId(), parent)
        this.setupCustomView(view)
        return view
    }

    abstract fun getLayoutResId(): Int

    abstract fun setupCustomView(view: View)

    /** Whether a tap outside closes the dialog (added: the language dialog turns it on). */
    fun setOptionEnabled(enabled: Boolean) {
        dialog?.setCanceledOnTouchOutside(enabled)
    }

    fun setTitle(title: CharSequence?) {
        this.title = title
        setTitleText(title)
    }

    fun setTitleText(title: CharSequence?) {
        binding?.dlgTitle?.text = title
    }

    fun setBottomPadding(bottomPadding: Int) {
        val root = binding?.root ?: return
        root.setPaddingRelative(root.paddingStart, root.paddingTop, root.paddingEnd, bottomPadding)
    }
}
