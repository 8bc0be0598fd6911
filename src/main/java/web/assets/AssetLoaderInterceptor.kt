package web.assets

import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import androidx.webkit.WebViewAssetLoader

/** A WebViewAssetLoader used as an interceptor. */
interface AssetLoaderInterceptor : UriInterceptor, RequestInterceptor {
    val loader: WebViewAssetLoader
}

/** Two wrappers of the same loader are equal, so a loader can be removed by wrapping it again. */
internal data class DefaultAssetLoaderInterceptor(override val loader: WebViewAssetLoader) : AssetLoaderInterceptor {
    override fun interceptUri(url: Uri): WebResourceResponse? = loader.shouldInterceptRequest(url)

    override fun shouldInterceptRequest(request: WebResourceRequest): WebResourceResponse? =
        loader.shouldInterceptRequest(request.url)
}
