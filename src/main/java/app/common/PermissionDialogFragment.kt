/*
 * Dialog fragment for a permission request, filled from the TipDialog.Params its nested builder
 * collects. create() passes those params into the new fragment; onViewBound copies the title,
 * message and button texts into the binding and wires the clicks to the params' actions.
 */
package app.common

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import app.dialog3.BindingDialogFragment
import app.ui.binding2.PermissionRequestDialogBinding
import com.soldavik.android.R
import dialog2.TipDialog

class PermissionDialogFragment() : BindingDialogFragment<PermissionRequestDialogBinding>() {
    class PermissionDialogFragmentFactory(dialogTag: String, activity: FragmentActivity) : TipDialog.AbstractDialogBuilder<PermissionDialogFragment>(dialogTag, activity) {
        override fun create(): PermissionDialogFragment {
            val dialogFragment = PermissionDialogFragment()
            // buttonListener is set only by the factory; a fragment recreated by the system has
            // none and closes in onCreate.
            dialogFragment.buttonListener = params
            return dialogFragment
        }
    }


    /**
     * Null whenever the fragment wasn't made by the factory, and then every click does nothing.
     */
    private var buttonListener: TipDialog.Params? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Uses the state-loss variant so the dismiss does not throw if the state is already saved.
        if (savedInstanceState != null) dismissAllowingStateLoss()
    }

    init {
        // setStyle has to run before the dialog is created, so it is set at construction.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.LagoUI_DialogFragmentStyle)
    }


    /**
     * Runs cancelAction; it is attached to the subtitle button, while onCancelClick below runs
     * okAction for the OK-text button.
     */
    private fun onConfirmClick(view: View) {
        buttonListener?.cancelAction?.invoke()
    }

    private fun onCancelClick(view: View) {
        buttonListener?.okAction?.invoke()
    }

    private fun onCloseClick(view: View) {
        buttonListener?.cancelAction?.invoke()
    }


    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): PermissionRequestDialogBinding {
        return PermissionRequestDialogBinding.inflate(inflater, container, false)
    }

    override fun onViewBound(view: View) {
        super.onViewBound(view)

        binding?.dlgTitle?.setText(buttonListener?.title)
        binding?.buttons?.infoText?.setText(buttonListener?.okText)
        binding?.buttons?.dateText?.setText(buttonListener?.subtitle)
        binding?.dlgContent?.setText(buttonListener?.message)
        // The subtitle button is only made visible here; with no subtitle it keeps its layout
        // visibility.
        if (!buttonListener?.subtitle.isNullOrEmpty()) {
            binding?.buttons?.dateText?.visibility = View.VISIBLE
        }

        binding?.buttons?.dateText?.setOnClickListener(View.OnClickListener { view ->
            onConfirmClick(
                view
            )
        })
        binding?.ivClose?.setOnClickListener(View.OnClickListener { view -> onCloseClick(view) })
        binding?.buttons?.infoText?.setOnClickListener { view ->
            onCancelClick(
                view
            )
        }
    }
}
