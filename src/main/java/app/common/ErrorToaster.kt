/*
 * Shows a toast for a failed operation, taking its text from the throwable when it can. showError
 * first checks three specific error codes that each get a fixed string and return early; anything
 * else falls through to showErrorMessage, which prefers the parsed server message over the given
 * resource.
 */
package app.common

import android.content.Context
import androidx.annotation.StringRes
import com.soldavik.android.R
import com.soldavik.android.network.exception.ClientNetworkError
import ui.toast.ToastUtil

class ErrorToaster {
    companion object ErrorToasterHelper {
        @JvmStatic
        fun showError(context: Context, @StringRes messageResId: Int, exception: Throwable? = null) {
            if (exception != null) {
                val errorInfo = ClientNetworkError.factory.fromThrowable(exception)
                // A throwable the factory can't parse gets -1, which matches none of the codes
                // below, so it reaches the generic path.
                val code = if (errorInfo != null) errorInfo.code else -1
                if (code == 11001100) {
                    ToastUtil.showToastResource(context, R.string.lago_frozen_post);
                    return;
                } else if (code == 11001401) {
                    ToastUtil.showToastResource(context, R.string.lago_moment_comment_block);
                    return;
                } else if (code == 11019002) {
                    ToastUtil.showToastResource(context, R.string.lago_moment_send_too_much);
                    return;
                }
            }
            showErrorMessage(context, messageResId, exception)
        }

        @JvmStatic
        fun showErrorMessage(
            context: Context,
            @StringRes messageResId: Int,
            exception: Throwable? = null) {
            if (exception != null) {
                val errorInfo = ClientNetworkError.factory.fromThrowable(exception)
                // A non-empty parsed message wins; a null errorInfo or an empty message falls back
                // to messageResId.
                val errorMessage: String? = errorInfo?.messageIn()
                if (!errorMessage.isNullOrEmpty()) {
                    ToastUtil.showToast(context, errorMessage)
                } else {
                    ToastUtil.showToastResource(context, messageResId)
                }
            } else {
                ToastUtil.showToastResource(context, messageResId)
            }
        }
    }
}
