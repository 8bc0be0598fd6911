package web.assets

import android.content.res.AssetManager
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import java.net.URLConnection

/** Opening app assets and files for web responses, and the MIME type of a path. */
object AssetStreams {
    private val webTypes = mapOf(
        "html" to "text/html", "htm" to "text/html", "js" to "application/javascript", "mjs" to "application/javascript",
        "css" to "text/css", "json" to "application/json", "svg" to "image/svg+xml", "wasm" to "application/wasm",
        "png" to "image/png", "jpg" to "image/jpeg", "jpeg" to "image/jpeg", "gif" to "image/gif", "webp" to "image/webp",
    )

    @JvmStatic
    @Throws(IOException::class)
    fun openAsset(assets: AssetManager, path: String): InputStream = assets.open(path.removePrefix("/"), AssetManager.ACCESS_STREAMING)

    @JvmStatic
    @Throws(IOException::class)
    fun openStream(assets: AssetManager, path: String): InputStream = openAsset(assets, path)

    @JvmStatic
    @Throws(IOException::class)
    fun openStream(file: File): InputStream = FileInputStream(file)

    @JvmStatic
    @Throws(IOException::class)
    fun listAssets(assets: AssetManager, path: String): Array<String>? = assets.list(path.removePrefix("/"))

    /** The file under [mountPoint] that [path] names, or null when the path leads outside it. */
    @JvmStatic
    @Throws(IOException::class)
    fun resolveFile(mountPoint: File, path: String): File? {
        val root = mountPoint.canonicalFile
        val file = File(root, path).canonicalFile
        return if (file.path.startsWith(root.path + File.separator)) file else null
    }

    @JvmStatic
    fun mimeType(path: String): String =
        webTypes[path.substringAfterLast('.', "").lowercase()]
            ?: URLConnection.guessContentTypeFromName(path)
            ?: "text/plain"

    @JvmStatic
    fun getMimeType(path: String): String = mimeType(path)
}
