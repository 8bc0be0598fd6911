/*
 * Copies an image behind a URI into the album cache, rotated, with a 1 MB bound passed to
 * compressImage. It also resolves a URI to an absolute file path. Both functions return null on
 * any exception.
 */
package app.util4

import android.net.Uri
import app.codec.md5HexOfString
import app.context.AppContextHolder
import app.hub.AlbumPicker
import com.yalantis.ucrop.util.FileUtils
import java.io.File
import java.util.concurrent.atomic.AtomicInteger

object UriFileCopier {

    private val counter = AtomicInteger(0)

    /**
     * Uri → cache
     */
    fun copyToCache(uri: Uri): File? {
        try {
            val originFile = File(FileUtils.getPath(AppContextHolder.getContext(), uri))
            val cacheDir = AlbumPicker.getCacheDirectory(AppContextHolder.getContext())
            // A timestamp plus the counter keeps temp names distinct even within one millisecond,
            // so parallel copies never share a temp file.
            val index = System.currentTimeMillis().toString() + "-" + counter.incrementAndGet()
            // The final name comes from the URI's MD5 and the original file name, so copying the
            // same URI again replaces the earlier cache file.
            val reuseName = "${uri.toString().md5HexOfString()}-" + originFile.name
            val cacheTempFile = File(cacheDir, reuseName + "-" + index + ".tmp")
            AlbumPicker.copyUriRotated(AppContextHolder.getContext(), uri, cacheTempFile)
            AlbumPicker.compressImage(cacheTempFile, cacheTempFile, 1L * 1024 * 1024)

            val cacheWillBeDeleted = File(cacheDir, reuseName)
            // The old file is deleted first so renameTo can take its name.
            if (cacheWillBeDeleted.exists()) {
                cacheWillBeDeleted.delete()
            }
            cacheTempFile.renameTo(cacheWillBeDeleted)
            return cacheWillBeDeleted
        } catch (e: Exception) {
        }
        return null
    }

    fun getRealPath(uri: Uri): String? {
        try {
            return File(FileUtils.getPath(AppContextHolder.getContext(), uri)).absolutePath
        } catch (e: Exception) {
        }
        return null
    }

}
