/*
 * Dialog that shows the window of an active period starting now and lets the user move on to the
 * active or the relax confirmation, closing itself in both cases. The companion keeps building
 * separate from showing, so a caller can pass the built dialog to another component to show.
 */
package calvovan

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import app.ui.binding2.CalvoVanModeActiveTimeDialogBinding
import java.util.concurrent.TimeUnit

class ActiveTimeConfirmDialog : CalvoVanDialog<CalvoVanModeActiveTimeDialogBinding>() {
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): CalvoVanModeActiveTimeDialogBinding {
        return CalvoVanModeActiveTimeDialogBinding.inflate(inflater, container, false)
    }

    override fun setupViews() {
        binding?.buttonActive?.setOnClickListener { clicked ->
            ActiveConfirmDialog.show(requireActivity(), true)
            this.dismissAllowingStateLoss()
        }
        binding?.buttonRelax?.setOnClickListener { clicked ->
            RelaxConfirmDialog.show(requireActivity(), true)
            this.dismissAllowingStateLoss()
        }

        // The range starts at the current time, not at the loaded period; e.g. a clamped span of
        // 5400 s opened at 13:50 labels 13:50 to 15:20.
        val startMillis = System.currentTimeMillis()
        val durationMillis = TimeUnit.SECONDS.toMillis(CalvoVanMode.getClampedDurationSeconds())
        val endMillis = startMillis + durationMillis
        binding?.timeRangeLabel?.let { timeRangeLabel ->
            timeRangeLabel.bindTimeRange(startMillis, endMillis)
        }
    }

    companion object ActiveTimeDialogFactory {
        const val TAG = "CalvoVanModeActiveTimeConfirmDialog"

        /**
         * The activity argument is not used while building.
         */
        fun create(activity: FragmentActivity, isCancelable: Boolean = true): ActiveTimeConfirmDialog {
            val dialog = ActiveTimeConfirmDialog()
            dialog.setCancelOnTouchOutside(isCancelable)
            dialog.isCancelable = isCancelable
            return dialog
        }

        fun show(activity: FragmentActivity, isCancelable: Boolean = true) {
            val dialog = create(activity, isCancelable)
            dialog.show(activity.supportFragmentManager, TAG)
        }
    }
}
