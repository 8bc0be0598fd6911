/*
 * Keeps two web-asset archives current and reports the one in use for each package. Each
 * PackageUpdater loads its bundled manifest, picks a stored archive if it is at least as new, and
 * then starts a download through H5AssetsUpdateManager. init runs that full refresh on the
 * background executor. checkForUpdates only repeats the download step, at most once per 10
 * seconds. Whenever an archive is selected or installed, the package's callback forwards it to the
 * single installListener with a host and a "/h5/<id>/" path prefix. A null listener at that moment
 * drops the event, so set it before init.
 */
package app.h52

import android.content.Context
import androidx.annotation.WorkerThread
import app.assets.WebAssetsDownloader
import threading.MainHandler
import logging.Logger
import java.io.File
import java.util.concurrent.TimeUnit
import kotlin.math.abs

object H5AssetsUpdater {
    /**
     * Per-package state. refresh must run first, because both checkInstall and checkUpdate read
     * the remoteManifest that refresh loads.
     */
    private class PackageUpdater(val packageId: String) {
        /**
         * Volatile so that a write made inside the update manager's callback is visible to threads
         * calling getInstalledFile.
         */
        @Volatile
        private var installedInfo : InstalledPackage? = null
        /**
         * Created once on the first check and reused afterwards; later checks only replace its
         * currentManifest.
         */
        private var updateTask : H5AssetsUpdateManager? = null

        private var remoteManifest: H5ArchiveManifest? = null
        var installCallback : ((String, File)->Unit)? = null

        @WorkerThread fun checkUpdate() {
            Logger.d(InstallPathStore.TAG, "checkUpdate - $packageId")
            val info = installedInfo
            // The installed manifest takes priority, and the bundled one is the fallback. Both may
            // be null.
            val curInfo = info?.manifest ?: remoteManifest

            if (updateTask == null) {
                // The callback records the newly installed package and forwards its file only when
                // installFile is non-null.
                updateTask = H5AssetsUpdateManager(packageId, curInfo) { info ->
                    installedInfo = info
                    info.installFile?.let { customPath ->
                        installCallback?.invoke(info.packageId, customPath)
                    }
                }
            }
            // Set on every call, not just at creation, so a manifest chosen by a later
            // checkInstall becomes the baseline.
            updateTask?.currentManifest = curInfo
            updateTask?.startDownload()
        }

        fun checkInstall() {
            Logger.d(InstallPathStore.TAG, "checkInstall - $packageId")

            val customPath = InstallPathStore.getInstallPath(packageId)
            // With no stored path, nothing is reported, not even a previously selected file.
            if (customPath.isNullOrEmpty()) {
                return
            }

            val customFile = File(customPath)
            // A stored path that is not a regular file leaves installedInfo unchanged, but an
            // earlier selection is still reported below.
            if (customFile.isFile) {
                val mf = H5ArchiveManifest.fromArchiveFile(customFile)
                if (mf == null) {
                    return
                }

                // Only pick the installed file when it is not older than the bundled manifest
                val targetTs = this.remoteManifest?.archiveTimestamp ?: 0L
                // Example: with a bundled timestamp of 1000, an archive at 1000 is selected and
                // one at 999 is ignored. Without a bundled manifest, targetTs is 0, so any
                // readable archive wins.
                if (mf.archiveTimestamp >= targetTs) {
                    installedInfo = InstalledPackage(packageId, customFile, mf)
                    Logger.d(InstallPathStore.TAG, "checkInstall - selected $packageId ${customFile.name}")
                }
            }
            // Reports whichever archive is current, including one kept from an earlier call.
            getInstalledFile()?.let {
                installCallback?.invoke(packageId, it)
            }
        }

        fun getInstalledFile() : File? {
            return this.installedInfo?.installFile
        }

        @WorkerThread fun refresh() {
            // Order matters: the manifest is loaded first, checkInstall compares against it, and
            // checkUpdate then starts from the chosen manifest.
            remoteManifest = H5ArchiveManifest.loadFromPath("h5/${packageId}/manifest.json")
            checkInstall()
            checkUpdate()
        }
    }

    object PrimaryInstallCallback : (String, File)->Unit {
        override fun invoke(packageId: String, archiveFile: File) {
            installListener?.invoke(packageId, archiveFile, "assets.primary.example", "/h5/${packageId}/")
        }
    }

    object SecondaryInstallCallback : (String, File)->Unit {
        override fun invoke(packageId: String, archiveFile: File) {
            installListener?.invoke(packageId, archiveFile, "assets.secondary.example", "/h5/${packageId}/")
        }
    }

    private val primaryUpdater = PackageUpdater("lagofun")
    private val secondaryUpdater = PackageUpdater("hiya-ludo")
    /**
     * When false, both init and checkForUpdates return immediately.
     */
    private var enabled = true
    /**
     * 0 means no check has run yet, so the throttle is skipped.
     */
    private var lastCheckMillis : Long = 0

    /**
     * Receives the package id, the archive file, a host and a path prefix.
     */
    private var installListener: ((String, File, String, String)->Unit)? = null

    init {
        primaryUpdater.installCallback = PrimaryInstallCallback
        secondaryUpdater.installCallback = SecondaryInstallCallback
    }

    private fun checkUpdates() {
        primaryUpdater.checkUpdate()
        secondaryUpdater.checkUpdate()
    }

    private fun refreshPackages() {
        primaryUpdater.refresh()
        secondaryUpdater.refresh()
    }

    fun init(context: Context) {
        if (enabled == false) {
            return
        }
        WebAssetsDownloader.init(context)
        // refresh reads manifests and archives, so it runs on the executor instead of the caller's
        // thread.
        runInBackground {
            refreshPackages()
        }
    }

    fun runInBackground(command: Runnable) {
        MainHandler.executor().execute(command)
    }

    fun setInstallListener(listener: (String, File, String, String)->Unit) {
        installListener = listener
    }

    fun checkForUpdates(context: Context) {
        if (enabled == false) {
            return
        }

        if (lastCheckMillis > 0) {
            // Example: a last check at 100000 and a call at 105000 differ by 5000, which is under
            // 10000, so the call is skipped. A call at 110000 runs. abs also covers a clock that
            // moved backwards.
            if (abs(System.currentTimeMillis() - lastCheckMillis) < TimeUnit.SECONDS.toMillis(10)) {
                return
            }
        }
        lastCheckMillis = System.currentTimeMillis()

        WebAssetsDownloader.init(context)
        // Only the download step runs here; the bundled manifest and the stored install path are
        // not reloaded.
        runInBackground { checkUpdates() }
    }
}
