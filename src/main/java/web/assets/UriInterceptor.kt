package web.assets

import android.net.Uri
import android.webkit.WebResourceResponse

/** Answers a web view's request by its URL, or returns null to let it load normally. */
interface UriInterceptor {
    fun interceptUri(url: Uri): WebResourceResponse?
}
