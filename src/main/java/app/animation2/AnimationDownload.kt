/*
 * Fetches one url into a file in saveDir and delivers that file to every waiting observer. observe
 * either serves cachedFile at once or queues the emitter in pendingEmitters. checkCachedFile
 * checks the disk on the io scheduler and starts FileDownloader only when the file is missing. The
 * downloading compareAndSet lets just one of several concurrent checks start it. Each downloader
 * callback updates the two flags and cachedFile, then calls flushListeners. That call hands the
 * file, or a FileNotFoundException, to everyone queued. cancel stops the transfer and flushes
 * whoever is still waiting.
 */
package app.animation2

import android.annotation.SuppressLint
import android.text.TextUtils
import app.download.FileDownloader
import app.hash.Md5Util
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import logging.Logger
import java.io.File
import java.io.FileNotFoundException
import java.util.concurrent.atomic.AtomicBoolean

class AnimationDownload(downloadUrl: String, downloadDir: File) {

    var url: String = downloadUrl
    var saveDir: File = downloadDir
    /**
     * True while a download is in progress. This flag is the gate that stops a second download
     * from starting.
     */
    val downloading = AtomicBoolean(false)
    val downloaded = AtomicBoolean(false)
    /**
     * Guarded by its own monitor in observe and flushListeners, because emitters are added on io
     * threads while callbacks flush.
     */
    val pendingEmitters = mutableListOf<SingleEmitter<File>>()

    private var cachedFile: File? = null
    private var downloader: FileDownloader? = null
    private var disposable: Disposable? = null

    fun observe(): Single<File> {
        return Single.create<File> { emitter ->
            synchronized(pendingEmitters) {
                val file = cachedFile
                if (file != null && file.isFile) {
                    emitter.onSuccess(file)
                } else {
                    pendingEmitters.add(emitter)
                }
            }
        }.subscribeOn(Schedulers.io())
    }

    /**
     * Leaves the downloaded flag alone, so the waiting emitters get the file if it is already
     * cached and FileNotFoundException otherwise.
     */
    fun cancel() {
        downloader?.cancel()
        downloader = null
        downloading.set(false)
        disposable?.run {
            if (!isDisposed) dispose()
            disposable = null
        }
        // This check runs without the lock, but flushListeners copies and clears the list under
        // the lock, so a racing add is still either served or left queued.
        if (pendingEmitters.isNotEmpty()) {
            flushListeners()
        }
    }

    fun isDownloaded(): Boolean = downloaded.get()

    fun isDownloading(): Boolean = downloading.get()

    @SuppressLint("CheckResult")
    fun checkCachedFile() {
        // Nothing to do once the file is known; queued emitters were already flushed when
        // cachedFile was set.
        if (isDownloaded() && null != cachedFile) {
            return
        }
        if (TextUtils.isEmpty(url)) {
            return
        }
        val file = cacheFileFor(url)
        // Each call replaces disposable, so cancel can dispose only the latest disk check.
        disposable = Single.just(file)
            .subscribeOn(Schedulers.io())
            .map { file.isFile }
            .subscribe({ exists ->
                if (exists) {
                    downloading.set(false)
                    downloaded.set(true)
                    cachedFile = file
                    flushListeners()
                } else if (downloading.compareAndSet(false, true)) {
                    download()
                }
            },{
                if (downloading.compareAndSet(false, true)) {
                    download()
                }
            })
    }

    private fun cacheFileFor(downloadUrl: String): File {
        val fileName = Md5Util.stringDigestHex(downloadUrl) ?: "0"
        return File(saveDir, fileName)
    }

    private fun flushListeners() {
        // Copies and clears the list under its lock before signalling, so each distinct emitter is
        // signalled once.
        val emitters = synchronized(pendingEmitters) {
            pendingEmitters.toSet().also { pendingEmitters.clear() }
        }
        if (emitters.isNotEmpty()) {
            // Success needs both a file and the downloaded flag. For example, a cancel before any
            // download finishes leaves cachedFile null, so each emitter gets
            // FileNotFoundException(url).
            if (cachedFile == null || !isDownloaded()) {
                emitters.forEach { listener ->
                    listener.onError(FileNotFoundException(url))
                }
            } else {
                emitters.forEach { listener ->
                    listener.onSuccess(cachedFile!!)
                }
            }
        }
    }

    private fun download() {
        downloading.set(true)
        downloaded.set(false)
        // Uses the same name as cacheFileFor so that a later checkCachedFile finds this download
        // on disk.
        val targetFile = cacheFileFor(url)
        val downloader = FileDownloader.Builder(AnimationLogTag.TAG)
            .setName(url)
            .setDirectory(saveDir)
            .setCustomFileName(targetFile.name)
            .setListener(object : FileDownloader.DownloadListener {
                override fun onSuccess(downloader: FileDownloader) {
                    Logger.d(
                        AnimationLogTag.TAG,
                        "onDownloadSuccess"
                    )
                    downloading.set(false)
                    downloaded.set(true)
                    cachedFile = downloader.finalFile
                    flushListeners()
                }

                // Flushes again with the flags as they stand. If the list is already empty,
                // nothing is sent.
                override fun onFinished(downloader: FileDownloader?) {
                    downloading.set(false)
                    Logger.d(
                        AnimationLogTag.TAG,
                        "onDownloadTerminate"
                    )
                    flushListeners()
                }

                override fun onProgress(
                    downloader: FileDownloader?,
                    progress: Long,
                    total: Long
                ) {
                }

                override fun onError(downloader: FileDownloader?, errorMsg: String?) {
                    downloading.set(false)
                    downloaded.set(false)
                    // Clearing cachedFile makes later observers queue instead of receiving an
                    // older file.
                    cachedFile = null
                    Logger.d(
                        AnimationLogTag.TAG,
                        "onDownloadFail $errorMsg"
                    )
                    flushListeners()
                }
            })
            .build2()
        downloader.start()
        this.downloader = downloader
    }
}
