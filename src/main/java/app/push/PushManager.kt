/*
 * Handles the push plumbing. It fetches the FCM token when the object is first used and again
 * whenever the signed-in user changes, then hands it to TokenReporter. A wrapped Intent stored
 * under EXTRA_PUSH_INTENT is copied from a launch intent onto another intent, and later extracted,
 * removed and opened as a deep link. It also reports the notification permission state as a stats
 * event.
 */
package app.push

import account.AccountHolder
import account.SessionListener
import android.content.Context
import android.content.Intent
import android.os.Parcelable
import app.common.Navigator
import app.push.notification.NotificationPermissionChecker
import app.report3.StatsReporter
import app.stats.StatEvents
import app.context.AppContextHolder
import com.google.android.gms.tasks.Task
import com.google.firebase.messaging.FirebaseMessaging
import logging.Logger

object PushManager {
    const val TAG = "LudoPush"
    const val EXTRA_PUSH_INTENT = "push_intent"
    const val EXTRA_BIZ_TYPE = "push_biz_type"
    const val NOTIFICATION_TYPE = "custom_notification"

    init {
        // Of the session callbacks only onUserChanged acts, so the token is fetched again for each
        // new user.
        AccountHolder.sessionHub.addSessionListener(object : SessionListener {
            override fun onSessionEnded() {
            }

            override fun onUserChanged() {
                fetchToken()
            }

            override fun onStateChanged() {
            }
        })

        fetchToken()
    }

    fun onReady() {
    }

    /**
     * 上报系统通知权限状态
     */
    fun reportPermissionStatus() {
        val context = AppContextHolder.getApplicationContext()

        val granted: Boolean? = NotificationPermissionChecker.isNotificationEnabled(context)
        val event = StatEvents.createEvent("noti_permission_result")
        // Maps the three-state check to a number: true gives 1, false gives 0, and null (unknown)
        // gives -1.
        val result = when (granted) {
            true -> 1
            false -> 0
            else -> -1
        }
        event.putIntValue("noti_permission_result", result)
        StatsReporter.reportSecondary(event)
    }

    /**
     *  转发跳转任务
     */
    fun handlePushIntentDispatch(context: Context, intent: Intent?) {
        intent?.let {
            if (!it.hasExtra(EXTRA_PUSH_INTENT)) {
                return
            }
            val pushIntent = it.getParcelableExtra<Intent>(EXTRA_PUSH_INTENT)
            // The extra is removed before it is checked for null, so dispatching the same intent
            // again does nothing, even when the extra could not be read as an Intent.
            intent.removeExtra(EXTRA_PUSH_INTENT)
            pushIntent ?: return
            Logger.i(TAG, "handlePushIntentDispatch: ${pushIntent.data}")
            handlePushIntentJump(context, pushIntent)
        }
    }

    /**
     *  在某个地方处理跳转
     */
    fun handlePushIntentJump(context: Context, intent: Intent?) {
        intent ?: return

        // An intent without a data URI opens nothing.
        intent.data?.also { uri ->
            Logger.i(TAG, "handlePushIntentJump: $uri")
            Navigator.openDeepLink(context, uri)
        }
    }

    private fun onTokenFetched(task: Task<String>) {
        // A failed fetch is only logged, and the next attempt comes on the next user change.
        if (!task.isSuccessful) {
            Logger.e(TAG, "fetch fcm token failed", task.exception)
            return
        }
        // Get new FCM registration token

        val token = task.result
        TokenReporter.Sender.reportToken(token)
    }

    fun fetchToken() {
        FirebaseMessaging.getInstance().token
            .addOnCompleteListener {
                onTokenFetched(it)
            }
    }

    /**
     * 拉起App入口帶上push 引流的 intent
     */
    fun copyPushIntent(intent: Intent?, targetIntent: Intent?) {
        intent ?: return
        targetIntent ?: return

        // Copying an intent onto itself is skipped.
        if (intent == targetIntent) {
            return
        }
        if (intent.hasExtra(EXTRA_PUSH_INTENT)) {
            // The extra is read as a plain Parcelable, so it passes to the target unchanged,
            // whatever its type.
            val pushIntent = intent.getParcelableExtra<Parcelable>(EXTRA_PUSH_INTENT)
            targetIntent.putExtra(EXTRA_PUSH_INTENT, pushIntent)
        }
    }
}
