/*
 * Holds the virtual host and index URLs for the game and builds the loader that serves bundled
 * assets under that host. The remote index URL uses the /android_asset/ prefix, so the preloading
 * path handler answers it.
 */
package app.ludo

import android.content.Context
import android.net.Uri
import androidx.webkit.WebViewAssetLoader

class GameAssetUrls {
    companion object {
        const val virtualHost = "gameassets.live.example"
        const val gamePath = "game/ludo"
        const val remoteIndexUrl = "https://$virtualHost/android_asset/$gamePath/web-mobile/index.html"
        const val localIndexUrl = "file:///android_asset/$gamePath/web-mobile/index.html"

        @JvmStatic
        fun createAssetLoader(context: Context): WebViewAssetLoader {
            return WebViewAssetLoader.Builder()
                .setHttpAllowed(true)
                .setDomain(virtualHost)
                .addPathHandler("/android_asset/", PreloadingPathHandler.getInstance(context))
                .build()
        }

        @JvmStatic
        fun buildRemoteUri(path: String): Uri {
            var dir = path
            if (dir.startsWith("/")) {
                dir = path.substring(1)
            }
            return Uri.parse("https://$virtualHost").buildUpon()
                .appendEncodedPath(dir)
                .build()
        }
    }
}
