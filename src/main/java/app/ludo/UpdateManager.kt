/*
 * Asks the server for a newer game archive, then downloads it, unpacks it into a versioned install
 * directory and reports the new manifest. handleDownloadUrl downloads to a file on the io
 * scheduler and passes that file to downloadFile, which runs installArchive. The inProgress and
 * completed flags come from the UpdateDownloader base. The install directory is computed once and
 * cached. It is chosen so that it always differs from the folder holding the currently recorded
 * install file.
 */
package app.ludo

import android.annotation.SuppressLint
import app.assets.WebAssetsDownloader
import app.io.FileUtil
import app.network2.BaseApiClient
import app.network2.getDefaults
import app.settings.GameSettings
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.util.concurrent.atomic.AtomicBoolean
import logging.Logger
import org.json.JSONObject

class UpdateManager(
    val rootDir: File,
    val info: GameArchiveManifest,
    var onUpdate: (GameArchiveManifest) -> Unit
) : UpdateDownloader() {
    private var installDir: File? = null
    private var downloading = AtomicBoolean(false)
    @SuppressLint("CheckResult")
    override fun requestDownloadUrl(callback: (Boolean, String) -> Unit) {
        val params = LinkedHashMap<String, String>()
        // A null game version is sent as an empty string.
        params["version"] = info.gameVersion ?: ""
        BaseApiClient
            .getInstance5()
            .getDefaultApi()
            .getDefaults(UpdateConstants.CHECK_UPDATE_PATH, params)
            .subscribe({ json: JSONObject ->
                Logger.log(UpdateConstants.TAG, "checkUpdate: $json")
                // The callback gets true only when the server reports is_upgrade and a non-empty
                // download_url. Otherwise it gets false with whatever URL came back, and on a
                // request error it gets false with an empty string.
                val isUpgrade = json.optBoolean("is_upgrade")
                val downloadUrl = json.optString("download_url")
                if (isUpgrade && downloadUrl.isNotEmpty()) {
                    callback(true, downloadUrl)
                } else {
                    callback(false, downloadUrl)
                }
            }, { _ ->
                callback(false, "")
            })
    }

    private fun resetState() {
    }

    private fun getInstallDir(): File {
        installDir?.let { return it }
        val path = GameSettings.getInstallFile()
        // Example: archiveName "ludo" and archiveVersion 3 give rootDir/ludo/3. If the saved
        // install file sits directly in that folder, rootDir/ludo/3-next is used instead so the
        // recorded install is not overwritten.
        var directory =  File(rootDir, "${info.archiveName}")
        directory = File(directory,"${info.archiveVersion}")
        if (!path.isNullOrEmpty()) {
            val parentFile = File(path).parentFile
            if (parentFile != null) {
                if (parentFile.absolutePath == directory.absolutePath) {
                    directory = File(rootDir, "${info.archiveName}")
                    directory = File(directory,"${info.archiveVersion}-next")
                }
            }
        }
        installDir = directory
        return directory
    }

    override fun downloadFile(downloadFile: File){
        // A call made while an install is under way returns without doing anything.
        if (downloading.get()) {
            return
        }
        downloading.set(true)
        installArchive(downloadFile)
        downloading.set(false)
    }

    @SuppressLint("CheckResult")
    override fun handleDownloadUrl(downloadUrl: String) {
        if (inProgress.get()) return
        // Resolving the directory before the download fixes it in the cache, so installArchive
        // uses the same folder.
        getInstallDir()
        inProgress.set(true)
        WebAssetsDownloader
            .downloadTo(downloadUrl, "archives")
            .subscribeOn(Schedulers.io())
            .subscribe({ downloadFile ->
                inProgress.set(false)
                downloadFile(downloadFile)
            }, { _ ->
                inProgress.set(false)
                resetState()
            })
    }

    private fun installArchive(archiveFile: File) {
        var installDir = getInstallDir()
        // The extraction target is a file named after the download plus ".install", so game.zip
        // becomes game.zip.install inside the install directory. It must exist as a regular file
        // afterwards.
        var installFile = File(installDir, "${archiveFile.name}.install")
        Logger.log(UpdateConstants.TAG,"installArchive start = ${archiveFile.name} installFile = $installFile")
        val archive = ZipArchive(archiveFile)
        val ok = archive.extractTo(installFile) && installFile.isFile
        if (ok){
            val newInfo = GameArchiveUtils.readManifest(installFile)
            // The unpacked archive is kept only if its manifest parses and is strictly newer than
            // the current one. An equal or older version deletes the whole install directory.
            if (newInfo == null || newInfo.compareVersion(info) <= 0) {
                Logger.log(UpdateConstants.TAG,"installArchive fail")
                // 失败
                FileUtil.deleteRecursive(installDir)
            } else {
                // Recording this path is what makes a later, uncached getInstallDir pick the
                // alternate "-next" folder.
                GameSettings.setInstallFile(installFile.absolutePath)
                Logger.log(UpdateConstants.TAG,"installArchive Success installFile = $installFile")
                completed.set(true)
                onUpdate(newInfo)
            }
        }else{
            Logger.log(UpdateConstants.TAG,"installArchive fail")
            // When extraction fails, the downloaded file is removed along with the install
            // directory.
            archiveFile.delete()
            FileUtil.deleteRecursive(installDir)
        }
    }
}
