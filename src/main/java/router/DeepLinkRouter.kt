package router

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri

/**
 * Opens a link inside the app: the link interceptors first (popups, web pages), then the activity
 * routes of the app's routers. Callers that also open web links go through Navigator.
 */
object DeepLinkRouter {

    @JvmStatic
    fun open(context: Context, link: String?): Boolean =
        !link.isNullOrEmpty() && openUri(context, Uri.parse(link))

    @JvmStatic
    fun open(context: Context, uri: Uri?): Boolean = openUri(context, uri)

    @JvmStatic
    fun route(context: Context, uri: Uri?): Boolean = openUri(context, uri)

    /** True when the link was opened in the app. */
    @JvmStatic
    fun openInApp(context: Context, link: String?): Boolean = open(context, link)

    @JvmStatic
    fun openUri(context: Context, uri: Uri?): Boolean {
        if (uri == null) return false
        // Touching the app's router first registers its routes and link handler.
        val routes = app.install.DeepLinkRouter
        if (app.deeplink.DeepLinkRouter.runInterceptors(context, uri)) return true
        val intent = routes.createIntent(context, uri, null) ?: return false
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
        return true
    }
}
