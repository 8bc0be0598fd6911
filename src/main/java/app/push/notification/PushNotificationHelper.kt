/*
 * Shows a system notification for a push message. Each call first ensures a high-importance
 * channel exists. It then builds a pending intent that opens the dispatch activity with the
 * message's jump URL, and posts a notification using the detail's title and body. showNotification
 * returns false, and posts nothing, when either the pending intent or the message detail is
 * missing.
 */
package app.push.notification

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import androidx.core.app.NotificationChannelCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import app.push2.PushMessageJson
import app.util.PendingIntents
import com.soldavik.android.R
import com.soldavik.android.push.PushDispatchActivity

/**
 * 原生Android系统的通知;
 */
class PushNotificationHelper {

    companion object {
        /**
         * 通道ID
         */
        const val CHANNEL_ID = "1002"
        const val CHANNEL_NAME = "GameHub2"

        /**
         * Re-creating a channel with an existing ID does not reset the importance the user has
         * chosen. This makes it harmless to call before every notification.
         */
        fun createChannel(context: Context) {
            val channel = NotificationChannelCompat.Builder(CHANNEL_ID,
                NotificationManagerCompat.IMPORTANCE_HIGH)
                .setName(CHANNEL_NAME)
                .setVibrationEnabled(true)
                .setImportance(NotificationManagerCompat.IMPORTANCE_HIGH)
                .setDescription("")
                .setShowBadge(true)
                .build()
            NotificationManagerCompat.from(context).createNotificationChannel(channel)
        }

        fun showNotification(context: Context, message: PushMessageJson): Boolean {
            createChannel(context)
            // The intent is built before detail is checked, so a message without detail still
            // creates a pending intent.
            val content = buildContentIntent(context, message) ?: return false
            val detail = message.detail ?: return false
            val builder = NotificationCompat.Builder(context, CHANNEL_ID)
                .setContentTitle(detail.title)
                .setContentText(detail.displayBody)
                .setSmallIcon(R.drawable.ic_push_small_icon)
                .setLargeIcon(BitmapFactory.decodeResource(context.resources, R.mipmap.ic_launcher))
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setContentIntent(content)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setAutoCancel(true)
            // The tag is suffixed with bizType and the ID is fixed, so each bizType keeps one
            // notification. A second push with bizType "x" replaces the earlier "push_normalx"
            // one. A null bizType uses plain "push_normal".
            NotificationManagerCompat.from(context).notify(NOTIFICATION_TAG + (message.bizType
                ?: ""),
                NOTIFICATION_ID,
                builder.build())
            return true
        }

        const val NOTIFICATION_TAG = "push_normal"
        const val NOTIFICATION_ID = 10_000

        private fun buildContentIntent(context: Context, message: PushMessageJson): PendingIntent? {
            // Any exception from parsing yields a null Uri, which is still passed to the dispatch
            // activity.
            val schemeUrl =  try {
                Uri.parse(message.jumpUrl)
            } catch (e: Exception) {
                null
            }
            val intent = PushDispatchActivity.from(context, schemeUrl)
            // The timestamp and bizType extras travel with the intent to the dispatch activity.
            intent.putExtra("ts", System.currentTimeMillis())
            intent.putExtra("push_biz_type", message.bizType)
            // With request code 0, FLAG_UPDATE_CURRENT makes a later push overwrite the extras of
            // an existing matching pending intent.
            return PendingIntents.createActivityIntent(context,
               
                0,
                intent,
                Intent.FILL_IN_ACTION or Intent.FILL_IN_DATA or PendingIntent.FLAG_UPDATE_CURRENT)
        }


    }


}
