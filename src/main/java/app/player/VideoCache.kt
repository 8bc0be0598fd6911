/*
 * Process-wide helper that writes streams to files and remembers one cache directory.
 */
package app.player

import android.content.Context
import app.io.FileUtil
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream

object VideoCache {
    @JvmField
    var cacheDirectory: File? = null

    @JvmStatic
    @Throws(IOException::class)
    fun copyToFile(input: InputStream, path: File): Boolean {
        // The file is created or truncated, and the output is closed even when the copy throws;
        // the method either returns true or throws.
        path.parentFile?.mkdirs()
        val fos = FileOutputStream(path)
        try {
            input.copyTo(fos)
        } finally {
            FileUtil.closeQuietly(fos)
        }
        FileUtil.closeQuietly(input)
        return true
    }

    @JvmStatic
    fun getInstance(): VideoCache {
        return this
    }

    /**
     * The first context's result is kept for later calls; external cache storage is preferred over
     * internal, and the directory is only named here, not created.
     */
    fun getCacheDirectory(context: Context): File {
        if (cacheDirectory != null) {
            return cacheDirectory!!
        }
        val baseDir = context.externalCacheDir ?: context.cacheDir
        return File(baseDir, "AlphaVideoCache").also { cacheDirectory = it }
    }
}
