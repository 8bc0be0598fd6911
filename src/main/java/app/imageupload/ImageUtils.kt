/*
 * Helpers that build ImageItems: a uri becomes an item named "image" with its last path segment as
 * filename, and an unparsable mime string falls back to text/plain.
 */
package app.imageupload

import android.net.Uri
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull

const val TAG = "JsApiImageUploader"

internal fun Uri.toImageItem():ImageItem{
    return ImageItem(this).also {
        it.name = "image"
        it.filename = this.lastPathSegment?:""
    }
}

internal fun String.toMediaType():MediaType{
    return this.toMediaTypeOrNull()?:"text/plain".toMediaTypeOrNull()!!
}
