/*
 * Local image uri with name and mime data; path receives the remote address after copying, and a
 * null or empty mimeType yields the given default.
 */
package app.imageupload

import android.net.Uri
import okhttp3.MediaType

class ImageItem(var uri: Uri,var name:String = "", var mimeType:String? = "image/jpeg",var filename:String? = null){
    var path:String? = null
    fun mediaTypeOrDefault(defValue: MediaType):MediaType{
        mimeType?.let {
            if(it.isNotEmpty()){
                return it.toMediaType()
            }
        }

        return defValue
    }

}
