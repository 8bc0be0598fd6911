/*
 * Builds the dialog's content view from a ViewBinding. Subclasses create the binding and receive
 * onViewBound with its root. The base keeps the touch-outside cancel setting until a dialog exists
 * and dims the window behind.
 */
package app.dialog3

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import app.datepicker.ResourceIds

abstract class BindingDialogFragment<T : ViewBinding> : ListenerDialogFragment() {
    var binding: T? = null

    /**
     * Null until set; kept so the value can be applied to a dialog created after the setter was
     * called.
     */
    private var cancelOnTouchOutside: Boolean? = null

    init {
        setStyle(STYLE_NO_FRAME, ResourceIds.style.dialogBinding)
        setCancelOnTouchOutside(false)
    }

    fun setCancelOnTouchOutside(cancel: Boolean) {
        cancelOnTouchOutside = cancel
        dialog?.setCanceledOnTouchOutside(cancel)
    }

    fun isUnattached() = context == null || isDetached
    abstract fun createBinding(inflater: LayoutInflater, c: ViewGroup?): T
    open fun onViewBound(rootView: View) {
    }

    /**
     * 子类不要复写该方法，而是复写 [createBinding]
     */
    final override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Dims whatever lies behind the dialog window to 80%.
        dialog?.window?.setDimAmount(0.8f)
        cancelOnTouchOutside?.let {
            dialog?.setCanceledOnTouchOutside(it)
        }
        this.binding = createBinding(inflater, container)
        binding?.apply {
            val root = this.root
            onViewBound(root)
        }
        return binding!!.root
    }
}
