/*
 * Gives callers that hold a plain Activity the same show and dismiss calls as the loading dialog's
 * companion. Each call is forwarded only when the activity is a FragmentActivity; a null or any
 * other activity does nothing. Java overloads are generated, and the delayed dismiss defaults to
 * 500 ms.
 */
package app.ui.feedback

import android.app.Activity
import androidx.annotation.StringRes
import androidx.fragment.app.FragmentActivity

/**
显示加载指示器。
 */
class LoadingIndicator {
    companion object LoadingIndicatorHelper {

        /**
         * 显示加载消息。
         *
         * @param text 显示在加载框中的消息，默认为 null。
         * @param cancelable 是否可取消对话框，默认为 true。
         */
        @JvmStatic
        @JvmOverloads
        fun showLoadingCancellable(activity: Activity?, text: CharSequence? = null, cancelable: Boolean = true) {
            if (activity == null) return

            // An activity without a support fragment manager cannot host the dialog fragment, so
            // the call is silently ignored.
            when (activity) {
                is FragmentActivity -> LoadingDialogFragment.showLoading(activity, text, cancelable)
                else                -> Unit
            }
        }

        /**
         * 取消显示加载提示框。
         */
        @JvmStatic
        fun dismissLoading(activity: Activity?) {
            if (activity == null) return

            when (activity) {
                is FragmentActivity -> LoadingDialogFragment.dismissLoading(activity)
                else                -> Unit
            }
        }

        /**
         * 在指定的延迟后关闭显示加载框。
         */
        @JvmStatic
        @JvmOverloads
        fun dismissLoadingAfter(activity: Activity?, delayed: Long = 500) {
            // With the 500 ms default, a dialog created 200 ms ago stays up for another 300 ms.
            if (activity == null) return

            when (activity) {
                is FragmentActivity -> LoadingDialogFragment.dismissLoadingAfter(activity, delayed)
                else                -> Unit
            }
        }

        /**
         * 显示加载指示器，并可选地指定文本消息。
         *
         * @param textResId 显示的文本消息的字符串资源 ID。
         * @param cancelable 设置加载框是否可取消，默认值为 `true`。
         */
        @JvmStatic
        fun showLoadingRes(activity: Activity?, @StringRes textResId: Int, cancelable: Boolean = true) {
            if (activity == null) return

            showLoadingCancellable(
                activity = activity,
                text = if (textResId != 0) activity.getString(textResId) else null,
                cancelable = cancelable
            )
        }
    }
}
