/*
 * Shows a message dialog with a title, an OK button and a cancel button, all configured through a
 * Params object. A builder fills Params, create() hands it to a new TipDialog, and show() replaces
 * any dialog under the same tag. When BaseDialog builds the content, bindViews copies Params into
 * the views and the title. Each button dismisses the dialog before running its action.
 */
package dialog2

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import app.dialog3.ListenerDialogFragment
import com.soldavik.android.R

class TipDialog : BaseDialog() {

    /**
     * Set only by TipDialogBuilder.create before show. A dialog built any other way keeps it null,
     * which leaves the texts empty and both buttons hidden.
     */
    private var params: Params? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Params and its actions are not saved, so a dialog the system re-creates closes at once.
        if (savedInstanceState != null) dismissAllowingStateLoss()
    }

    override fun createContentView(parent: ViewGroup): View? {
        // Given a parent, View.inflate attaches the layout and returns the parent container, so
        // BaseDialog skips adding it again.
        return View.inflate(context, getLayoutId(), parent).also { bindViews(it) }
    }

    fun getLayoutId(): Int {
        return R.layout.ludo_alert_dialog_content
    }

    private fun bindViews(rootView: View) {
        // This goes through the title setter, so the title row is shown or hidden right away,
        // because the binding already exists at this point.
        title = params?.title
        onDismissListener = params?.dismissListener
        rootView.findViewById<TextView>(R.id.tip_dialog_text)?.apply {
            text = params?.message
        }
        rootView.findViewById<TextView>(R.id.tip_dialog_ok)?.apply {
            visibility =
                if (params?.okVisible == true) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            // An empty or null okText keeps the label defined in the layout.
            if (params?.okText?.isNotEmpty() == true) {
                text = params!!.okText
            }
            setOnClickListener { onOkClicked(it) }
        }
        rootView.findViewById<TextView>(R.id.tip_dialog_cancel)?.apply {
            visibility =
                if (params?.cancelVisible == true) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            // The cancel button's label comes from subtitle, again only when it is non-empty.
            val str = params?.subtitle
            if (str.isNullOrEmpty().not()) {
                text = params!!.subtitle
            }
            setOnClickListener { onCancelClicked(it) }
        }
        // closeHidden is nullable; only true hides the close button, while false or null leave it
        // visible.
        if (params?.closeHidden == true) {
            binding?.dialogClose?.visibility = View.GONE
        }
    }

    private fun onOkClicked(v: View) {
        // The action runs after dismiss is requested; with no action set, the button just closes
        // the dialog.
        dismiss()
        params?.okAction?.invoke()
    }

    private fun onCancelClicked(v: View) {
        dismiss()
        params?.cancelAction?.invoke()
    }

    /**
     * By default both buttons are visible, all texts are empty and no actions are set.
     */
    class Params {
        var message: CharSequence? = ""
        var okText: CharSequence? = ""
        var title: CharSequence? = ""
        var cancelVisible: Boolean = true
        var subtitle: CharSequence? = ""
        var okVisible: Boolean = true
        var cancelAction: (() -> Unit)? = null
        var okAction: (() -> Unit)? = null
        var dismissListener: DialogInterface.OnDismissListener? = null
        var closeHidden: Boolean? = false
    }

    abstract class AbstractDialogBuilder<T : ListenerDialogFragment>(
        protected val tag: String,
        protected val activity: FragmentActivity,
    ) {

        protected val params: Params

        init {
            // Each builder owns one Params object that every setter writes into.
            params = Params()
        }

        /**
         * Every setter returns the builder itself, so calls can be chained.
         */
        fun setCancelVisible(visible: Boolean) = this.also { it.params.cancelVisible = visible }

        fun setDismissListener(listener: DialogInterface.OnDismissListener?) =
            this.also { it.params.dismissListener = listener }

        // Dismisses any dialog already shown under the same tag before showing the new one
        fun show(): T {
            val dialog = create()
            val fm = activity.supportFragmentManager
            // Looks up any fragment already registered under the same tag.
            val fragment = fm.findFragmentByTag(tag) as DialogFragment?
            fragment?.dismissAllowingStateLoss()
            dialog.show(fm, tag)
            return dialog
        }

        abstract fun create(): T

        fun setOkVisible(visible: Boolean) = apply { params.okVisible = visible }

        fun setOkText(text: CharSequence?) = apply { params.okText = text }

        /**
         * String resources are resolved through the activity when the setter is called, not when
         * the dialog is shown.
         */
        fun setTitleRes(@StringRes resId: Int) = apply { params.title = activity.getString(resId) }

        fun setMessage(msg: String) = apply { params.message = msg }

        fun setTitle(title: CharSequence) = apply { params.title = title }

        fun setSubtitle(text: CharSequence?) = apply { params.subtitle = text }

        fun setCloseHidden() = apply { params.closeHidden = true }

        fun setOkTextRes(@StringRes resId: Int) =
            apply { params.okText = activity.getString(resId) }

        fun setMessageRes(@StringRes resId: Int) =
            apply { params.message = activity.getString(resId) }

        fun setOkAction(listener: (() -> Unit)?) = this.also { params.okAction = listener }

        fun setCancelAction(listener: (() -> Unit)?) = this.also { params.cancelAction = listener }

        fun setSubtitleRes(@StringRes resId: Int) =
            this.also { params.subtitle = activity.getString(resId) }
    }

    class TipDialogBuilder(tag: String, activity: FragmentActivity) :
        AbstractDialogBuilder<TipDialog>(tag, activity) {

        override fun create(): TipDialog {
            // The dialog receives the builder's own Params object, not a copy.
            return TipDialog().also { it.params = params }
        }
    }
}
