/*
 * Holds an audio file's local uri and metadata, plus its uploaded URL.
 */
package app.imageupload

import android.net.Uri

class AudioItem(
    var uri: Uri,
    var name: String = "",
    var mineType: String? = "audio",
    var filename: String? = null
) {
    /** Remote URL after upload */
    var remoteUrl: String? = null
}
