package web.assets

import androidx.webkit.WebViewAssetLoader

private const val TAG: String = "WebResourceLoader"

/**
 * Convert a WebViewAssetLoader to an AssetLoaderInterceptor, facilitate uses as a RequestInterceptor
 * or UriInterceptor.
 *
 * @return An AssetLoaderInterceptor that wraps the WebViewAssetLoader.
 */
fun WebViewAssetLoader.asInterceptor(): AssetLoaderInterceptor = DefaultAssetLoaderInterceptor(this)
