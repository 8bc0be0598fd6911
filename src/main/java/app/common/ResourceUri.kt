package app.common

import android.content.ContentResolver
import android.net.Uri
import app.context.AppContextHolder

/**
 * Builds resource URIs
 *
 */
object ResourceUri {
    /**
     * Returns the android.resource URI string of a resource id
     */
    fun toResourceUri(resId: Int): String {
        val applicationContext = AppContextHolder.getAppContext()
        val uri = Uri.parse(
            ContentResolver.SCHEME_ANDROID_RESOURCE
                    + "://" + applicationContext.packageName
                    + "/" + resId
        )
        return uri.toString()
    }
}
