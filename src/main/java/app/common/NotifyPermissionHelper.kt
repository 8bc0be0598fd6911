/*
 * Builds the notification-permission dialog and hands it to MainDialogQueueHelper under
 * "permission_notify", which decides when it is shown. The cancel action stores the show time in
 * NotificationPrefs; the OK action opens the notification settings and reports a click. Both
 * dismiss the dialog, and the dismiss listener tells the queue this dialog is finished.
 */
package app.common

import android.content.DialogInterface
import androidx.fragment.app.FragmentActivity
import analytics.MainDialogQueueHelper
import app.report.StatReporter
import app.stats.StatEvents
import com.soldavik.android.R
import app.common.PermissionHelper

class NotifyPermissionHelper     {
    private val tag: String = "NotifyPermissionDialog";


     fun showPermissionDialog(activity: FragmentActivity) {

         // Starts null so the actions can capture it; it is filled in after create(), before the
         // queue can show the dialog.
         var dialog: PermissionDialogFragment? =null
         val builder = PermissionDialogFragment.PermissionDialogFragmentFactory(tag,activity)
        val dialog1 = builder.setTitleRes(R.string.lago_turn_on_notification_permission)
            .setMessageRes(R.string.lago_turn_on_notification_permission_tips)
            .setOkTextRes(R.string.lago_turn_on_permission).setSubtitleRes(R.string.dialog_button_text_cancel)
            .setCancelAction { NotificationPrefs.markNotificationDialogShown()
              dialog?.dismiss() }
            .setOkAction { PermissionHelper.openNotificationSettings(activity)
                trackClick()
                dialog?.dismiss()
            }.create()

         dialog =dialog1

        dialog1?.setOnDismissListener(DialogInterface.OnDismissListener {

            MainDialogQueueHelper.finishDialogCheck("permission_notify")

        })
         // The show event is reported only when the queue actually runs this lambda.
         MainDialogQueueHelper.tryShowDialog("permission_notify",dialog1,{
             trackShow()
             dialog1.show(activity.supportFragmentManager,tag)
         })
    }

    fun trackShow(){
        val event = StatEvents.createEvent("open_noti_permission_popup_show")

        StatReporter.report(event)
    }

    fun trackClick(){
        val event = StatEvents.createEvent("open_noti_permission_popup_click")

        StatReporter.report(event)
    }

}
