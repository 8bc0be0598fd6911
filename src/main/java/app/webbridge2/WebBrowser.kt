/*
 * Opens URLs in the app's web browser activity, starting nothing when the context is null, and
 * appends AppInfo's WebView tag to a user agent after one space.
 */
package app.webbridge2

import android.content.Context
import app.core.AppInfo
import com.soldavik.android.core.webview.AppWebBrowserActivity

object WebBrowser {
    @JvmStatic
    fun openInBrowser(context: Context?, url: String) {
       val intent = AppWebBrowserActivity.createIntent(
            context,
            url,
            "")

        context?.startActivity(intent)
    }

    @JvmStatic
    fun decorateUserAgent(ua: String): String {
        return ua + " " + AppInfo.webViewUserAgent
    }
}
