/*
 * Provides a themed AppCompatDialog so the show and dismiss notifications of
 * ListenerDialogFragment work with an ordinary dialog window.
 */
package app.dialog3

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AppCompatDialog

/**
 * 以 [AppCompatDialog] 作为对话框的 [ListenerDialogFragment]。
 */
open class PlainDialogFragment : ListenerDialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return AppCompatDialog(requireContext(), theme)
    }
}
