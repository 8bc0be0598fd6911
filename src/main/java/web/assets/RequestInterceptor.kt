package web.assets

import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse

/** Answers a web view's request seeing its method and headers, or returns null. */
interface RequestInterceptor {
    fun shouldInterceptRequest(request: WebResourceRequest): WebResourceResponse?
}
