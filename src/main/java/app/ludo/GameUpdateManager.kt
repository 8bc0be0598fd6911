/*
 * Tracks which game archive the WebView should load: the manifest bundled in assets, the one
 * recorded as last installed, and any archive the downloader reports. init must run first, because
 * it sets archivesDir, which checkUpdate needs. It then queues the embedded read, the install
 * check and the first update check on a background executor, in that order. Later checks go
 * through checkUpdateThrottled or refreshInstall, which also run in the background.
 * getCurrentGameUrl prefers the chosen archive's index and otherwise falls back to the fixed game
 * URL.
 */
package app.ludo

import android.content.Context
import app.assets.ContextHolder
import app.concurrent.AppExecutors
import app.settings.GameSettings
import logging.Logger
import java.io.File
import java.util.concurrent.TimeUnit
import web.assets.VirtualAssetLoader

object GameUpdateManager {


    /**
     * Since useRemoteAssets returns true, this yields the virtual-host index URL.
     */
    @JvmStatic
    fun getGameUrl() = if (useRemoteAssets()) GameAssetUrls.remoteIndexUrl else GameAssetUrls.localIndexUrl
    private var archivesDir: File? = null
    fun useRemoteAssets() = true

    private var embeddedArchive: GameArchiveManifest? = null
    private var currentArchive: GameArchiveManifest? = null
    private var latestArchive: GameArchiveManifest? = null
    private var downloader: UpdateManager? = null

    // Time of the last update check, used to throttle repeated checks.
    private var lastCheckTime = 0L

    @JvmStatic
    fun getInstance(): GameUpdateManager = this

    fun init(context: Context) {
        ContextHolder.attach(context)
        AssetLoaderRegistry.getInstance().ensureAssetLoader(context)
        archivesDir = File(context.getExternalFilesDir(null), "archives")
        execute { initEmbedded() }
    }

    /**
     * Order matters: the embedded manifest must be loaded before checkLastInstall, which sets
     * currentArchive only when it is present, and before checkUpdate, which seeds the downloader
     * from it.
     */
    private fun initEmbedded() {
        embeddedArchive = GameArchiveManifest.readManifestFromPath("game/ludo/ArchiveManifest.json")
        Logger.log("LudoGameUpdateManager", "init embed = $embeddedArchive")
        checkLastInstall()
        checkUpdate()
    }

    fun checkLastInstall() {
        val path = GameSettings.getInstallFile()
        if (path.isNullOrEmpty()) return
        val file = File(path)
        if (!file.exists()) return
        val installed = GameArchiveUtils.readManifest(file) ?: return
        if (installed.gameVersion.isNullOrEmpty()) return
        latestArchive = installed
        Logger.log("LudoGameUpdateManager", "checkLastInstall path = $file $latestArchive")
        val embed = embeddedArchive
        if (embed != null) {
            // On a tie the embedded archive wins; the installed one is chosen only when it is
            // strictly newer.
            currentArchive = if (embed.compareVersion(installed) >= 0) embed else installed
            Logger.log("LudoGameUpdateManager", "checkLastInstall current = $currentArchive")
        }
    }

    fun checkUpdateThrottled(context: Context?) {
        // Skips calls made within 10 seconds of the last one. For example, a last check at
        // 1,000,000 ms and a call at 1,005,000 ms gives 5,000 < 10,000, so it returns. abs also
        // keeps a backward clock change inside the window.
        if (lastCheckTime > 0L && Math.abs(System.currentTimeMillis() - lastCheckTime) < TimeUnit.SECONDS.toMillis(10L)) {
            return
        }
        lastCheckTime = System.currentTimeMillis()
        ContextHolder.attach(context)
        execute { checkUpdate() }
    }

    fun refreshInstall(context: Context?) {
        execute { checkLastInstall() }
    }

    fun execute(command: Runnable?) {
        AppExecutors.background().execute(command)
    }

    fun initLoaderConfig(context: Context): GameAssetsLoader? {
        if (!useRemoteAssets()) return null
        val builder = VirtualAssetLoader.Builder()
        builder.setHttpAllowed(true)
        builder.setDomain(GameAssetUrls.virtualHost)
        builder.addPathHandler("/android_asset/", PreloadingPathHandler.getInstance(context))
        // Without a chosen archive that carries install info, no loader is returned, even though
        // the builder was already prepared.
        val config = currentArchive?.installInfo ?: return null
        if (config.path.isNotEmpty() && config.pathHandler != null) {
            builder.addPathHandler(config.path, config.pathHandler!!)
        }
        return GameAssetsLoader(config.domain, builder.build())
    }

    fun getCurrentGameUrl(): String {
        val current = currentArchive
        if (current != null && current.indexUri.isNotEmpty()) {
            return current.indexUri
        }
        return getGameUrl()
    }

    fun checkUpdate() {
        // The downloader is created once, seeded with the current manifest or else the embedded
        // one. Its callback replaces currentArchive with the archive it reports. archivesDir must
        // already be set by init, or the !! throws.
        if (downloader == null) {
            val manifest = currentArchive ?: embeddedArchive
            downloader = UpdateManager(archivesDir!!, manifest ?: GameArchiveManifest()) {
                currentArchive = it
                Logger.log("LudoGameUpdateManager", "checkUpdate current = $currentArchive")
            }
        }
        downloader?.startDownload()
    }

}
