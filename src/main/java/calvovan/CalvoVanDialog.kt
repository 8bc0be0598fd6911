/*
 * Base for the mode confirmation dialogs: it calls setupViews once the view exists and offers two
 * confirm actions, which ask CalvoVanMode to change state and then close the dialog. Its static
 * helpers open the relax or active-time dialog from Java or Kotlin.
 */
package calvovan

import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.viewbinding.ViewBinding
import app.dialog3.BindingDialogFragment

/**
 * 赚钱模式确认对话框基类
 */
abstract class CalvoVanDialog<T : ViewBinding> : BindingDialogFragment<T>() {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    abstract fun setupViews()

    fun onRestConfirmed() {
        CalvoVanMode.requestRest()
        dismissAllowingStateLoss()
    }

    fun onActiveConfirmed() {
        CalvoVanMode.startActivePeriod()
        dismissAllowingStateLoss()
    }

    companion object {
        @JvmStatic
        fun showActiveTime(activity: FragmentActivity) {
            ActiveTimeConfirmDialog.show(activity)
        }

        @JvmStatic
        fun showRelax(activity: FragmentActivity) {
            RelaxConfirmDialog.show(activity, true)
        }

        @JvmStatic
        fun showRelaxOnce(activity: FragmentActivity) {
            val factory: RelaxConfirmDialog.RelaxDialogFactory = RelaxConfirmDialog.RelaxDialogFactory
            // Returns without showing when a relax dialog is already added under its tag;
            // otherwise the new one is shown as not cancelable.
            if (factory.isShowing(activity)) {
                return
            }
            factory.show(activity, false)
        }
    }
}
