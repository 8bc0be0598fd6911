package app.h5

import android.net.Uri

/** Joins a page's scheme, host, encoded path and query back into its URL. */
object PageUrlBuilder {
    @JvmStatic
    fun buildPath(uri: Uri): String = uri.toString()
}
