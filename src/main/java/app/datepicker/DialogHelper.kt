package app.datepicker

import android.app.Activity
import androidx.annotation.StringRes
import androidx.fragment.app.FragmentActivity

/**
 * A helper class for command objects that support the activities in the UI layer, such as for
 * showing dialogs.
 */
object DialogHelper {

    /** Delegate that performs the actual work */
    private val helper = DialogHelperImpl()

    /**
     * A helper class for command objects that support the activities in the UI layer, such as for
     * showing dialogs.
     */
    private class DialogHelperImpl {

        /**
         * Show processing
         * @param activity Activity
         * @param text Text
         * @param cancelable Whether the dialog can be canceled
         */
        internal fun showMessage(activity: Activity?, text: CharSequence? = null, cancelable: Boolean = true) {
            // A null activity makes every call a no-op.
            activity ?: return
            // Only FragmentActivity can host the fragment; other activities are silently ignored.
            if (activity is FragmentActivity) {
                LoadingIndicatorFragment.show(activity, text, cancelable)
            }
        }

        /**
         * Dismiss processing
         * @param activity Activity
         */
        internal fun dismiss(activity: Activity?) {
            activity ?: return
            if (activity is FragmentActivity) {
                LoadingIndicatorFragment.dismiss(activity)
            }
        }

        /**
         * Dismiss processing with a delay
         * @param activity Activity
         * @param l Delay time in milliseconds
         */
        @JvmOverloads
        internal fun showDelayed(activity: Activity?, l: Long = 500L) {
            // Despite the name, this dismisses the indicator after the delay; it never shows it.
            activity ?: return
            if (activity is FragmentActivity) {
                LoadingIndicatorFragment.dismissDelayed(activity, l)
            }
        }

        /**
         * Dismiss processing with the default delay
         * @param activity Activity
         */
        @JvmOverloads
        internal fun showShort(activity: Activity?) {
            // Uses the 500 ms default delay.
            showDelayed(activity)
        }

        /**
         * Show default processing
         * @param activity Activity
         */
        @JvmOverloads
        internal fun showDefault(activity: Activity?) {
            // No text, and cancelable by default.
            showMessage(activity)
        }

        /**
         * Show processing
         * @param activity Activity
         * @param text Text to display
         */
        fun showMessage(activity: Activity?, text: CharSequence?) {
            showMessage(activity, text, true)
        }

        /**
         * Show processing
         * @param activity Activity
         * @param textResId Text to display
         * @param cancelable True if the process can be canceled
         */
        fun showResource(activity: Activity?, @StringRes textResId: Int, cancelable: Boolean) {
            activity ?: return
            // A resource id of 0 means no text rather than a lookup, which would fail.
            val text =  if (textResId != 0) activity.getString(textResId) else null
            showMessage(activity, text, cancelable)
        }

    }

    /**
     * Show processing
     * @param activity Activity
     * @param text Text
     * @param cancelable Whether the dialog can be canceled
     */
    @JvmStatic
    @JvmOverloads
    fun showMessage(activity: Activity?, text: CharSequence?=null, cancelable: Boolean = true) {
        // All public entry points delegate to the private instance, keeping the Java-facing API
        // static.
        helper.showMessage(activity, text, cancelable)
    }

    /**
     * Dismiss processing
     * @param activity Activity
     */
    @JvmStatic
    fun dismiss(activity: Activity?) {
        helper.dismiss(activity)
    }

    /**
     * Dismiss processing with a delay
     * @param activity Activity
     * @param l Delay time in milliseconds
     */
    @JvmStatic
    @JvmOverloads
    fun showDelayed(activity: Activity?, l: Long = 500L) {
        helper.showDelayed(activity, l)
    }

    /**
     * Dismiss processing with the default delay
     * @param activity Activity
     */
    @JvmStatic
    @JvmOverloads
    fun showShort(activity: Activity?) {
        helper.showShort(activity)
    }

    /**
     * Show default processing
     * @param activity Activity
     */
    @JvmStatic
    @JvmOverloads
    fun showDefault(activity: Activity?) {
        helper.showDefault(activity)
    }

    /**
     * Show processing
     * @param activity Activity
     * @param text Text to display
     */
    @JvmStatic
    @JvmOverloads
    fun showText(activity: Activity?, text: CharSequence?) {
        helper.showMessage(activity, text)
    }

    /**
     * Show processing
     * @param activity Activity
     * @param textResId Text to display
     * @param cancelable True if the process can be canceled
     */
    @JvmStatic
    fun showResource(activity: Activity?, @StringRes textResId: Int, cancelable: Boolean) {
        helper.showResource(activity, textResId, cancelable)
    }

}
