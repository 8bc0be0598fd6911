package web.assets

import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import java.util.WeakHashMap

/**
 * The interceptors each web view's requests go through. A web view client asks here from
 * shouldInterceptRequest; a view with none attached loads everything normally.
 */
object WebRequestInterceptor {
    private val byView = WeakHashMap<WebView, WebResourceInterceptors>()

    @JvmStatic
    @Synchronized
    fun install(webView: WebView, interceptors: WebResourceInterceptors) {
        byView[webView] = interceptors
    }

    /** Gives the view an empty set of interceptors if it has none yet. */
    @JvmStatic
    @Synchronized
    fun attachTo(webView: WebView) {
        byView.getOrPut(webView) { WebResourceInterceptors() }
    }

    @JvmStatic
    @Synchronized
    fun detach(webView: WebView) {
        byView.remove(webView)
    }

    @JvmStatic
    @Synchronized
    fun interceptorsOf(webView: WebView?): WebResourceInterceptors? = if (webView == null) null else byView[webView]

    /** The view's interceptors, attaching an empty set first if it has none. */
    @JvmStatic
    @Synchronized
    fun getInterceptors(webView: WebView?): WebResourceInterceptors? =
        if (webView == null) null else byView.getOrPut(webView) { WebResourceInterceptors() }

    @JvmStatic
    fun intercept(view: WebView?, request: WebResourceRequest): WebResourceResponse? =
        interceptorsOf(view)?.shouldInterceptRequest(request)

    @JvmStatic
    fun interceptRequest(view: WebView?, request: WebResourceRequest): WebResourceResponse? = intercept(view, request)
}
