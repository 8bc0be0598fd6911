package web.assets

import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import androidx.webkit.ServiceWorkerClientCompat
import androidx.webkit.ServiceWorkerControllerCompat
import androidx.webkit.WebViewFeature
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.jvm.JvmStatic
import logging.Logger

/*
 *  A WebResourceInterceptors implementation to handle WebView service worker requests.
 *
 *  A default ServiceWorkerClientCompat is registered with Android's
 *  ServiceWorkerControllerCompat, and forwards service worker requests to the interceptors
 *  registered here, so consumers can treat service worker requests like other assets.
 */
object ServiceWorkerResourceLoader : WebResourceInterceptors() {
    private const val TAG = "ServiceWorkerResourceLoader"

    private val defaultClient: DefaultServiceWorkerClient = DefaultServiceWorkerClient()
    /**
     * Set only after the controller accepts the default client, so an unsupported feature or a
     * failed call leaves it false and a later registration tries again.
     */
    internal val registered = AtomicBoolean(false)

    @JvmStatic
    fun getInstance(): ServiceWorkerResourceLoader = this

    @JvmStatic
    fun installDefaultClient() {
        try {
            // Devices without service worker support skip registration, and interceptors added
            // here then never receive service worker requests.
            if (WebViewFeature.isFeatureSupported(WebViewFeature.SERVICE_WORKER_BASIC_USAGE)) {
                ServiceWorkerControllerCompat.getInstance().setServiceWorkerClient(defaultClient)
                registered.set(true)
            }
        } catch (e: Throwable) {
            // ignore/swallow
        }
    }

    fun registerServiceWorkerClient(serviceWorkerClient: ServiceWorkerClientCompat) {
        // install the default client if it has not been registered yet
        if (!registered.get()) {
            installDefaultClient()
        }

        addInterceptor(ServiceWorkerClientHolder(serviceWorkerClient))
    }

    private class ServiceWorkerClientHolder(val client: ServiceWorkerClientCompat) :
        UriInterceptor, RequestInterceptor {

        /**
         * Equality delegates to the wrapped client, so removeInterceptor with a new holder around
         * the same client removes the earlier entry.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            when (other?.javaClass) {
                ServiceWorkerClientHolder::class.java -> {
                    other as ServiceWorkerClientHolder
                    if (client == other.client) {
                        return true
                    }
                }
            }
            return false
        }

        override fun hashCode(): Int {
            return client.hashCode()
        }

        /**
         * When only a URI is available, the client receives a synthetic GET request with no
         * headers.
         */
        override fun interceptUri(url: Uri): WebResourceResponse? =
            client.shouldInterceptRequest(ServiceWorkerResourceLoader.ServiceWorkerRequest(url))

        override fun shouldInterceptRequest(request: WebResourceRequest): WebResourceResponse? =
            client.shouldInterceptRequest(request)

    }

    /**
     *  Placeholder WebResourceRequest to facilitate calls when only the Uri of a service
     *  worker request is available.
     */
    class ServiceWorkerRequest(var uri: Uri) : WebResourceRequest {

        override fun getMethod(): String = "GET"

        /**
         * Returns a new empty map on every call, so edits by a caller are not kept.
         */
        override fun getRequestHeaders(): MutableMap<String, String> = mutableMapOf<String, String>()

        override fun getUrl(): Uri = uri

        override fun hasGesture(): Boolean = false

        override fun isForMainFrame(): Boolean = false

        override fun isRedirect(): Boolean = false


    }

    /**
     *  Default service worker client, which we register with Android's ServiceWorkerControllerCompat
     *  instance. The client forwards requests to ServiceWorkerResourceLoader, so we can inject
     *  externally-registered interceptors later.
     */
    class DefaultServiceWorkerClient : ServiceWorkerClientCompat() {
        override fun shouldInterceptRequest(request: WebResourceRequest): WebResourceResponse? {
            // Logs every service worker request URL before it is handed to the registered
            // interceptors.
            Logger.log(TAG, "ServiceWorker shouldInterceptRequest: ${request.url}")
            // Forwards to the shared singleton, so interceptors added after installation still
            // apply.
            return ServiceWorkerResourceLoader.shouldInterceptRequest(request)
        }
    }

}
