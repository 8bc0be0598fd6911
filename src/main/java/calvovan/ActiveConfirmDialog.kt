/*
 * Confirmation dialog for switching to the active state. Its active button starts the active
 * period through the base class and closes the dialog. Its relax button opens the cancelable relax
 * dialog in its place. The companion builds the dialog and shows it under a fixed tag, and one
 * flag sets both back-press cancelling and outside-touch cancelling.
 */
package calvovan

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import app.ui.binding2.EarnModeActiveConfirmDialogBinding

class ActiveConfirmDialog : CalvoVanDialog<EarnModeActiveConfirmDialogBinding>() {
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): EarnModeActiveConfirmDialogBinding {
        return EarnModeActiveConfirmDialogBinding.inflate(inflater, container, false)
    }

    override fun setupViews() {
        binding?.activeButton?.setOnClickListener { clicked ->
            this.onActiveConfirmed()
        }
        binding?.relaxButton?.setOnClickListener { clicked ->
            RelaxConfirmDialog.show(requireActivity(), true)
            this.dismissAllowingStateLoss()
        }
    }

    companion object ActiveDialogFactory {
        const val TAG = "CalvoVanModeActiveConfirmDialog"

        fun show(activity: FragmentActivity, isCancelable: Boolean = true) {
            val dialog = ActiveConfirmDialog()
            dialog.setCancelOnTouchOutside(isCancelable)
            dialog.isCancelable = isCancelable
            dialog.show(activity.supportFragmentManager, TAG)
        }
    }
}
