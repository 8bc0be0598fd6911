/*
 * Shows the same Params-driven tip dialog on top of the BaseDialog from the dialog package, using
 * a second layout. The V2 builder reuses TipDialog's builder and passes its Params to the new
 * dialog. setupCustomView then copies the title, dismiss listener, message and button settings
 * into the views.
 */
package dialog2

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.soldavik.android.R
import dialog.BaseDialog

class TipDialogV2 : BaseDialog() {

    private var params: TipDialog.Params? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // As with TipDialog, a dialog the system re-creates has no Params and closes at once.
        if (savedInstanceState != null) dismissAllowingStateLoss()
    }

    override fun getLayoutResId(): Int = R.layout.ludo_alert_dialog_2_content

    override fun inflateCustomView(parent: ViewGroup): View? {
        // The layout is inflated into the given parent, and the returned view goes to
        // setupCustomView.
        return View.inflate(context, getLayoutResId(), parent).also { setupCustomView(it) }
    }

    override fun setupCustomView(view: View) {
        setTitle(params?.title)
        onDismissListener = params?.dismissListener
        view.findViewById<TextView>(R.id.dlg_content)?.apply {
            text = params?.message
        }
        view.findViewById<TextView>(R.id.button_confirm)?.apply {
            visibility =
                if (params?.okVisible == true) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            if (params?.okText?.isNotEmpty() == true) {
                text = params!!.okText
            }
            // The confirm button goes through onCancelClicked, which runs okAction, so pressing
            // confirm triggers the OK action.
            setOnClickListener { onCancelClicked(it) }
        }
        view.findViewById<TextView>(R.id.button_cancel)?.apply {
            visibility =
                if (params?.cancelVisible == true) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            val str = params?.subtitle
            if (str.isNullOrEmpty().not()) {
                text = params!!.subtitle
            }
            // Likewise, the cancel button goes through onOkClicked, which runs cancelAction; its
            // label comes from subtitle.
            setOnClickListener { onOkClicked(it) }
        }
    }

    private fun onOkClicked(v: View) {
        dismiss()
        params?.cancelAction?.invoke()
    }

    private fun onCancelClicked(v: View) {
        dismiss()
        params?.okAction?.invoke()
    }

    class TipDialogV2Builder(tag: String, activity: FragmentActivity) :
        TipDialog.AbstractDialogBuilder<TipDialogV2>(tag, activity) {
        override fun create(): TipDialogV2 {
            // The qualified this picks the builder's Params, the same object the setters filled.
            return TipDialogV2().also { it.params = this@TipDialogV2Builder.params }
        }
    }
}
