/*
 * Records and reads the wall-clock times, in milliseconds, when the notification dialog, the
 * notification tips and the draw-overlays dialog were last shown. All three are longs in the
 * shared GameStorage store, so callers can compare them with System.currentTimeMillis().
 */
package app.common

import app.storage2.GameStorage
import com.tencent.mmkv.MMKV

object NotificationPrefs {
    /**
     * These key strings are what gets persisted; renaming one leaves earlier stored times unread.
     */
    private const val NOTIFICATION_DIALOG_LAST_SHOWN_KEY = "notification_dialog_last_show_time"

    private const val NOTIFICATION_TIPS_LAST_SHOWN_KEY = "notification_home_tips_last_show_time"
    private const val DRAW_OVERLAYS_LAST_SHOWN_KEY = "draw_overlays_dialog_last_show_time"

    /**
     * 记录通知栏开启弹窗的时间
     */
    fun markNotificationDialogShown() {
        getMmkv().putLong(NOTIFICATION_DIALOG_LAST_SHOWN_KEY, System.currentTimeMillis())
    }

    /**
     * 记录通知栏开启的tips的显示时间
     */
    fun markNotificationTipsShown() {
        getMmkv().putLong(NOTIFICATION_TIPS_LAST_SHOWN_KEY, System.currentTimeMillis())
    }

    fun markDrawOverlaysDialogShown() {
        getMmkv().putLong(DRAW_OVERLAYS_LAST_SHOWN_KEY, System.currentTimeMillis())
    }

    fun getNotificationDialogLastShowTime(): Long {
        // 0 comes back when nothing was stored, so 0 means the dialog was never recorded as shown.
        return getMmkv().getLong(NOTIFICATION_DIALOG_LAST_SHOWN_KEY, 0)
    }

    fun getDrawOverlaysLastShowTime(): Long {
        return getMmkv().getLong(DRAW_OVERLAYS_LAST_SHOWN_KEY, 0)
    }


    /**
     * 获取最后一次显示通知栏开启的tips的时间
     */
    fun getNotificationTipsLastShowTime(): Long {
        return getMmkv().getLong(NOTIFICATION_TIPS_LAST_SHOWN_KEY, 0)
    }

    fun getMmkv(): MMKV {
        return GameStorage.getStore()
    }
}
