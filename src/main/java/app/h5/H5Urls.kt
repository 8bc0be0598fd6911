/*
 * Builds H5 page URLs on two local asset hosts, and the WebViewAssetLoaders that serve those hosts
 * from bundled assets. Each loader maps the /h5/<app>/ path on its host to that app's
 * h5/<app>/www/ asset folder. A URL from ludoUrl or multiPageUrl therefore resolves only when a
 * loader from createAssetLoaders handles the request. ludoUrl routes inside a single index.html
 * through the fragment, while multiPageUrl points each path at its own .html file.
 */
package app.h5

import android.content.Context
import android.net.Uri
import androidx.webkit.WebViewAssetLoader
import web.assets.AssetPathHandler

/**
 * H5 资源 URL 生成与 WebViewAssetLoader 创建。
 */
class H5Urls {
    companion object {
        const val DEBUG_ENABLED: Boolean = true
        const val MULTI_PAGE_ASSET_HOST: String = "appassets.m.game-b.example"
        const val MULTI_PAGE_APP_NAME: String = "lagofun"
        const val LUDO_APP_NAME: String = "hiya-ludo"
        const val LUDO_ASSET_HOST: String = "appassets.live.game-a.example"

        /**
         * Returns exactly two loaders, Ludo first. The domain and path prefix in each must stay in
         * step with the hosts and app names that the URL builders below put into their URLs.
         */
        @JvmStatic
        fun createAssetLoaders(context: Context): Array<WebViewAssetLoader> {
            val loaders = ArrayList<WebViewAssetLoader>()
            loaders.add(WebViewAssetLoader.Builder()
                .setDomain(LUDO_ASSET_HOST)
                .addPathHandler("/h5/hiya-ludo/", AssetPathHandler(context, "h5/hiya-ludo/www/"))
                .setHttpAllowed(true)
                .build())

            loaders.add(WebViewAssetLoader.Builder()
                .setDomain(MULTI_PAGE_ASSET_HOST)
                .addPathHandler("/h5/lagofun/", AssetPathHandler(context, "h5/lagofun/www/"))
                .setHttpAllowed(true)
                .build())

            return loaders.toTypedArray()
        }

        /**
         * 构建 Ludo H5 URL。
         * @param path hash 路由部分
         * @param queryString 原始 query
         * @return 完整 URL
         */
        @JvmStatic
        fun ludoUrl(path: String, queryString: String? = ""): String {
            return Uri.parse("https://$LUDO_ASSET_HOST/h5/$LUDO_APP_NAME/index.html")
                .buildUpon()
                .encodedQuery(queryString ?: "")
                .encodedFragment(path)
                .build()
                .toString()
        }

        /**
         * 构建多页面 H5 URL。
         * path 会自动补全 .html 后缀与前导 "/"。
         */
        @JvmStatic
        fun multiPageUrl(path: String, queryString: String? = ""): String {
            var normalizedPath = path

            // For example, "shop/" becomes "shop/index.html", "shop" becomes "shop.html", and
            // "shop.html" is kept as it is.
            val hasHtmlSuffix = normalizedPath.endsWith(".html")
            if (!hasHtmlSuffix) {
                if (normalizedPath.endsWith("/")) {
                    normalizedPath = "${normalizedPath}index.html"
                } else {
                    normalizedPath = "$normalizedPath.html"
                }
            }

            // The leading slash is needed so the path joins directly after the app name, as in
            // /h5/lagofun/shop.html.
            if (!normalizedPath.startsWith("/")) {
                normalizedPath = "/$normalizedPath"
            }

            return Uri.parse("https://$MULTI_PAGE_ASSET_HOST/h5/$MULTI_PAGE_APP_NAME$normalizedPath")
                .buildUpon()
                .encodedQuery(queryString ?: "")
                .build()
                .toString()
        }
    }
}
