/*
 * Resolves URLs to files under an app-specific cache directory, grouped by an optional type
 * subdirectory and named by CacheFileNames. download only checks for a file that already exists,
 * while downloadTo shares one AssetDownloader per URL. init must first run with a context, or both
 * methods fail at once.
 */
package app.assets

import android.content.Context
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.FileNotFoundException
import java.util.concurrent.ConcurrentHashMap
import kotlin.jvm.JvmStatic

object WebAssetsDownloader {

    /**
     * Stays null until init receives a non-null context.
     */
    private var cacheDir: File? = null
    const val DIR_NAME = "WebAssetsDownload"

    /**
     * Downloaders are keyed by URL alone, and entries are never removed.
     */
    private var downloads = ConcurrentHashMap<String, AssetDownloader>()

    /**
     * 初始化, 设置下载路径
     */
    @JvmStatic
    fun init(context: Context?) {
        if (context is Context) {
            setupCacheDir(context)
        }
    }

    /**
     * 查找已下载的缓存文件, 文件不存在时以 FileNotFoundException 结束
     *
     * @param url 网络文件地址
     * @param type 分组目录名称
     */
    fun download(url: String, type: String? = ""): Single<File> {
        // Fails without scheduling when the url is empty or init has not set cacheDir.
        if (url.isEmpty() || cacheDir == null) {
            return Single.error(IllegalArgumentException("url is empty"))
        }

        // The file check runs on the io scheduler when the Single is subscribed.
        return Single.create<File> { emitter ->
            val typeDir = if ((type.isNullOrEmpty())) {
                cacheDir
            } else {
                File(cacheDir, type)
            }
            val fileName = CacheFileNames.fileName(url)
            val checkFile = File(typeDir, fileName)
            if (checkFile.isFile) {
                emitter.onSuccess(checkFile)
            } else {
                emitter.onError(FileNotFoundException(url))
            }
        }.subscribeOn(Schedulers.io())
    }

    /**
     * 下载文件到分组目录, 同一地址共用一个下载任务
     *
     * @param url 下载地址
     * @param type 分组目录名称
     * @return File of url
     */
    fun downloadTo(url: String, type: String? = ""): Single<File> {
        if (url.isEmpty() || cacheDir == null) {
            return Single.error(IllegalArgumentException("url is empty"))
        }

        val typeRootDir = if ((type.isNullOrEmpty())) {
            cacheDir
        } else {
            File(cacheDir, type)
        }
        // A URL seen before reuses its first downloader, which keeps the directory of that first
        // call even if type differs.
        var downloader = downloads[url]
        if (downloader == null) {
            downloader = AssetDownloader(url, typeRootDir!!)
            downloads[url] = downloader
        }
        val observable = downloader.observeFile()
        downloader.start()
        return observable
    }

    fun setupCacheDir(context: Context) {
        if (cacheDir == null) {
            // Prefers external app storage and falls back to internal files storage when that is
            // unavailable.
            cacheDir = context.getExternalFilesDir(null)?.let { File(it, DIR_NAME) }
        }
        if (cacheDir == null) {
            cacheDir = context.filesDir?.let { File(it, DIR_NAME) }
        }
    }

}
