package web.assets

import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import androidx.webkit.WebViewAssetLoader
import androidx.webkit.WebViewAssetLoader.PathHandler
import java.util.concurrent.CopyOnWriteArrayList

/**
 *  Android WebResourceRequest mediators and interceptors. This class is a UriInterceptor that
 *  maintains a collection of other UriInterceptors.
 *
 *  Interceptors can be added to the collection via any of the addInterceptor, insertInterceptor,
 *  addAssetLoader, or insertAssetLoader methods. Interceptors are evaluated in their order in
 *  the collection. If an interceptor returns a non-null WebResourceResponse, the
 *  interception stops and the result is returned.
 *
 *  Consumers can also implement UriInterceptor to add their own interceptors, or leverage
 *  the WebResourceInterceptors.Builder to construct a new instance.
 */
open class WebResourceInterceptors : UriInterceptor, RequestInterceptor {

    constructor()

    @Volatile
    private var interceptors: MutableList<UriInterceptor> = CopyOnWriteArrayList()

    @Volatile
    var enabled: Boolean = true

    fun addAssetLoader(interceptor: WebViewAssetLoader) {
        interceptors.add(interceptor.asInterceptor())
    }

    fun addInterceptor(interceptor: UriInterceptor) {
        interceptors.add(interceptor)
    }

    override fun interceptUri(url: Uri): WebResourceResponse? {
        // Iterates a snapshot so an interceptor added or removed mid-request cannot disturb this
        // loop; a change made during the call takes effect on the next request.
        val interceptors = this.interceptors.toList()
        // Disabled or empty means null, so the WebView falls back to its normal loading.
        if (interceptors.isNotEmpty() && enabled) {
            // First non-null response wins, so an earlier entry shadows later ones for the same
            // URL.
            for (interceptor in interceptors) {
                val response = interceptor.interceptUri(url)
                if (response != null) {
                    return response
                }
            }
        }

        return null
    }


    /**
     * The index follows MutableList.add rules: 0 puts the loader first, and an index beyond the
     * current size throws.
     */
    fun insertAssetLoader(index: Int, interceptor: WebViewAssetLoader) {
        interceptors.add(index, interceptor.asInterceptor())
    }

    fun insertInterceptor(index: Int, interceptor: UriInterceptor) {
        interceptors.add(index, interceptor)
    }

    fun removeAssetLoader(interceptor: WebViewAssetLoader) {
        // Removal matches by equals on the wrapper built by asInterceptor, so it only removes an
        // entry when that wrapper compares equal to the one added earlier.
        interceptors.remove(interceptor.asInterceptor())
    }

    fun removeInterceptor(interceptor: UriInterceptor) {
        interceptors.remove(interceptor)
    }

    override fun shouldInterceptRequest(request: WebResourceRequest): WebResourceResponse? {
        val interceptors = interceptors.toList()
        if (interceptors.isNotEmpty() && enabled) {
            for (interceptor in interceptors) {
                // Interceptors that accept the full request receive it with method and headers;
                // others see only the URL.
                val response =
                    if (interceptor is RequestInterceptor) interceptor.shouldInterceptRequest(request)
                    else interceptor.interceptUri(request.url)
                if (response != null) {
                    return response
                }
            }
        }

        return null
    }

    /**
     *  Builder to construct a new WebViewAssetLoader with a list of PathHandlers. The
     *  PathHandlers are registered in descending order of their paths.
     */
    class Builder {
        /**
         * Default host used when setDomain is never called.
         */
        private var domain: String = "appassets.androidplatform.net"
        private var pathHandlers: MutableList<Pair<String, PathHandler>> = mutableListOf()
        private var httpAllowed: Boolean = false

        fun addPathHandler(path: String, handler: PathHandler): Builder {
            pathHandlers.add(Pair(path, handler))
            return this
        }

        fun setDomain(domain: String): Builder {
            this.domain = domain
            return this
        }

        fun setHttpAllowed(httpAllowed: Boolean): Builder {
            this.httpAllowed = httpAllowed
            return this
        }

        fun build(): WebViewAssetLoader {
            val builder = WebViewAssetLoader.Builder()
            builder.setDomain(domain)
                .setHttpAllowed(httpAllowed)

            // sort paths in descending order before registering them
            if (pathHandlers.size > 1) {
                // Descending order puts a longer path ahead of its own prefix, e.g. "/assets/img/"
                // sorts before "/assets/", so the more specific handler is registered first.
                pathHandlers.sortWith(PathComparator())
            }

            // Iterates a copy, so the stored list can change without affecting this registration
            // pass.
            pathHandlers.toList().forEach {
                builder.addPathHandler(it.first, it.second)
            }

            return builder.build()
        }

        internal class PathComparator: Comparator<Pair<String, PathHandler>> {
            override fun compare(
                o1: Pair<String, PathHandler>,
                o2: Pair<String, PathHandler>
            ): Int {
                // Operands are swapped to give reverse lexicographic order.
                return o2.first.compareTo(o1.first)
            }
        }

    }
}
