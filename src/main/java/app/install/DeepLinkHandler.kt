/*
 * Handles incoming app links. Creating an instance registers a set of profile-editing and popup
 * routes in DeepLinkRouter's shared popupRoutes table. intercept then tries the open-url link
 * first and, failing that, hands the uri to whichever popup handler the router returns for it.
 * Each route acts on the context it receives, and most of them report the link as handled even
 * when that context cannot show anything. Because registration runs in init, every new instance
 * calls registerRoutes again on the same shared table.
 */
package app.install

import android.app.Activity
import android.content.Context
import android.net.Uri

import androidx.fragment.app.FragmentActivity

import app.deeplink.DeepLinkRouter
import app.deeplink.LinkInterceptor
import app.deeplink2.DeepLink
import app.dialog2.EarnMoneyRuleDialog
import app.location.LocationHelper
import app.profile2.ActionDispatcher
import app.webbridge2.WebNavigator

import org.cocos2dx.javascript.SplashActivity

class DeepLinkHandler : LinkInterceptor {

    /**
     * Registering at construction means the routes are already in the router by the time intercept
     * can first be called.
     */
    init {
        registerRoutes()
    }

    /**
     * A null uri is never handled. Otherwise the result is either the open-url outcome or the
     * popup handler's own Boolean, returned unchanged.
     */
    override fun intercept(context: Context, uri: Uri?): Boolean {
        if (uri == null) return false

        // Open-url is checked first. A link it declines, such as one with opentype other than 2,
        // still falls through to the popup lookup below.
        if (handleOpenUrl(uri, context)) return true

        val popupHandler = DeepLinkRouter.getPopupHandler(context, uri)
        if (popupHandler != null) {
            return popupHandler(context, uri)
        }

        return false
    }

    /**
     * The string is parsed into a Uri as the key. The action returns true when the link counts as
     * consumed.
     */
    fun registerRoute(uri: String, action: (Context, Uri) -> Boolean) {
        DeepLinkRouter.popupRoutes.registerUriAction(
            Uri.parse(uri),
            action
        )
    }

    fun registerRoutes() {
        // A missing "from" parameter becomes "other". Returning false for a non-Activity context
        // lets intercept report the link as not handled.
        registerRoute("demoapp://demoapp.example/improve_bio") { ctx, uri ->
            val from = uri.getQueryParameter("from") ?: "other"
            if (ctx is Activity) {
                ActionDispatcher.openAgeEditor(ctx, from)
                true
            } else {
                false
            }
        }

        registerRoute("demoapp://demoapp.example/improve_photo") { ctx, uri ->
            val from = uri.getQueryParameter("from") ?: "other"
            if (ctx is Activity) {
                ActionDispatcher.openPhotoEditor(ctx, from)
                true
            } else {
                false
            }
        }

        // Unlike the bio and photo routes, this one and those after it return true without an
        // Activity, so the link is consumed with nothing opened.
        registerRoute("demoapp://demoapp.example/improve_voice_authentication") { ctx, uri ->
            val from = uri.getQueryParameter("from") ?: "other"
            if (ctx is Activity) {
                ActionDispatcher.openVoiceRecorder(ctx, from)
                true
            } else {
                true
            }
        }

        registerRoute("demoapp://demoapp.example/improve_interest") { ctx, uri ->
            val from = uri.getQueryParameter("from") ?: "other"
            if (ctx is Activity) {
                ActionDispatcher.openInterestEditor(ctx, from)
                true
            } else {
                true
            }
        }

        registerRoute("demoapp://demoapp.example/improve_religion") { ctx, uri ->
            val from = uri.getQueryParameter("from") ?: "other"
            if (ctx is Activity) {
                ActionDispatcher.openReligionEditor(ctx, from)
                true
            } else {
                true
            }
        }

        registerRoute("demoapp://demoapp.example/improve_education") { ctx, uri ->
            val from = uri.getQueryParameter("from") ?: "other"
            if (ctx is Activity) {
                ActionDispatcher.openEducationEditor(ctx, from)
                true
            } else {
                true
            }
        }

        registerRoute("demoapp://demoapp.example/improve_stature") { ctx, uri ->
            val from = uri.getQueryParameter("from") ?: "other"
            if (ctx is Activity) {
                ActionDispatcher.openHeightEditor(ctx, from)
                true
            } else {
                true
            }
        }

        registerRoute("demoapp://demoapp.example/improve_weight") { ctx, uri ->
            val from = uri.getQueryParameter("from") ?: "other"
            if (ctx is Activity) {
                ActionDispatcher.openWeightEditor(ctx, from)
                true
            } else {
                true
            }
        }

        registerRoute("demoapp://demoapp.example/improve_constellation") { ctx, uri ->
            val from = uri.getQueryParameter("from") ?: "other"
            if (ctx is Activity) {
                ActionDispatcher.openConstellationEditor(ctx, from)
                true
            } else {
                true
            }
        }

        registerRoute("demoapp://demoapp.example/improve_job") { ctx, uri ->
            val from = uri.getQueryParameter("from") ?: "other"
            if (ctx is Activity) {
                ActionDispatcher.openJobEditor(ctx, from)
                true
            } else {
                true
            }
        }

        // The dialog needs a FragmentActivity rather than just an Activity. This route ignores the
        // uri's parameters.
        registerRoute("demoapp://demoapp.example/chat_earn_money_tips") { ctx, _ ->
            if (ctx is FragmentActivity) {
                EarnMoneyRuleDialog.show(ctx)
                true
            } else {
                true
            }
        }

        // The location is fetched only for a FragmentActivity, yet the route returns true in every
        // case.
        registerRoute("demoapp://demoapp.example/improve_location") { ctx, _ ->
            if (ctx is FragmentActivity) {
                LocationHelper.fetchAndSendLocation(ctx, true)
            }
            true
        }
    }

    // Opens the "url" query parameter in a web page when "opentype" is 2
    fun handleOpenUrl(uri: Uri, context: Context): Boolean {
        val dest = uri.scheme + "://" + uri.authority + uri.path
        if (dest != DeepLink.OPEN_URL) {
            return false
        }

        // A plain Context or a SplashActivity returns false here, leaving the link to the popup
        // lookup in intercept.
        if (context !is FragmentActivity) return false
        if (context is SplashActivity) {
            return false
        }

        val opentypeStr = uri.getQueryParameter("opentype")
        // A missing or non-numeric value such as "abc" becomes 0, so the page is not opened.
        val opentype = opentypeStr?.toIntOrNull() ?: 0
        val url = uri.getQueryParameter("url") ?: ""
        // Both conditions are required: with opentype 2 but an absent url, the empty default fails
        // and false is returned.
        if (opentype == 2 && url.isNotEmpty()) {
            val from = uri.getQueryParameter("from") ?: "other"
            WebNavigator.openLink(context, url, 1, from)
            return true
        }

        return false
    }

}
