/*
 * Adapts a WebViewAssetLoader to the URI and request interceptor interfaces, so a bare Uri and a
 * WebView request both resolve through the same loader.
 */
package app.ludo

import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import androidx.webkit.WebViewAssetLoader
import web.assets.RequestInterceptor
import web.assets.UriInterceptor

class GameAssetsLoader(
    val indexUri: String,
    val assetLoader: WebViewAssetLoader
) : UriInterceptor, RequestInterceptor {

    /**
     * Equality and hash depend only on assetLoader, so two instances with different indexUri
     * values but the same loader are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as GameAssetsLoader

        return assetLoader == other.assetLoader
    }

    override fun hashCode(): Int {
        return assetLoader.hashCode()
    }

    override fun interceptUri(url: Uri): WebResourceResponse? {
        return assetLoader.shouldInterceptRequest(url)
    }

    override fun shouldInterceptRequest(request: WebResourceRequest): WebResourceResponse? {
        return interceptUri(request.url)
    }
}
