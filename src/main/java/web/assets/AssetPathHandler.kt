/*
 * Serves WebView requests from an AssetManager, optionally under a subdirectory. handle prefixes
 * the requested path through resolvePath, opens the asset and picks its MIME type through
 * AssetStreams, then wraps the stream in a buffered response. Any exception is logged and yields
 * an empty response.
 */
package web.assets

import android.content.Context
import android.content.res.AssetManager
import android.util.Log
import android.webkit.WebResourceResponse
import androidx.webkit.WebViewAssetLoader.PathHandler
import java.io.BufferedInputStream
import java.io.InputStream

/**
 *  Generic PathHandler implementation to load shared assets. It allows applications to select
 *  a subdirectory to access files from.
 */
class AssetPathHandler(
    val assets: AssetManager,
    val subPath: String? = null
) : PathHandler {

    constructor(context: Context, subPath: String? = null): this(context.assets,subPath)

    override fun handle(path: String): WebResourceResponse? {
        return try {
            val resolvedPath = resolvePath(path)
            val stream: InputStream = AssetStreams.openAsset(assets, resolvedPath)
            val mimeType = AssetStreams.getMimeType(resolvedPath)
            WebResourceResponse(mimeType, null, BufferedInputStream(stream, BUFFER_SIZE))
        } catch (e: Exception) {
            Log.e("WebResourceLoader", "Error opening asset path: $path", e)
            WebResourceResponse(null, null, null)
        }
    }

    private fun resolvePath(path: String): String {
        var resolvedPath = path
        if (!subPath.isNullOrEmpty()) {
            // For example, subPath "www" and path "index.html" give "www/index.html", and "www/"
            // avoids a doubled slash.
            resolvedPath = if (subPath.endsWith("/")) {
                "$subPath${path}"
            } else {
                "$subPath/${path}"
            }
        }
        return resolvedPath
    }

    companion object {
        /**
         * Buffer of 16384 bytes (16 KiB) around each asset stream.
         */
        private const val BUFFER_SIZE: Int = 16384
    }

}
