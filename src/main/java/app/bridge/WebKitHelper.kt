package app.bridge

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.net.http.SslError
import android.webkit.SslErrorHandler
import androidx.appcompat.app.AlertDialog

/** WebView helpers shared by the web page controllers: SSL error prompt and non-web URL hand-off. */
object WebKitHelper {

    /** Tells the user about a certificate error and cancels the load; with no context the load is cancelled. */
    @JvmStatic
    fun showSslErrorDialog(context: Context?, handler: SslErrorHandler?, error: SslError?) {
        if (context == null) {
            handler?.cancel()
            return
        }
        val reason = when (error?.primaryError) {
            SslError.SSL_NOTYETVALID -> "The certificate is not yet valid."
            SslError.SSL_EXPIRED -> "The certificate has expired."
            SslError.SSL_IDMISMATCH -> "The certificate Hostname mismatch."
            SslError.SSL_UNTRUSTED -> "The certificate authority is not trusted."
            else -> "The certificate is not valid."
        }
        AlertDialog.Builder(context)
            .setMessage(reason)
            .setPositiveButton("OK") { _, _ -> handler?.cancel() }
            .setNegativeButton("cancel") { _, _ -> handler?.cancel() }
            .setOnCancelListener { handler?.cancel() }
            .show()
    }

    /**
     * http(s), about: and javascript: URLs stay in the WebView (false). Other schemes (intent://,
     * market:, tel:, app deep links...) are handed to the system; true when that was done or tried.
     */
    @JvmStatic
    fun handleIntentUrl(context: Context?, url: String?): Boolean {
        if (context == null || url.isNullOrEmpty()) return false
        val scheme = Uri.parse(url).scheme?.lowercase() ?: return false
        if (scheme == "http" || scheme == "https" || scheme == "about" || scheme == "javascript" ||
            scheme == "file" || scheme == "data") return false
        val intent = try {
            if (scheme == "intent") Intent.parseUri(url, Intent.URI_INTENT_SCHEME) else Intent(Intent.ACTION_VIEW, Uri.parse(url))
        } catch (e: Exception) {
            return true
        }
        intent.addCategory(Intent.CATEGORY_BROWSABLE)
        intent.component = null
        intent.selector = null
        if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // No app takes this link; the page stays where it is.
        }
        return true
    }
}
