package app.assets

import android.content.Context

/** Gives the asset download code the app's context: its download folder is set up from it. */
object ContextHolder {
    @JvmStatic
    fun attach(context: Context?) {
        WebAssetsDownloader.init(context?.applicationContext ?: context)
    }
}
