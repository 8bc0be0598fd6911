package web.assets

import android.webkit.WebResourceResponse
import androidx.webkit.WebViewAssetLoader
import java.io.File

/** Serves the files under a folder: a request path names a file below it. */
class DirectoryPathHandler(val directory: File) : WebViewAssetLoader.PathHandler {
    override fun handle(path: String): WebResourceResponse? {
        return try {
            val file = AssetStreams.resolveFile(directory, path) ?: return null
            if (!file.isFile) return null
            WebResourceResponse(AssetStreams.mimeType(path), null, AssetStreams.openStream(file))
        } catch (e: Exception) {
            null
        }
    }
}
