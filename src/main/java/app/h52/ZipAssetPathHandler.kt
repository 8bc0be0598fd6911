/*
 * Serves WebView asset requests from an archive that is either a directory or a zip file. On the
 * first request, handle mounts the archive. It then prefixes the request path with basePath and
 * looks it up in the directory, or, for a zip, first through GameAssetsLoader and then as a zip
 * entry. A miss returns null so later handlers can try, or an empty response when passthrough is
 * false. close releases the zip.
 */
package app.h52

import android.webkit.WebResourceResponse
import androidx.annotation.WorkerThread
import androidx.webkit.WebViewAssetLoader
import app.assets.GameAssetsLoader
import logging.Logger
import web.assets.AssetStreams
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.util.concurrent.atomic.AtomicBoolean
import java.util.zip.ZipFile

/** Handle requests for assets from a directory or zip file. */
class ZipAssetPathHandler(
    val archive: File,
    /**
     * When true, a request that can't be served returns null so the
     * remaining handlers can try it.
     */
    val passthrough: Boolean = true
    ) : WebViewAssetLoader.PathHandler, AutoCloseable {

    /**
     * Errors while closing are ignored. Because initialized stays true, handle calls after close
     * find no zip and answer as misses.
     */
    override fun close() {
        try {
            zipFile?.close()
        } catch (e: Exception) {
            // ignore
        }
        zipFile = null
    }

    private var zipFile: ZipFile? = null
    private var mountDir: File? = null
    /**
     * Set after the first mount attempt even if opening failed, so a bad archive is not retried on
     * every request.
     */
    private var initialized = AtomicBoolean(false)

    @WorkerThread
    override fun handle(path: String): WebResourceResponse? {
        ensureInitialized()
        val resolvedPath: String = resolvePath(path)
        if (resolvedPath.isEmpty()) return null
        var response: WebResourceResponse? = null

        // A directory takes precedence. If neither a directory nor a zip was mounted, the response
        // stays null.
        if (mountDir != null) {
            response = openFromDirectory(resolvedPath)
        } else if (zipFile != null) {
            response = openFromZip(resolvedPath)
        }
        if (response != null) {
            Logger.d("H5AssetsLoader", "H5AssetsPackage: Hit $path")
        }
        // An empty response has no MIME type, encoding or data.
        if (!passthrough && response == null) {
            // Send an empty response instead of passing through to the subsequent handlers.
            response = WebResourceResponse(null, null, null)
        }
        return response
    }

    fun openZip() {
        // Repeated calls keep the existing handle.
        if (zipFile != null) {
            return
        }
        try{
            // If opening fails, zipFile stays null and every request becomes a miss.
            zipFile = ZipFile(archive)
        } catch (e: Exception){
            // ignore this
        }
    }

    private fun ensureInitialized() {
        if (initialized.get()) {
            return
        }
        // A path that is neither a directory nor a file mounts nothing but is still marked
        // initialized.
        if (archive.isDirectory()) {
            if (mountDir == null)
                mountDir = archive.absoluteFile
        }
        else if (archive.isFile) {
            openZip()
        }
        initialized.set(true)
    }

    private var basePath: String? = "www"
    private fun resolvePath(path: String): String {
        var resolved = path
        if (!basePath.isNullOrEmpty()) {
            // Example: "index.html" becomes "www/index.html". A basePath of "www/" would give the
            // same result.
            resolved = if (basePath!!.endsWith("/")) basePath + path else "$basePath/$path"
        }
        return resolved
    }


    // The zip entry stream goes through GameAssetsLoader.openCachedStream.
    private var streamFactory = GameAssetsLoader()
    private fun openFromZip(path: String): WebResourceResponse? {
        try{
            // GameAssetsLoader is tried first; the zip entry is read only when it returns null.
            val fis = streamFactory.openStream(path)
            if (fis != null) {
                return WebResourceResponse(AssetStreams.mimeType(path), null, fis)
            }
            zipFile?.run {
                val ze = this.getEntry(path)
                // Missing entries and directory entries fall through to null.
                if (ze != null && ze.isDirectory == false) {
                    return WebResourceResponse(AssetStreams.mimeType(path), null, streamFactory.openCachedStream(this.getInputStream(ze)))
                }
            }
        }catch (e: Exception) {
        }
        return null;
    }

    /**
     * Attempt to retrieve the WebResourceResponse associated with the given `path`.
     *
     * @param path the path to the requested resource
     * @return the response if it can be resolved, `null` otherwise.
     */
    @Suppress("ReturnCount")
    private fun openFromDirectory(path: String): WebResourceResponse? {
        val mountPoint = mountDir ?: return null
        try {
            // AssetStreams.resolveFile returns null for a path outside the mount point, which is
            // logged below.
            val requestedFile: File? = AssetStreams.resolveFile(mountPoint, path)
            if (requestedFile != null) {
                val stream: InputStream = AssetStreams.openStream(requestedFile)
                val mimeType = AssetStreams.mimeType(path)
                return WebResourceResponse(mimeType, null, stream)
            } else {
                val error = String.format(
                    "The requested file: %s is outside the mounted directory: %s",
                    path,
                    mountDir
                )
                Logger.w("H5AssetsLoader", error)
            }
        } catch (e: IOException) {
            // An I/O failure is logged and the request is treated as a miss.
            Logger.e("H5AssetsLoader", "Error opening the requested path: $path", e)
        }
        return null
    }
}
