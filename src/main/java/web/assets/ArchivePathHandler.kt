package web.assets

import android.webkit.WebResourceResponse
import androidx.webkit.WebViewAssetLoader
import java.io.File
import java.util.zip.ZipFile

/** Serves the files of an installed archive (a zip file): a request path names an entry in it. */
class ArchivePathHandler(val archive: File) : WebViewAssetLoader.PathHandler {
    override fun handle(path: String): WebResourceResponse? {
        return try {
            val zip = ZipFile(archive)
            val entry = zip.getEntry(path.removePrefix("/"))
            if (entry == null || entry.isDirectory) {
                zip.close()
                null
            } else {
                val bytes = zip.getInputStream(entry).use { it.readBytes() }
                zip.close()
                WebResourceResponse(AssetStreams.mimeType(path), null, bytes.inputStream())
            }
        } catch (e: Exception) {
            null
        }
    }
}
