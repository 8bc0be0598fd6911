/*
 * Uploads one image as the user's avatar: the inherited copier copies the uri and resolves it to a
 * remote path, that path goes to UserApi.updateAvatar, and a successful reply gets the path
 * written into its data.
 */
package app.imageupload

import android.net.Uri
import account.UserApi
import io.reactivex.Observable
import io.reactivex.ObservableSource
import org.json.JSONObject

class AvatarUploader : ApiImageCopier() {

    fun uploadAvatar(imageUri: Uri): Observable<JSONObject> {
        return copyUris(listOf(imageUri)).flatMap { images: List<ImageItem> ->
            uploadFirstAvatar(images)
        }
    }

    companion object {
        private fun uploadFirstAvatar(images: List<ImageItem>): ObservableSource<JSONObject> {
            val item = images.firstOrNull()
            val path = item?.path
            // A missing or empty remote path emits a JSON object with code -1 rather than an
            // error.
            if (item != null && path != null && path.isNotEmpty()) {
                return UserApi.updateAvatar(path).map {
                    injectAvatar(path, it)
                }
            } else {
                return Observable.just(JSONObject().apply {
                    put("code", -1)
                })
            }
        }

        /**
         * 返回成功时把上传后的地址写入data的avatar属性
         */
        private fun injectAvatar(path: String?, it: JSONObject):JSONObject  {
            if (it.optInt("code", -1) == 0) {
                // A code 0 reply with no data object, e.g. {"code":0}, becomes
                // {"code":0,"data":{"avatar":path}}.
                val dataItem = it.optJSONObject("data") ?: JSONObject()
                dataItem.put("avatar", path)
                it.put("data", dataItem)
            }
            return it
        }
    }
}
