/*
 * Frames a subclass's content inside a shared dialog layout that has a title bar and a close
 * button. onCreateView inflates the binding, then setupViews fills in the title, wires the close
 * button and asks createContentView for the body. The body is added to the content container only
 * if it is not already attached. The binding is null until onCreateView, so the title and padding
 * helpers do nothing before then.
 */
package dialog2

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import app.dialog3.ListenerDialogFragment
import app.time.WindowHelper
import app.ui.binding2.DialogBaseBinding
import app.ui.feedback.attachZoom
import com.soldavik.android.R

abstract class BaseDialog : ListenerDialogFragment() {

    private var contentView: View? = null

    private var rootView: View? = null

    protected var binding: DialogBaseBinding? = null

    protected var title: CharSequence? = ""
        set(value) {
            field = value
            updateTitle(value)
        }

    init {
        // The style is set in the constructor so it is already in place when the dialog is
        // created.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.DialogFragmentStyle)
    }

    fun updateTitle(title: CharSequence?) {
        binding?.dialogTitle?.text = title
        // Visibility follows the stored title property, so an empty or null title hides the whole
        // title row.
        if (TextUtils.isEmpty(this.title)) {
            binding?.dialogTitleLayout?.visibility = View.GONE
        } else {
            binding?.dialogTitleLayout?.visibility = View.VISIBLE
        }
    }

    fun setupViews() {
        binding?.apply {
            WindowHelper.setStatusBarColorIfSupported(dialog?.window, R.color.transparent)
            updateTitle(this@BaseDialog.title)
            dialogClose.attachZoom().setOnClickListener { onCloseClicked(it) }
            val contentVIewContainer = this.dialogCustomContentViewContainer
            contentView = createContentView(contentVIewContainer)
            contentView?.let {
                // Adding a view that already has a parent would throw. One example is the
                // container that View.inflate returns when it is given a root.
                if (it.parent == null) {
                    contentVIewContainer.addView(it)
                }
            }
        }
    }

    fun setBottomPadding(bottom: Int) {
        binding?.root?.let {
            it.setPadding(it.paddingStart, it.paddingTop, it.paddingEnd, bottom)
        }
    }

    protected abstract fun createContentView(parent: ViewGroup): View?

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DialogBaseBinding.inflate(inflater, container, false)
        rootView = binding!!.root

        setupViews()
        // Taps outside the window do not close the dialog.
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.window?.setDimAmount(0.8f)
        return rootView
    }

    private fun onCloseClicked(v: View) {
        dismiss()
    }

    protected fun isInvalid(): Boolean {
        // Returns true once the fragment has no context or is detached, so callers can skip UI
        // work at that point.
        return context == null || isDetached
    }
}
