package urlopen

import android.content.Context
import android.net.Uri
import com.soldavik.android.core.webview.AppWebBrowserActivity

/**
 * Opens the web page an "openUrl" deep link carries in its "url" parameter (with its "title", if
 * any) in the app's browser. A link without a url opens nothing.
 */
object UrlOpener {
    @JvmStatic
    fun open(context: Context, uri: Uri): Boolean {
        val url = uri.getQueryParameter("url")
        if (url.isNullOrEmpty()) return false
        context.startActivity(AppWebBrowserActivity.createIntent(context, url, uri.getQueryParameter("title") ?: ""))
        return true
    }
}
