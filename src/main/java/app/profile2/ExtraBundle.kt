/*
 * Writes an album string list into an Intent extras Bundle and reads it back under the same
 * EXTRA_ALBUMS key, using a String array in between.
 */
package app.profile2

import android.content.Intent
import android.os.Bundle

// 构造Intent Extra Bundle的链式构建器。
class ExtraBundle(val extras: Bundle = Bundle(9)) {

    /**
     * A null or empty list leaves the bundle unchanged and still returns this, so a reader later
     * gets null, not an empty list.
     */
    fun putAlbums(albums: List<String>?): ExtraBundle {
        if (albums.isNullOrEmpty()) {
            return this
        }
        extras.putStringArray(EXTRA_ALBUMS, albums.toTypedArray())
        return this
    }

    companion object {
        const val EXTRA_ALBUMS = "extra_albums"

        /**
         * Returns null for a null intent or a missing key.
         */
        fun readAlbums(intent: Intent?): List<String>? {
            if (intent == null) {
                return null
            }

            val stringArray: Array<String>? = intent.getStringArrayExtra(EXTRA_ALBUMS)
            if (stringArray == null) {
                return null
            }

            return stringArray.toList()
        }
    }
}
