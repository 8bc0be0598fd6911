package app.dialog3

import androidx.fragment.app.Fragment

/**
 * Dialog 显示 / 消失回调。
 *
 * - [onDialogShown]：Dialog 已提交显示，或宿主 Activity 在附加时被设为 listener。
 * - [onDialogDismissed]：Dialog 已关闭。
 */
interface DialogListener {
    /**
     * Can be called more than once for one dialog, on both show and attach.
     */
    fun onDialogShown(dialog: Fragment)
    fun onDialogDismissed(dialog: Fragment)
}
