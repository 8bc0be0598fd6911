/*
 * Shows a cancelable loading dialog with an optional message, found by TAG in the activity's
 * fragment manager. The companion methods ignore a null activity. show dismisses any existing
 * indicator before adding a new one. dismissDelayed keeps the dialog up until it has been shown
 * for the requested time and posts the remaining wait on a main-thread handler; any dismissal
 * clears that pending post.
 */
package app.datepicker

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import app.R
import app.dialog4.SafeDialogFragment
import kotlin.jvm.JvmStatic

/**
 *@描述: 加载提示弹窗, 通过伴生对象的静态方法显示和隐藏
 */
class LoadingIndicatorFragment : SafeDialogFragment() {
    /**
     * Set when the instance is created, which show does just before showing it.
     */
    private var startTime: Long = System.currentTimeMillis()
    private val handler: Handler = Handler(Looper.getMainLooper())
    /**
     * Posted by dismissAfterDelay; exceptions from dismissing are swallowed.
     */
    private val dismissRunnable: Runnable = Runnable {
        try {
            dismissAllowingStateLoss()
        } catch (ignored: Exception) {
        }
    }
    /**
     * Read only in onCreateDialog, so it must be set before show.
     */
    var message: CharSequence? = null

    init {
        setStyle(STYLE_NORMAL, R.style.LoadingIndicator)
        isCancelable = true
    }

    fun dismissAfterDelay(delayed: Long) {
        val deltaTime: Long = System.currentTimeMillis() - startTime
        // For example, with delayed 500 and the dialog shown 200 ms ago, the dismiss is posted
        // after 300 ms; an elapsed time of 0 ms, or of at least delayed, dismisses at once.
        if (deltaTime >= 1 && deltaTime < delayed) {
            handler.postDelayed(dismissRunnable, delayed - deltaTime)
        } else {
            dismissAllowingStateLoss()
        }
    }

    override fun dismissAllowingStateLoss() {
        super.dismissAllowingStateLoss()
        // Drops a pending delayed dismiss so that it cannot run after this one.
        handler.removeCallbacksAndMessages(null)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val contentView =
            LayoutInflater.from(requireActivity()).inflate(R.layout.fragment_loading_indicator, null)

        val textView = contentView.findViewById<TextView>(android.R.id.text1)
        textView?.let {
            // A null or empty message hides the text view.
            if (message == null || message?.isEmpty() == true) {
                it.visibility = View.GONE
            } else {
                it.visibility = View.VISIBLE
                it.text = message
            }
        }

        val dialog =
            AlertDialog.Builder(requireActivity()).setView(contentView).setCancelable(true).create()
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Touching outside does not close the dialog.
        dialog.setCanceledOnTouchOutside(false)
        return dialog
    }

    companion object {
        const val TAG: String = "LoadingIndicatorFragment"

        /**
         * 展示加载进度弹窗
         */
        @JvmStatic
        fun show(
            activity: FragmentActivity?, text: CharSequence? = null, cancelable: Boolean = true
        ) {
            if (activity == null) {
                return
            }
            val manager: FragmentManager = activity.supportFragmentManager
            val old = manager.findFragmentByTag(TAG) as DialogFragment?
            old?.dismissAllowingStateLoss()
            // The earlier indicator was dismissed above, so this one replaces it instead of
            // stacking on it.
            val fragment: LoadingIndicatorFragment = LoadingIndicatorFragment()
            fragment.message = text
            // Overrides the cancelable default set in init.
            fragment.setCancelable(cancelable)
            fragment.showsDialog = true
            fragment.show(manager, TAG)
        }

        /**
         * 隐藏加载弹窗
         */
        @JvmStatic
        fun dismiss(activity: FragmentActivity?) {
            if (activity == null) {
                return
            }
            val old: Fragment? =
                activity.supportFragmentManager.findFragmentByTag(TAG)
            // Dismisses any DialogFragment under TAG, not just this type.
            if (old is DialogFragment) {
                old.dismissAllowingStateLoss()
            }
        }

        /**
         * 延迟隐藏加载弹窗 (弹窗显示满延迟时间后隐藏)
         */
        @JvmStatic
        fun dismissDelayed(activity: FragmentActivity?, delayed: Long) {
            if (activity == null) {
                return
            }
            val old = activity.supportFragmentManager.findFragmentByTag(TAG)
            // Only this type supports a delay; any other DialogFragment under TAG is dismissed at
            // once.
            if (old is LoadingIndicatorFragment) {
                old.dismissAfterDelay(delayed)
            } else if (old is DialogFragment) {
                old.dismissAllowingStateLoss()
            }
        }
    }
}
