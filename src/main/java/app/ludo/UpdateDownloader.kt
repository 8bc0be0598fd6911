/*
 * Base flow for fetching an update: startDownload asks the subclass for a URL and passes it on
 * only when the download is allowed and the URL is non-empty. Once completed is set, later calls
 * do nothing.
 */
package app.ludo

import java.io.File
import java.util.concurrent.atomic.AtomicBoolean

abstract class UpdateDownloader {

    var inProgress = AtomicBoolean(false)

    var completed = AtomicBoolean(false)

    open fun startDownload() {
        if (isCompleted) {
            return
        }
        requestDownloadUrl { allowDownload, downloadUrl ->
            if (allowDownload && downloadUrl.isNotEmpty()) {
                handleDownloadUrl(downloadUrl)
            }
        }
    }

    abstract fun requestDownloadUrl(callback: (Boolean, String) -> Unit)

    abstract fun handleDownloadUrl(downloadUrl: String)

    abstract fun downloadFile(downloadFile: File)

    val isInProgress: Boolean get() = inProgress.get()

    val isCompleted: Boolean get() = completed.get()
}
