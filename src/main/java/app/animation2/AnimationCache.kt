/*
 * Finds animation files on disk and starts shared downloads for them. initialize must run first:
 * it picks an "animation" folder under the external files directory, or under the internal files
 * directory when there is no external one, and until then both loadFile and download fail at once.
 * Each file's name comes from Md5Util.stringDigestHex of its url, inside an optional type
 * subfolder. loadFile only checks the disk, while download keeps one AnimationDownload per url in
 * a concurrent map so that repeated requests join the same transfer.
 */
package app.animation2

import android.content.Context
import app.hash.Md5Util
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.FileNotFoundException
import java.util.concurrent.ConcurrentHashMap

object AnimationCache {

    private const val animationDirName = "animation"
    private val downloaders = ConcurrentHashMap<String, AnimationDownload>()
    /**
     * Stays null until initialize finds a directory, and once set it is never replaced.
     */
    private var cacheDir: File? = null

    @JvmStatic
    fun initialize(context: Context?) {
        context?.run { ensureCacheDir(context) }
    }

    /**
     * Tries the external directory first and falls back to the internal one, so a directory that
     * is already set is kept.
     */
    private fun ensureCacheDir(context: Context) {
        if (cacheDir == null) {
            cacheDir = context.getExternalFilesDir(null)?.let {
                File(it, animationDirName)
            }
        }
        if (cacheDir == null) {
            cacheDir = context.filesDir?.let {
                File(it, animationDirName)
            }
        }
    }

    /**
     * Performs no download. It emits the file if it is already on disk and otherwise fails with
     * FileNotFoundException(url); both checks run on the io scheduler.
     */
    fun loadFile(url: String, type: String? = ""): Single<File> {
        if (url.isEmpty() || cacheDir == null) {
            return Single.error(IllegalArgumentException("url is empty"))
        }
        return Single.create<File> { emitter ->
            val targetDir = cacheDir?.let { dir ->
                if (!type.isNullOrEmpty()) File(cacheDir, type) else dir
            }
            // The name here must match AnimationDownload.cacheFileFor so that loadFile finds the
            // files that download writes; "0" is used when the digest is null.
            val fileName = Md5Util.stringDigestHex(url) ?: "0"
            val file = File(targetDir, fileName)
            if (file.isFile) {
                emitter.onSuccess(file)
            } else {
                emitter.onError(FileNotFoundException(url))
            }
        }.subscribeOn(Schedulers.io())
    }

    // Shares one downloader per url; the returned Single completes once the file is cached or downloaded.
    fun download(url: String, type: String? = ""): Single<File> {
        if (url.isEmpty() || cacheDir == null) {
            return Single.error(IllegalArgumentException("url is empty"))
        }
        var targetDir = cacheDir
        if (!type.isNullOrEmpty()) {
            targetDir = File(cacheDir, type)
        }
        // Entries are never removed. A second call for the same url reuses the first downloader
        // and its directory, even if it passes a different type.
        var download: AnimationDownload? = downloaders[url]
        if (download == null) {
            download = AnimationDownload(url, targetDir!!)
            downloaders[url] = download
        }
        // The Single registers its emitter only when it is subscribed. It then gets cachedFile
        // straight away or waits for the next flush started by checkCachedFile.
        val observer = download.observe()
        download.checkCachedFile()
        return observer
    }
}
