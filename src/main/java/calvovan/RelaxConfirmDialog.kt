/*
 * Confirmation dialog for switching to rest: its relax button asks CalvoVanMode for the rest state
 * and closes the dialog, while its active button swaps in the active-time dialog. The companion
 * shows it under a fixed tag and reports whether a fragment with that tag is added, which the base
 * class checks to avoid stacking a second copy.
 */
package calvovan

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import app.ui.binding2.EarnModeRelaxDialogBinding

class RelaxConfirmDialog : CalvoVanDialog<EarnModeRelaxDialogBinding>() {
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): EarnModeRelaxDialogBinding {
        return EarnModeRelaxDialogBinding.inflate(inflater, container, false)
    }

    override fun setupViews() {
        binding?.buttonActive?.setOnClickListener { clicked ->
            ActiveTimeConfirmDialog.show(requireActivity())
            this.dismissAllowingStateLoss()
        }
        binding?.buttonRelax?.setOnClickListener { clicked ->
            this.onRestConfirmed()
        }
    }

    companion object RelaxDialogFactory {
        const val TAG = "CalvoVanModeRelaxConfirmDialog"

        fun show(activity: FragmentActivity, isCancelable: Boolean = true) {
            val dialog = RelaxConfirmDialog()
            dialog.isCancelable = isCancelable
            dialog.setCancelOnTouchOutside(isCancelable)
            dialog.show(activity.supportFragmentManager, TAG)
        }

        fun isShowing(activity: FragmentActivity): Boolean {
            val fragment = activity.supportFragmentManager.findFragmentByTag(TAG)
            // A fragment found by tag but not yet added counts as not showing.
            return fragment != null && fragment.isAdded
        }
    }
}
