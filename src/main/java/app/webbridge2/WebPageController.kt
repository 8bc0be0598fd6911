/*
 * Drives one DWebView that belongs to a Fragment: it configures the view, installs its clients,
 * and adds request interceptors and registry JS objects. PageChromeClient and PageViewClient turn
 * page events into two pieces of shared state, loadFailed and backPressEnabled, and into showing
 * or hiding the optional ErrorPage. handleBackPress and checkBackPress ask the page whether it
 * handles back itself, and both answers come back asynchronously. Visibility and soft-keyboard
 * changes are pushed into the page through callJs. bindWebResources, setupWebClients and
 * setErrorView must run before loadUrl, or the first load goes out without settings, interceptors
 * or error UI.
 */
package app.webbridge2

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.Rect
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.text.TextUtils
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.core.util.Consumer
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import app.bridge.WebKitHelper
import app.layout.callback.LayoutBoundsListener
import com.soldavik.android.library.webview.WebViewSoftInputMonitor
import network.NetworkUtil
import logging.Logger
import org.json.JSONObject
import ui.toast.ToastUtil
import web.assets.WebRequestInterceptor
import webhost.HostHolder
import webhost.JsApiRegistry
import wendu.dsbridge.DWebView
import java.util.concurrent.atomic.AtomicBoolean

class WebPageController(
    var webView: DWebView?,
    var fragment: Fragment?
) : LayoutBoundsListener {
    /**
     * 是否开启返回键特性
     */
    private val backPressEnabled = AtomicBoolean(false)
    /**
     * Null until setErrorView is called. Every show and hide goes through a null-safe call, so
     * without it failures are only logged.
     */
    private var errorView: ErrorPage? = null
    /**
     * Set by main-frame errors or an "Error:" title, and cleared only by loadUrl and reload. A
     * failed page therefore stays failed until one of those two is called.
     */
    private var loadFailed = false


    /**
     * Sets the flag without asking the page; a later checkBackPress replaces it with the page's
     * own answer.
     */
    fun enableBackPress() {
        backPressEnabled.set(true)
    }

    /**
     * If routing is enabled, the page loaded and a view exists, the page's onBackPressed handler
     * is asked. Its true answer is passed on as true, meaning the page consumed the press, and
     * false or null is passed on as false. In every other case the callback gets false at once.
     */
    fun handleBackPress(callback: Consumer<Boolean>?) {
        if (backPressEnabled.get() && !isLoadFailed && webView != null) {
            webView?.callHandler("onBackPressed", object : ValueCallback<Boolean?> {
                override fun onReceiveValue(value: Boolean?) {
                    // The answer arrives later; if the fragment has been removed by then, the
                    // callback is never called.
                    if (!isFragmentAdded) {
                        return
                    }
                    if (value == true) {
                        callback?.accept(true)
                    } else {
                        callback?.accept(false)
                    }
                }
            })
        } else {
            callback?.accept(false)
        }
    }

    val isFragmentVisible: Boolean
        /**
         * 判断Fragment是否可见
         */
        get() = fragment != null && fragment!!.isVisible()

    /**
     * Sends the page {"visibilityState":"visible"} or {"visibilityState":"hidden"} through its
     * onUserVisibilityChange handler.
     */
    fun dispatchVisibilityChange(isVisible: Boolean) {
        val state = if (isVisible) "visible" else "hidden"
        val data = JSONObject()
        data.put("visibilityState", state)
        callJs("onUserVisibilityChange", data)
    }


    /**
     * Does nothing without a view. Otherwise it applies the shared settings and then attaches the
     * registry's interceptor to this view's interceptor set.
     */
    fun bindWebResources() {
        val webView = webView ?: return
        setupWebView(webView)
        WebRequestInterceptor.detach(webView)
        //初始化webResourceInterceptors
        val interceptors = JsApiRegistry.getInstance().interceptor
        // Nothing is added when the registry has no interceptor or the view has no interceptor
        // set.
        if (interceptors != null) {
            val webInterceptors = WebRequestInterceptor.getInterceptors(webView)
            if (webInterceptors != null) {
                webInterceptors.addInterceptor(interceptors)
            }
        }
    }

    val isFragmentDetached: Boolean
        get() = fragment != null && fragment!!.isDetached()

    val isFragmentAdded: Boolean
        get() = fragment != null && fragment!!.isAdded()

    /**
     * True only when the fragment is added, not detached, and its view lifecycle is at least
     * RESUMED. The view lifecycle lookup throws when no view exists, which counts as false.
     */
    fun isResumed(): Boolean {
        return !isFragmentDetached && isFragmentAdded && try {
            fragment != null && fragment!!.viewLifecycleOwner.lifecycle.currentState
                .isAtLeast(Lifecycle.State.RESUMED)
        } catch (ignore: Exception) {
            //Throws if the fragment's view does not exist
            false
        }
    }

    /**
     * Only acts while the fragment is visible. The flag is cleared first, so presses are not
     * routed to the page while the probe is pending. Only a non-null answer from the page sets it
     * again.
     */
    fun checkBackPress() {
        if (isFragmentVisible) {
            backPressEnabled.set(false)
            webView?.hasJavascriptMethod(
                "onBackPressed"
            ) { value ->
                if (value != null) {
                    backPressEnabled.set(value)
                }
            }
        }
    }

    fun setupWebClients() {
        //web client
        webView?.webChromeClient = PageChromeClient()
        // An empty subclass, so all load handling comes from PageViewClient.
        val client = object : PageViewClient() {

        }
        webView?.setWebViewClient(client)
    }

    inner class PageChromeClient : WebChromeClient() {
        override fun onProgressChanged(view: WebView?, newProgress: Int) {
            super.onProgressChanged(view, newProgress)
        }

        /**
         * Only records the failure. The error view is shown later, when onPageFinished sees
         * loadFailed and calls onLoadDone.
         */
        override fun onReceivedTitle(view: WebView?, title: String?) {
            super.onReceivedTitle(view, title)
            if (title != null && title.startsWith("Error:")) {
                Logger.i(TAG, "onReceivedTitle Error: $title")
                loadFailed = true
            }
        }
    }

    inner open class PageViewClient : WebViewClient() {
        /**
         * The uri is not used. It stops the load, turns off back-press routing and shows the error
         * view.
         */
        fun onLoadError(uri: Uri) {
            loadFailed = true
            backPressEnabled.set(false)
            val web = webView
            web?.stopLoading()
            errorView?.show()
        }

        /**
         * Shows the WebView as soon as content is first drawn, and hides the error view only if no
         * failure has been recorded.
         */
        override fun onPageCommitVisible(view: WebView?, url: String?) {
            Logger.i(TAG, "onPageCommitVisible: $url")
            super.onPageCommitVisible(view, url)
            view?.visibility = View.VISIBLE
            if (!loadFailed) {
                errorView?.hideDelayed()
            }
        }

        /**
         * On failure it only shows the error view. On success it makes the view visible, asks the
         * page about back handling, reports "visible" if the fragment is resumed, and hides the
         * error view.
         */
        override fun onPageFinished(view: WebView?, url: String?) {
            Logger.i(TAG, "onPageFinished: $url")
            if (loadFailed) {
                onLoadDone()
                return
            }
            loadFailed = false
            view?.visibility = View.VISIBLE
            checkBackPress()
            if (isResumed()) {
                dispatchVisibilityChange(true)
            }
            errorView?.hideDelayed()
        }

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
        }

        /**
         * Error code and description are logged only on API 23 (M) and above. Only main-frame
         * failures mark the page failed; subresource errors are just logged.
         */
        override fun onReceivedError(
            view: WebView?,
            request: WebResourceRequest?,
            error: WebResourceError?
        ) {
            super.onReceivedError(view, request, error)
            var msg = "onReceivedError: ${request?.url}"
            msg = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                "$msg; error:${error?.errorCode} ${error?.description}"
            } else {
                msg
            }
            Logger.i(TAG, msg)
            if (request == null || !request.isForMainFrame) {
                return
            }
            Logger.i(TAG, "onReceivedError: ${request.url}")
            onLoadError(request.url)
        }

        /**
         * Uses the same main-frame filter, so a 404 on an image is logged, but a 500 on the
         * document shows the error view.
         */
        override fun onReceivedHttpError(
            view: WebView?,
            request: WebResourceRequest?,
            errorResponse: WebResourceResponse?
        ) {
            super.onReceivedHttpError(view, request, errorResponse)
            val msg =
                "onReceivedHttpError: ${request?.url}; ${errorResponse?.statusCode} ${errorResponse?.reasonPhrase}"
            Logger.i(TAG, msg)
            if (request != null && request.isForMainFrame) {
                onLoadError(request.url)
            }
        }

        /**
         * When the fragment is gone the request is cancelled without a dialog; otherwise the
         * dialog decides through the handler.
         */
        override fun onReceivedSslError(
            view: WebView?,
            handler: SslErrorHandler?,
            error: SslError?
        ) {
            if (!isFragmentAdded || isFragmentDetached) {
                handler?.cancel()
                return
            }
            WebKitHelper.showSslErrorDialog(view?.context, handler, error)
        }

        fun onLoadDone() {
            backPressEnabled.set(false)
            errorView?.show()
        }


        /**
         * A non-null interceptor response is served in place of the network; null falls back to
         * the default loading.
         */
        override fun shouldInterceptRequest(
            view: WebView?,
            request: WebResourceRequest
        ): WebResourceResponse? {
            val response = WebRequestInterceptor.interceptRequest(view, request)
            if (response != null) {
                return response
            }
            return super.shouldInterceptRequest(view, request)
        }

        /**
         * Returns handleIntentUrl's result as is; true stops the WebView from loading the URL
         * itself.
         */
        override fun shouldOverrideUrlLoading(
            view: WebView,
            request: WebResourceRequest
        ): Boolean {
            val url = request.url
            return WebKitHelper.handleIntentUrl(
                view.context,
                url.toString()
            )
        }
    }

    /**
     * A null or empty URL is ignored. The failure flag is reset before loading, so the next finish
     * or error applies to the new page.
     */
    fun loadUrl(url: String?) {
        if (TextUtils.isEmpty(url)) {
            return
        }
        loadFailed = false
        webView?.loadUrl(url!!)
    }

    fun reload() {
        loadFailed = false
        webView?.reload()
    }

    /**
     * Installs a retry action on the error page; the error page itself is shown and hidden by the
     * client callbacks.
     */
    fun setErrorView(errorView: ErrorPage?) {
        this.errorView = errorView
        errorView?.setRetryListener { view ->
            // 无网络时只提示，不重新加载
            val context = view.context
            if (!NetworkUtil.isNetworkAvailable(context)) {
                ToastUtil.showNetworkErrorToast(context)
            } else {
                reload()
            }
        }
    }

    /**
     * Tells the page the soft keyboard is hidden by sending {"visibilityState":"hidden"} with no
     * rect.
     */
    override fun onReady() {
        val data = JSONObject()
        data.put("visibilityState", "hidden")
        callJs("onSoftInputVisibilityChange", data)
    }

    /**
     * Adds each registry object under its map key. A HostHolder gets the fragment bound before it
     * is exposed. A null map adds nothing.
     */
    fun injectJsObjects(activity: FragmentActivity) {
        val jsObjects = JsApiRegistry.getInstance().getFragmentJsObjects(activity, fragment)
        if (jsObjects != null) {
            for (entry in jsObjects.entries) {
                val name = entry.key
                var jsObject = entry.value
                if (jsObject is HostHolder<*>) {
                    jsObject.bindFragment(fragment)
                }
                webView?.addJavascriptObject(jsObject, name)
            }
        }
    }

    /**
     * The bounds go through notifySoftInputShown, and its returned rect is sent to the page, for
     * example {"visibilityState":"visible","rect":{"left":0,"top":0,"right":1080,"bottom":1200}}.
     */
    override fun onBoundsChanged(bounds: Rect) {
        val webView = webView ?: return
        val rect = WebViewSoftInputMonitor.notifySoftInputShown(webView, bounds)
        val data = JSONObject()
        val jsRect = JSONObject()
        jsRect.put("left", rect.left)
        jsRect.put("top", rect.top)
        jsRect.put("right", rect.right)
        jsRect.put("bottom", rect.bottom)
        data.put("visibilityState", "visible")
        data.put("rect", jsRect)
        callJs("onSoftInputVisibilityChange", data)
    }

    /**
     * Wraps data as the only argument. It does nothing when there is no view.
     */
    fun callJs(func: String, data: JSONObject) {
        webView?.callHandler(func, arrayOf(data))
    }


    val isLoadFailed: Boolean
        get() = loadFailed

    companion object {
        const val TAG: String = "WebPageKit"

        /**
         * Static, so it can configure any WebView. File access, zoom and multiple windows are off,
         * and the user agent is decorated starting from the view's current value.
         */
        @SuppressLint("SetJavaScriptEnabled")
        @JvmStatic
        fun setupWebView(webView: WebView) {
            val settings = webView.settings
            settings.setDomStorageEnabled(true)
            settings.setJavaScriptEnabled(true) //允许使用js
            settings.setJavaScriptCanOpenWindowsAutomatically(false) //不允许通过JS自动打开新窗口

            settings.setAllowFileAccess(false)
            settings.setSupportZoom(false)
            settings.setBuiltInZoomControls(false)
            settings.setUseWideViewPort(true) //支持 viewport
            settings.setSupportMultipleWindows(false) // 多窗口

            settings.setAppCacheEnabled(true) // 开启应用缓存

            val userAgentString = settings.getUserAgentString()
            val ua = WebBrowser.decorateUserAgent(userAgentString)
            settings.setUserAgentString(ua)
        }
    }
}
