/*
 * Shows a dialog asking for the draw-over-other-apps permission through MainDialogQueueHelper
 * under the key "permission_draw_overlays", and reports show and click events to StatReporter. The
 * queue decides when the show lambda runs. The dismiss listener reports back under the same key so
 * the queue can move on, whichever button closed the dialog.
 */
package app.common

import analytics.MainDialogQueueHelper
import app.report.StatReporter
import app.stats.StatEvents
import com.soldavik.android.R

/**
 * 悬浮窗权限引导弹窗
 */
internal class OverlayPermissionGuide {

    private val dialogTag = "DrawOverlaysPermissionDialog"

    fun showDialog(activity: androidx.fragment.app.FragmentActivity) {
        val builder = PermissionDialogFragment.PermissionDialogFragmentFactory(dialogTag, activity)
        // The dialog is declared before the builder so the action lambdas can capture it; it is
        // assigned right after create(), before either action can run.
        var dialog: PermissionDialogFragment? = null
        // Builder calls use the builder's own names: ok/subtitle texts, cancelAction (close) and okAction (the
        // fragment's onCancelClick runs okAction).
        builder.setTitleRes(R.string.lago_turn_on_floating_window_permission)
            .setMessageRes(R.string.lago_turn_on_floating_window_permission_tips)
            .setOkTextRes(R.string.lago_turn_on_permission)
            .setSubtitleRes(R.string.dialog_button_text_cancel)
            .setCancelAction {
                // Only the close path marks the dialog as shown in NotificationPrefs; the settings
                // path does not.
                NotificationPrefs.markDrawOverlaysDialogShown()
                dialog?.dismiss()
            }
            .setOkAction {
                PermissionHelper.openOverlaySettings(activity)
                trackClick()
                dialog?.dismiss()
            }
        dialog = builder.create()
        dialog.setOnDismissListener { trackOverlayDialogDismissed(it) }

        MainDialogQueueHelper.tryShowDialog("permission_draw_overlays", dialog) {
            trackShow()
            dialog.show(activity.supportFragmentManager, dialogTag)
        }
    }

    private fun trackShow() {
        StatReporter.dispatchByType(StatEvents.createEvent("open_float_window_popup_show"))
    }

    private fun trackClick() {
        StatReporter.dispatchByType(StatEvents.createEvent("open_float_window_popup_click"))
    }

    private fun trackOverlayDialogDismissed(dialog: android.content.DialogInterface) {
        MainDialogQueueHelper.onDialogDismiss("permission_draw_overlays")
    }
}
