package tests.services

import account.LoginManagerBase
import account.UserInfo
import account.UserManager
import android.app.NotificationManager
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.soldavik.android.main.MainActivity
import com.soldavik.android.main.social.friends.FriendRequestActivity
import com.soldavik.android.push.PushDispatchActivity
import org.cocos2dx.javascript.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.routes.AccountRoutes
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

    /** After a sign-in the server holds the app's push token under the signed-in user (sent with the user's auth). */
    @Test
    fun pushTokenIsRegisteredWithTheUsersAuthAfterLogin() {
        val phone = "+15550102401"
        StubServerRule.signInByPhone(api.server(), phone)
        val user = AccountRoutes.users(api.server()).values.single { it.optString("phone") == phone }.getLong("user_id")
        waitFor { ServicesRoutes.pushTokens(api.server())[user] == FirebaseMessaging.getInstance().token.result }
    }

    /**
     * A message the push service hands to the app's messaging service (the one its manifest declares for
     * MESSAGING_EVENT) posts a notification; its tap goes through PushDispatchActivity and the launcher to the main
     * screen, which opens the message's screen, and the click reaches the server's stat report.
     */
    @Test
    fun pushMessageIsShownAndItsTapOpensItsScreen() {
        StubServerRule.signInByPhone(api.server(), "+15550102402")
        val declared = app.packageManager.queryIntentServices(
            Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.packageName), 0).single().serviceInfo.name
        val service = Robolectric.buildService(Class.forName(declared).asSubclass(FirebaseMessagingService::class.java)).create().get()
        service.onMessageReceived(RemoteMessage(Bundle().apply {
            putString("msg_id", "m1")
            putString("jump_url", "gameapp://gameapp.example/friendrequest")
            putString("biz_type", "friend")
            putString("detail", """{"title":"New friend request","body":"Ann wants to be friends"}""")
        }))

        val notification = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals("New friend request", shadowOf(notification).contentTitle.toString())
        val tap = shadowOf(notification.contentIntent).savedIntent
        assertEquals(PushDispatchActivity::class.java.name, tap.component!!.className)

        shadowOf(app).clearNextStartedActivities()
        Robolectric.buildActivity(PushDispatchActivity::class.java, tap).setup()
        Robolectric.buildActivity(SplashActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        val main = shadowOf(app).nextStartedActivity
        assertEquals(MainActivity::class.java.name, main.component!!.className)
        Robolectric.buildActivity(MainActivity::class.java, main).setup()
        assertEquals(FriendRequestActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)

        val click = ReportQueueTest.reportedEvent(api.server(), "push_click")
        assertEquals("friend", click.getJSONObject("ext_data").getString("biz_type"))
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
