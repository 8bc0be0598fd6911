/*
 * Shows a binding dialog pinned to the bottom of the screen at full width and content height. It
 * can also post work onto the binding root while the fragment is added.
 */
package app.dialog3

import android.annotation.SuppressLint
import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import androidx.appcompat.app.AppCompatDialog
import androidx.viewbinding.ViewBinding
import app.datepicker.ResourceIds

abstract class BottomDialogFragment<T : ViewBinding> : BindingDialogFragment<T>() {
    init {
        // Runs after the parent's init, so this bottom style replaces the parent's style.
        setStyle(STYLE_NO_FRAME, ResourceIds.style.dialogBottom)
        setCancelOnTouchOutside(false)
    }

    @SuppressLint("MissingSuperCall")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        // The bottom layout is applied a second time after the superclass setup, so the gravity
        // and size from onCreateDialog are set again.
        super.onActivityCreated(savedInstanceState)
        // 再次设置底部窗口布局
        applyBottomLayout(dialog)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return AppCompatDialog(requireContext(), theme).also {
            applyBottomLayout(it)
        }
    }

    fun applyBottomLayout(dialog: Dialog?) {
        dialog?.window?.apply {
            setGravity(Gravity.BOTTOM)
            setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        }
    }

    fun postDelayedOnRoot(cmd: Runnable, delay: Long) {
        if (isAdded && context != null) {
            // Nothing is posted when the binding or its root is null.
            binding?.root?.postDelayed(cmd, delay)
        }
    }

    fun post(cmd: Runnable) = postDelayedOnRoot(cmd, 0)
}
