/*
 * Turns one URL into a local file: it reuses a matching file in saveDir, or else downloads one
 * with FileDownloader. observeFile answers at once when the file is already known, and otherwise
 * parks its emitter in pendingEmitters. start checks for the file on the io scheduler and falls
 * back to download. Each download outcome, and cancel, ends in notifyCallbacks, which settles
 * every parked emitter exactly once.
 */
package app.assets

import android.annotation.SuppressLint
import android.text.TextUtils
import app.download.FileDownloader
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import logging.Logger
import java.io.File
import java.io.FileNotFoundException
import java.util.concurrent.atomic.AtomicBoolean

/**
 * - 触发下载
 * - 处理缓存文件
 * */
class AssetDownloader(downloadUrl: String, downloadDir: File) {

    /**
     * download and notifyCallbacks read url again, so changing it after start changes the file
     * name and the error text.
     */
    var url: String = downloadUrl
    private var downloader: FileDownloader? = null
    private var cachedFile: File? = null

    private val downloading = AtomicBoolean(false)
    private val succeeded = AtomicBoolean(false)

    var saveDir: File = downloadDir
    /**
     * The list is guarded by synchronizing on itself, and notifyCallbacks empties it.
     */
    private val pendingEmitters: MutableList<SingleEmitter<File>> = ArrayList()
    private var subscription: Disposable? = null


    fun observeFile(): Single<File> {
        val result = Single.create<File> { emitter ->
            synchronized(pendingEmitters) {
                val file = cachedFile
                // A cachedFile that is no longer a file is ignored, and the emitter then waits for
                // the next notifyCallbacks.
                if (file != null && file.isFile) {
                    emitter.onSuccess(file)
                } else {
                    pendingEmitters.add(emitter)
                }
            }
        }
        return result.subscribeOn(Schedulers.io())
    }

    fun cancel() {
        val task = downloader
        task?.cancel()
        downloader = null
        // Only downloading is cleared, so a later start can download again while succeeded and
        // cachedFile stay as they were.
        downloading.set(false)

        val sub = subscription
        if (sub != null) {
            if (!sub.isDisposed) {
                sub.dispose()
            }
            subscription = null
        }

        // Waiting emitters are settled at once, with the file if an earlier run succeeded and
        // otherwise with FileNotFoundException.
        if (pendingEmitters.isNotEmpty()) {
            notifyCallbacks()
        }
    }

    private fun isSucceeded(): Boolean {
        return succeeded.get()
    }

    @SuppressLint("CheckResult")
    fun start() {
        // An earlier success returns early without notifying anyone who is waiting.
        if (isSucceeded() && cachedFile != null) {
            // 已下载成功
            return
        }
        if (TextUtils.isEmpty(url)) {
            return
        }

        // 先查缓存
        val file = cacheFileFor(url)
        subscription = Single
                .just(file)
                .subscribeOn(Schedulers.io())
                .map {
                    // A missing file and an error in this chain both lead to download, unless a
                    // download is already running.
                    it.isFile
                }
                .subscribe({ exist ->
                    if (exist) {
                        downloading.set(false)
                        succeeded.set(true)
                        cachedFile = file
                        notifyCallbacks()
                    } else if (!isDownloading()) {
                        download()
                    }
                }, {
                    if (!isDownloading()) {
                        download()
                    }
                })
    }

    private fun cacheFileFor(downloadUrl: String): File {
        // The name depends only on the URL, so the same URL always maps to the same file in
        // saveDir.
        val fileName = CacheFileNames.fileName(downloadUrl)
        return File(saveDir, fileName)
    }

    private fun notifyCallbacks() = synchronized(pendingEmitters) {
        if (pendingEmitters.isNotEmpty()) {
            // A snapshot copy is completed and then the list is cleared, so each emitter gets one
            // terminal event.
            val onceCallbacks = pendingEmitters.toSet()
            if (cachedFile != null && isSucceeded()) {
                for (callback in onceCallbacks) {
                    callback.onSuccess(cachedFile!!)
                }
            } else {
                for (callback in onceCallbacks) {
                    callback.onError(FileNotFoundException(url))
                }
            }
            pendingEmitters.clear()
        }
    }

    private fun isDownloading(): Boolean {
        return downloading.get()
    }

    private fun download() {
        downloading.set(true)
        succeeded.set(false)

        val file = cacheFileFor(url)
        val task2 = FileDownloader.Builder("WebAssets-Downloader")
                .setName(url)
                .setDirectory(saveDir)
                .setCustomFileName(file.name)
                .setListener(object : FileDownloader.DownloadListener {

                    override fun onProgress(downloader: FileDownloader?, progress: Long, total: Long) {

                    }

                    override fun onError(downloader: FileDownloader?, errorMsg: String?) {
                        downloading.set(false)
                        succeeded.set(false)
                        cachedFile = null
                        Logger.log("WebAssets-Downloader", "onDownloadFail $errorMsg")

                        notifyCallbacks()
                    }

                    // succeeded is left untouched here, so emitters get the file only if onSuccess
                    // already ran; otherwise they get an error.
                    override fun onFinished(downloader: FileDownloader?) {
                        downloading.set(false)
                        Logger.log("WebAssets-Downloader", "onDownloadTerminate")

                        notifyCallbacks()
                    }

                    override fun onSuccess(downloader: FileDownloader) {
                        Logger.log("WebAssets-Downloader", "onDownloadSuccess")
                        downloading.set(false)
                        succeeded.set(true)
                        // Later start calls skip downloading once this file is recorded.
                        cachedFile = downloader.finalFile

                        notifyCallbacks()

                    }

                })
                .build2()
        task2.start()
        this.downloader = task2
    }

}
