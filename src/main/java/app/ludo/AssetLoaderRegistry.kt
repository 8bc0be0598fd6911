/*
 * Routes WebView requests through a shared list of WebViewAssetLoader instances and returns the
 * first response any of them produces. Loaders that callers add, remove or insert are tried in
 * list order, and the single default loader made by ensureAssetLoader is tried last.
 * shouldInterceptRequest and interceptUri share this path, so both see the same set of loaders.
 */
package app.ludo

import android.content.Context
import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import androidx.webkit.WebViewAssetLoader
import web.assets.RequestInterceptor
import web.assets.UriInterceptor

object AssetLoaderRegistry : UriInterceptor, RequestInterceptor {

    const val TAG = "GameAssetsLoader"
    private var loaders: MutableList<WebViewAssetLoader> = mutableListOf()
    private var assetLoader: WebViewAssetLoader? = null

    @JvmStatic
    fun createAssetLoader(context: Context): WebViewAssetLoader {
        return GameAssetUrls.createAssetLoader(context)
    }

    @JvmStatic
    fun getInstance(): AssetLoaderRegistry = this

    /**
     * Works on a snapshot copy, so loaders added or removed during the loop do not change this
     * pass. Null means no loader claimed the URL.
     */
    override fun interceptUri(url: Uri): WebResourceResponse? {
        val allLoaders = mutableListOf<WebViewAssetLoader>().apply {
            addAll(loaders.toList())
            assetLoader?.let {
                add(it)
            }
        }
        if (allLoaders.isEmpty()) {
            return null
        }
        allLoaders.forEach {
            var result = it.shouldInterceptRequest(url)
            if (result != null) {
                return result
            }
        }
        return null
    }

    override fun shouldInterceptRequest(request: WebResourceRequest): WebResourceResponse? {
        return interceptUri(request.url)
    }

    fun addLoader(assetLoader: WebViewAssetLoader) {
        loaders.add(assetLoader)
    }

    fun removeLoader(assetLoader: WebViewAssetLoader) {
        loaders.remove(assetLoader)
    }

    fun insertLoader(index: Int, assetLoader: WebViewAssetLoader) {
        loaders.add(index, assetLoader)
    }

    /**
     * Creates the default loader only once; later calls keep the first loader even when given a
     * different context.
     */
    fun ensureAssetLoader(context: Context) {
        if (null == assetLoader) {
            assetLoader = createAssetLoader(context)
        }
    }

}
