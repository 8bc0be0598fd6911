/*
 * Shows and hides one loading dialog per activity, which is found in the fragment manager by a
 * single fixed tag. The companion's show function closes any dialog already under that tag before
 * adding a new one. Its dismiss functions first flush pending transactions, so a dialog that was
 * only just shown can still be found. Each instance records when it was created, and a delayed
 * dismiss uses that time and a main-thread handler to keep the dialog up until the requested span
 * has passed. The message must be set before the dialog is built, because onCreateDialog reads it
 * only once.
 */
package app.ui.feedback

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import databinding.LoadingDialogBinding
import app.dialog4.SafeDialogFragment
import com.soldavik.android.R.style as StyleResources

/**
 * 显示加载指示器。
 */
class LoadingDialogFragment : SafeDialogFragment() {
    private var message: CharSequence? = null
    /**
     * Set when the object is constructed, not when it is shown, so dismissAfter measures elapsed
     * time from creation.
     */
    private var startTime: Long = System.currentTimeMillis()
    private var handler: Handler = Handler(Looper.getMainLooper())
    /**
     * Posted by dismissAfter and cleared again by the dismissAllowingStateLoss override.
     */
    private val dismissRunnable = Runnable {
        dismissAllowingStateLoss()
    }

    companion object LoadingDialogHelper {
        const val TAG = "LoadingIndicatorFragment"

        /**
         * 显示加载消息。
         *
         * @param text 显示在加载框中的消息，默认为 null。
         * @param cancelable 是否可取消对话框，默认为 true。
         */
        @JvmStatic
        fun showLoading(activity: FragmentActivity?, text: CharSequence? = null, cancelable: Boolean = true) {
            if (activity == null) return

            val fragmentManager = activity.supportFragmentManager
            val loadingFragment = fragmentManager.findFragmentByTag(TAG) as DialogFragment?

            // 如果加载框已经存在，则先关闭
            loadingFragment?.dismissAllowingStateLoss()

            // 创建并显示新的加载框
            val newLoadingFragment = LoadingDialogFragment().apply {
                setMessage(text)
                setCancelable(cancelable)
                showsDialog = true
            }

            newLoadingFragment.show(fragmentManager, TAG)
        }

        /**
         * 取消显示加载提示框。
         */
        @JvmStatic
        fun dismissLoading(activity: FragmentActivity?) {
            if (activity == null) return
            // show() commits asynchronously, so without this flush a dialog shown a moment ago
            // might not be found by its tag yet. The flush is skipped once the manager is
            // destroyed.
            if (!activity.supportFragmentManager.isDestroyed) activity.supportFragmentManager.executePendingTransactions()
            val existingFragment = activity.supportFragmentManager.findFragmentByTag(TAG)
            if (existingFragment is DialogFragment)
                existingFragment.dismissAllowingStateLoss()
        }

        /**
         * 在指定的延迟后关闭显示加载框。
         */
        @JvmStatic
        fun dismissLoadingAfter(activity: FragmentActivity?, delayed: Long) {
            if (activity == null) return
            if (!activity.supportFragmentManager.isDestroyed) activity.supportFragmentManager.executePendingTransactions()
            val existingFragment = activity.supportFragmentManager.findFragmentByTag(TAG)
            // Only a LoadingDialogFragment can wait out the delay; any other DialogFragment under
            // the tag is closed at once.
            if (existingFragment is LoadingDialogFragment)
                existingFragment.dismissAfter(delayed)
            else if (existingFragment is DialogFragment)
                existingFragment.dismissAllowingStateLoss()
        }
    }

    init {
        setStyle(STYLE_NORMAL, StyleResources.loadingDialog)
        isCancelable = true
    }

    /**
     * 获取显示在加载指示器中的消息。
     */
    fun getMessage(): CharSequence? = message

    /**
     * 设置显示在加载指示器中的消息。
     *
     * @param message 要设置的消息。
     */
    fun setMessage(message: CharSequence?) {
        this.message = message
    }

    /**
     * 在 [delayed] 指定的延迟后关闭加载指示器。
     *
     * @param delayed 延迟时间（毫秒），在此之后将关闭对话框。
     */
    fun dismissAfter(delayed: Long) {
        val now = System.currentTimeMillis()
        val elapsed = now - startTime

        // Example: delayed 500 and elapsed 120 posts the dismiss 380 ms later. An elapsed time of
        // 0, a negative value, or one at or past delayed closes immediately, and so does a delayed
        // value of 1 or less, because the range is then empty.
        if (elapsed in 1..<delayed)
            handler.postDelayed(dismissRunnable, delayed - elapsed)
        else
            dismissAllowingStateLoss()
    }


    override fun dismissAllowingStateLoss() {
        super.dismissAllowingStateLoss()
        // The handler belongs to this instance, so passing null drops only this dialog's pending
        // delayed dismiss and stops it from firing after an earlier close.
        handler.removeCallbacksAndMessages(null)
    }


    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val messageView = LoadingDialogBinding.inflate(
            LayoutInflater.from(requireActivity()),
        ).apply {
            loadingText.apply {
                // A null or empty message hides the text view, leaving only the indicator.
                if (message.isNullOrEmpty())
                    visibility = View.GONE
                else {
                    visibility = View.VISIBLE
                    text = message
                }
            }
        }

        val dialog = AlertDialog.Builder(requireActivity())
            .setView(messageView.root)
            .setCancelable(true)
            .create()
            .apply {
                // A transparent window background lets only the inflated layout show, without the
                // default dialog frame.
                window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            }

        // Touches outside the dialog never close it, but the back key still can when the dialog is
        // cancelable.
        dialog.setCanceledOnTouchOutside(false);
        return dialog
    }
}
