/*
 * Registers the app's deep-link routes on a shared router and delegates intent creation to it.
 * Plain routes map a URI or path to an activity class, while the chat and user-info routes add
 * factories that read query parameters and build the intent themselves or return null.
 * Registration runs from the object's initializer, and the global interceptor is added only after
 * every route. The file also builds the splash intent and reports whether app startup has
 * finished.
 */
package app.install

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import analytics.ActivityHelper
import app.bootstrap.AppInitiator
import app.deeplink.UriHandler
import app.deeplink.UriRouter
import com.soldavik.android.game.GameDispatchActivity
import com.soldavik.android.im.chat.ImChatActivity
import com.soldavik.android.main.community.CommunityNoticeActivity
import com.soldavik.android.main.settings.SettingsActivity
import com.soldavik.android.main.settings.userinfo.UserInfoActivity
import com.soldavik.android.main.social.friends.FriendRequestActivity
import org.cocos2dx.javascript.SplashActivity

object DeepLinkRouter : UriHandler {
  private val router = app.deeplink.DeepLinkRouter

  fun getRouter(): UriRouter = router.activityRoutes

  /**
   * Delegates to the shared router, so its registered routes and interceptor decide the intent.
   */
  override fun createIntent(context: Context, uri: Uri, intent: Intent?): Intent? {
    return router.createIntent(context, uri, intent)
  }

  /**
   * Runs when the object is first accessed, so routes are registered before createIntent or
   * getRouter returns anything.
   */
  init {
    registerRoutes()
  }

  fun registerRoutes() {
    val mainActivityClass: Class<out Activity> = ActivityHelper.getMainActivityClass()
    // Main entry, with and without a sub-path
    router.activityRoutes.registerActivity(mainActivityClass, "/main")
    router.activityRoutes.registerActivity(mainActivityClass, "/main/*")
    router.activityRoutes.registerActivityForUri(
      mainActivityClass,
      Uri.parse("gameapp://gameapp.example/sign_in_reward")
    )

    router.activityRoutes.registerActivityForUri(
      GameDispatchActivity::class.java,
      Uri.parse("gameapp://gameapp.example/ludo/start")
    )

    router.activityRoutes.registerActivityForUri(
      CommunityNoticeActivity::class.java,
      Uri.parse("gameapp://gameapp.example/community/notice")
    )

    // Chat with factory to resolve targetUserId
    registerChatLink()

    reserveRoute()

    router.activityRoutes.registerActivityForUri(
      FriendRequestActivity::class.java,
      Uri.parse("gameapp://gameapp.example/friendrequest")
    )

    // User info with factory to handle ?userid=...&from=...
    registerUserInfoLink()

    router.activityRoutes.registerActivityForUri(
      SettingsActivity::class.java,
      Uri.parse("gameapp://gameapp.example/settings")
    )

    // Add global interceptor
    router.addInterceptor(DeepLinkHandler())
  }


  private fun reserveRoute() {
  }

  private fun registerChatLink() {
    router.activityRoutes.registerActivityForUri(
      ImChatActivity::class.java,
      Uri.parse("gameapp://gameapp.example/chat"),
      ChatLinkFactory
    );
  }

  /**
   * Builds the intent of the chat with the user given by the targetuserid query parameter; the
   * router starts it.
   */
  private object ChatLinkFactory : Function4<Context, Uri, Class<out Activity>, Intent?, Intent?> {
    override fun invoke(context: Context, uri: Uri, activityClass: Class<out Activity>, existing: Intent?): Intent? {
      val targetUserId = uri.getQueryParameter("targetuserid")
      // A present but empty targetuserid is not null, so it still builds an intent; only a missing
      // parameter gives null.
      return if (targetUserId != null) {
        ImChatActivity.LAUNCHER.buildIntent(context, targetUserId, "", null, "")
      } else {
        null
      }
    }

  }

  private fun registerUserInfoLink() {
    // Register factory for handling parameters
    router.activityRoutes.registerActivityForUri(
      UserInfoActivity::class.java,
      Uri.parse("gameapp://gameapp.example/userinfo"),
      UserInfoLinkFactory
    )
  }

  private object UserInfoLinkFactory : Function4<Context, Uri, Class<out Activity>, Intent?, Intent?> {
    override fun invoke(context: Context, uri: Uri, activityClass: Class<out Activity>, existing: Intent?): Intent? {
      val userIdStr = uri.getQueryParameter("userid")
      // A link without from, such as ?userid=42, opens the profile of user 42 with from set to
      // other.
      val from = uri.getQueryParameter("from") ?: "other"

      return if (!userIdStr.isNullOrEmpty() && TextUtils.isDigitsOnly(userIdStr)) {
        // isDigitsOnly passes values too large for a Long, for example twenty nines; toLongOrNull
        // turns those into null instead of throwing.
        val userId = userIdStr.toLongOrNull() ?: return null

        UserInfoActivity.createIntent(context, userId, from)
      } else {
        null
      }
    }
  }

  fun buildSplashIntent(context: Context): Intent {
    val intent = Intent(Intent.ACTION_VIEW)
    intent.setClass(context, SplashActivity::class.java)
    // Starting an activity from a non-activity context such as the application requires a new
    // task.
    if (context !is Activity) {
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }
    return intent
  }

  /**
   * Reports only AppInitiator.isStarted(); no account or session is consulted here.
   */
  fun isLoggedIn(): Boolean {
    return AppInitiator.isStarted()
  }

}
