package com.soldavik.android.app

import androidx.fragment.app.FragmentActivity
import analytics.MainDialogQueueHelper
import com.soldavik.android.update.UpdateInfo
import com.soldavik.android.update.UpdateUiHandler
import com.soldavik.android.update.UpgradeTask
import update.UpdateStatus

/**
 * Asks for an upgrade and presents the answer: checkUpgrade is the quiet check at start (the
 * dialog waits its turn in the main dialog queue), showUpgrade the user's own check from settings.
 */
object UpgradePresenter {

    @JvmStatic
    fun checkUpgrade(activity: FragmentActivity) = run(activity, true)

    @JvmStatic
    fun showUpgrade(activity: FragmentActivity) = run(activity, false)

    private fun run(activity: FragmentActivity, silent: Boolean) {
        val task = UpdateStatus.getInstance().createDownloader(silent) as UpgradeTask
        task.requestUpdateInfo(object : UpdateUiHandler.UpdateCheckCallback {
            override fun onSuccess(updateInfo: UpdateInfo) {
                if (activity.isFinishing || activity.isDestroyed) return
                task.showUpdateDialog(activity, updateInfo, null)
            }

            override fun onError(e: Throwable) {
                // A failed check lets the rest of the main dialog queue go on.
                MainDialogQueueHelper.finishDialogCheck(MainDialogQueueHelper.UPGRADE_KEY)
            }
        })
    }
}
