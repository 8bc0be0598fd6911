package tests.services

import account.LoginManagerBase
import account.UserInfo
import account.UserManager
import android.app.NotificationManager
import android.content.Intent
import android.os.Looper
import app.push.PushManager
import app.push.notification.PushNotificationHelper
import app.push2.PushMessageDetailJson
import app.push2.PushMessageJson
import com.google.firebase.messaging.FirebaseMessaging
import com.soldavik.android.main.MainActivity
import com.soldavik.android.main.social.friends.FriendRequestActivity
import com.soldavik.android.push.PushDispatchActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.routes.ServicesRoutes
import tests.common.StubServerRule
import tests.common.StubServerRule.waitFor
import java.time.Duration

/** Push, user status and permission jobs, with the server stand-in running. */
@RunWith(RobolectricTestRunner::class)
class ServicesJobsTest {
    @get:Rule
    val api = StubServerRule()

    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun pushTokenIsRegisteredWithTheServer() {
        PushManager.fetchToken()
        waitFor { api.server().store[ServicesRoutes.TOKEN_KEY] != null }
        assertEquals(FirebaseMessaging.getInstance().token.result, api.server().store[ServicesRoutes.TOKEN_KEY])
    }

    @Test
    fun pushNotificationOpensItsScreen() {
        val message = PushMessageJson(
            msgId = "m1", jumpUrl = "gameapp://gameapp.example/friendrequest", bizType = "friend",
            detail = PushMessageDetailJson(title = "New friend request", body = "Ann wants to be friends"),
        )
        assertTrue(PushNotificationHelper.showNotification(app, message))

        val notification = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals("New friend request", shadowOf(notification).contentTitle.toString())
        val tap = shadowOf(notification.contentIntent).savedIntent
        assertEquals(PushDispatchActivity::class.java.name, tap.component!!.className)

        Robolectric.buildActivity(PushDispatchActivity::class.java, tap).setup()
        val entry = shadowOf(app).nextStartedActivity
        PushManager.handlePushIntentDispatch(app, entry)
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(FriendRequestActivity::class.java.name, opened.component!!.className)
    }

    @Test
    fun idleUserOnMainScreenIsReportedFree() {
        val repo = LoginManagerBase.getInstance().getUserRepository()
        repo.saveUserType(UserManager.UserTypeKeys.TYPE_FIRST, UserManager.LoginTypeKeys.LOGIN_LOCAL)
        repo.cacheUserInfo(UserInfo().apply { userId = 1001L; nickname = "Ann"; isAnchor = false })
        Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java)).setup()

        waitFor {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20))
            ServicesRoutes.statuses(api.server()).any { it.optString("status_type") == "user_online_spare" }
        }
    }
}
