/*
 * Serves files under the asset path for the WebView, reading them from an in-memory buffer cache
 * first and otherwise from the asset reader. startPreloading walks the game directory on an I/O
 * thread and copies each file into direct buffers, so later handle calls can be answered from
 * memory. handle runs on a worker thread for each request. The instance from getInstance is shared
 * by the loaders built in GameAssetUrls and GameUpdateManager, so preloaded data is reused across
 * them.
 */
package app.ludo

import android.annotation.SuppressLint
import android.content.Context
import android.os.SystemClock
import android.util.Log
import android.webkit.WebResourceResponse
import androidx.annotation.WorkerThread
import androidx.webkit.WebViewAssetLoader
import app.assets.GameAssetsLoader as AssetBufferCache
import app.assets.DirectBufferPool
import app.assets.asOutputStream
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.atomic.AtomicBoolean
import web.assets.AssetStreams

class PreloadingPathHandler(
        val assetsHelper: AssetReader
) : WebViewAssetLoader.PathHandler {
    constructor(context: Context) : this(AssetReader(context));

    companion object {
        const val BUFFER_SIZE = 1024 * 16

        private var instance: PreloadingPathHandler? = null

        @JvmStatic
        fun getInstance(context: Context): PreloadingPathHandler {
            if (instance == null) {
                instance = PreloadingPathHandler(context.applicationContext)
            }
            return instance!!
        }
    }

    // In-memory cache of preloaded assets, backed by a 4 MiB buffer pool.
    private var cache = AssetBufferCache(DirectBufferPool(4 * 1024 * 1024))

    private val preloadStarted = AtomicBoolean(false)

    @SuppressLint("CheckResult")
    fun startPreloading() {
        if (preloadStarted.get()) {
            return
        }
        preloadStarted.set(true)
        Single.just(GameAssetUrls.gamePath)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map {
                    preloadStarted.set(true)
                    preloadAssets(it)
                    return@map true
                }
                .subscribe({
                    onPreloaded(it)
                }, {
                    logPreloadError(it)
                })
    }

    private fun logPreloadError(it: Throwable) {
    }

    private fun onPreloaded(it: Boolean?) {
    }

    fun preloadAssets(path: String) {
        val startTime = SystemClock.elapsedRealtime()
        Log.d(LogFormat.logTag, "Preload assets begin path: $path")
        val files = assetsHelper.listFiles(path)
        files.forEach { preloadAsset(it) }
        Log.d(LogFormat.logTag, "Preload assets end path: $path " + "cost=" + LogFormat.formatLong(SystemClock.elapsedRealtime() - startTime) + "ms")
    }

    fun preloadAsset(path: String) {
        try {
            val inputStream = assetsHelper.open(path)
            // available() is taken as the file's full size and sizes the buffer.
            val size = inputStream.available()
            val directByteBuffer = cache.allocateBuffer(size)
            // Writing through a duplicate moves only the duplicate's position. The original stays
            // at position 0, so the stored read-only view covers the copied bytes from the start.
            val tempByteBuffer = directByteBuffer.duplicate()
            val outputStream = tempByteBuffer.asOutputStream()
            inputStream.copyTo(outputStream)
            Log.d(LogFormat.logTag, "Preload assets cache - size: " + LogFormat.formatInt(size, 9) + " " + path)
            cache.putBuffer(path, directByteBuffer.asReadOnlyBuffer())
            inputStream.close()
        } catch (t: Exception) {
        }
    }

    @WorkerThread
    override fun handle(rawPath: String): WebResourceResponse? {
        var path = rawPath
        return try {
            // On a cache miss the asset is opened directly and wrapped by openCachedStream, using
            // its available() size.
            val stream = cache.openStream(path) ?: let {
                val input = assetsHelper.open(path)
                cache.openCachedStream(input, path, input.available().toLong())
            }
            val mime = AssetStreams.mimeType(path)
            WebResourceResponse(mime, null, stream)
        } catch (t: Exception) {
            Log.e(LogFormat.logTag, "Error opening asset path: $path", t)
            // A response with no stream tells the WebView the asset could not be served, instead
            // of letting the exception escape the request thread.
            WebResourceResponse(null, null, null)
        }
    }

}
