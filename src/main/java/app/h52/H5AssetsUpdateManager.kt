/*
 * Checks the server for a newer H5 archive for one package, downloads it, converts it to a .bin
 * archive and reports it as installed. requestDownloadUrl sends the package id and the current
 * signature and gets back whether to upgrade. handleDownloadUrl downloads the file, guarded by
 * inProgress, and passes it to downloadFile. downloadFile converts the archive, reads its
 * manifest, records the install path and calls onInstall only when the new timestamp is not older
 * than the current one. A failure at any step goes to onInstallError, which only logs.
 */
package app.h52

import android.annotation.SuppressLint
import app.assets.ArchiveWriter
import app.assets.WebAssetsDownloader
import app.network2.getRequest
import app.ludo.UpdateDownloader
import app.network5.NetworkClientBase
import io.reactivex.schedulers.Schedulers
import java.io.File
import logging.Logger

private const val TAG = "H5AssetsUpdateManager"

class H5AssetsUpdateManager(
    val packageId: String,
    var currentManifest : H5ArchiveManifest?,
    var onInstall : (entry: InstalledPackage) -> Unit,
) : UpdateDownloader() {

    private fun onInstallError(){
        Logger.log(TAG, "onInstallError: $packageId")
    }


    /**
     * An existing .bin is reused without converting again. Otherwise the archive is written to a
     * .tmp file and renamed only after writeArchive succeeds, so a half-written file never sits
     * under the .bin name. Returns null if the write or the rename fails.
     */
    fun convertToBin(archiveFile: File): File? {
        val outTarget = File(archiveFile.absolutePath + ".bin")
        if(outTarget.isFile){
            return outTarget
        }
        val outFile = File(outTarget.absolutePath + ".tmp")
        val writer = ArchiveWriter(outFile)
        val result = try {
            writer.writeArchive(archiveFile)
            true
        } catch (e: Exception) {
            false
        }finally {
            writer.close()
        }
        if(result && outFile.renameTo(outTarget) && outTarget.isFile){
            return outTarget
        }
        return null
    }

    @SuppressLint("CheckResult")
    override fun requestDownloadUrl(callback: (Boolean, downloadUrl: String) -> Unit) {
        val args = LinkedHashMap<String, String>()
        args["packageId"] = packageId
        // With no current manifest an empty signature is sent.
        args["md5"] = currentManifest?.archiveSignature ?: ""
        NetworkClientBase.getInstance().getDefaultApi().getRequest( /* getDefaultApi is a function */ "/hotupgrade/h5/get",args).subscribe({
            Logger.log(TAG, "checkUpdate: $packageId $it")
            val isUpgrade = it.optBoolean("is_upgrade")
            val downloadUrl = it.optString("download_url")
            // An upgrade needs both is_upgrade true and a non-empty URL. In the other branch,
            // callback(false, …) still passes along whatever URL the server returned.
            if(isUpgrade && !downloadUrl.isNullOrEmpty()){
                callback(true, downloadUrl)
            }else{
                callback(false, downloadUrl)
            }
        },{
            // A network or parse error is reported the same way as "no upgrade", with an empty
            // URL.
            Logger.log(TAG, "checkUpdate: $packageId $it")
            callback(false, "")
        })
    }

    override fun downloadFile(downloadFile: File){
        Logger.log(TAG, "onDownloaded: $packageId path=${downloadFile}")
        if(!downloadFile.isFile){
            onInstallError()
            return
        }
        val binFile = convertToBin(downloadFile)
        if(binFile == null){
            Logger.log(TAG, "onInstall error: $packageId path=${downloadFile}")
            onInstallError()
            return
        }
        val manifest = H5ArchiveManifest.fromArchiveFile(binFile)
        if(manifest == null){
            Logger.log(TAG, "onInstall error: $packageId path=${downloadFile}")
            binFile.delete()
            onInstallError()
            return
        }
        // The install path is stored and completed is set before the timestamp check, so both
        // still hold when the archive is rejected below.
        val entry = InstalledPackage(packageId, binFile, manifest)
        InstallPathStore.setInstallPath(packageId, binFile.absolutePath)
        // 标记安装完成
        completed.set(true)
        // A null current manifest counts as time 0. For example, current 100 and new 100 installs,
        // because equal times pass, while new 99 goes to onInstallError.
        val currentTime = currentManifest?.archiveTimestamp ?: 0L
        if(manifest.archiveTimestamp >= currentTime){
            Logger.log(TAG, "onInstall - selected $packageId ${binFile.name}")
            onInstall(entry)
        }else{
            Logger.log(TAG, "onInstall error: $packageId cause of timestamp path=${downloadFile}")
            onInstallError()
        }
    }


    @SuppressLint("CheckResult")
    override fun handleDownloadUrl(downloadUrl: String) {
        // A second URL that arrives while a download is running is dropped, not queued.
        if(inProgress.get()){
            return
        }
        Logger.log(TAG, "checkUpdate: $packageId download start $downloadUrl")
        inProgress.set(true)
        WebAssetsDownloader.downloadTo(downloadUrl, "h5archives")
            .observeOn(Schedulers.io())
            .subscribe({file ->
                inProgress.set(false)
                Logger.log(TAG, "checkUpdate: $packageId download success $downloadUrl \n$file")
                downloadFile(file)
            }, {
                inProgress.set(false)
                Logger.log(TAG, "checkUpdate: $packageId download error $downloadUrl \n$it")
                onInstallError()
            })
    }
}
