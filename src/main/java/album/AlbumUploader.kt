package album

import android.net.Uri
import app.imageupload.ApiImageCopier
import app.imageupload.ImageItem
import io.reactivex.Observable

/**
 * Uploads album photos the way avatars are uploaded (ApiImageCopier); each item's path is the stored URL.
 */
object AlbumUploader : ApiImageCopier() {
    fun upload(uris: List<Uri>): Observable<List<ImageItem>> = copyUris(uris)
}
