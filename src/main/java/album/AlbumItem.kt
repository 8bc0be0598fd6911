/*
 * Describes one picked image or video and converts it from a Uri, a Matisse picker Item or JSON.
 * toJson writes only the mime type, URL and an ext object with width and height, which fromJson
 * reads back. So id, size and duration are lost on that round trip.
 */
package album

import android.net.Uri
import app.context.AppContextHolder
import app.util.ImageSizes
import com.yalantis.ucrop.util.FileUtils
import java.io.File
import logging.Logger
import com.zhihu.matisse.internal.entity.Item
import org.json.JSONObject

data class AlbumItem(
    val id: Long? = 0L,
    val mimeType: String? = "image/jpeg",
    val size: Long? = 0L,
    val duration: Long? = 0L,
    var url: String? = null,

    var width: Int = 0,
    var height: Int = 0
) {

    companion object {
        /**
         * Returns null if the Uri or its resolved path is null; id is the current time in
         * milliseconds, while mimeType and duration keep their defaults.
         */
        fun fromUri(uri: Uri?): AlbumItem? {
            if (uri == null) return null

            val path = FileUtils.getPath(AppContextHolder.getContext(), uri) ?: return null
            val file = File(path)

            // A failure reading the dimensions leaves width and height at 0 instead of failing the
            // item.
            val size = try { ImageSizes.sizeOf(file.absolutePath) } catch (e: Exception) { null }

            return AlbumItem(
                id = System.currentTimeMillis(),
                size = file.length(),
                url = Uri.fromFile(file).toString(),
                width = size?.width ?: 0,
                height = size?.height ?: 0
            )
        }

        /**
         * Missing keys give an empty mime type and URL and zero dimensions, because optString and
         * optInt fall back to those values.
         */
        fun fromJson(json: String): AlbumItem {
            val jo = JSONObject(json)
            val ext = jo.optJSONObject("ext")

            return AlbumItem(
                mimeType =  jo.optString("mime_type"),
                url = jo.optString("url"),
                width = ext?.optInt("width") ?: 0,
                height = ext?.optInt("height") ?: 0
            )
        }

        fun fromMatisse(item: Item): AlbumItem {
            // Logs the picker's raw fields under the shared media tag before converting.
            Logger.log(MediaInfoTags.TAG, "uri:${item.uri},size:${item.size},mimeType:${item.mimeType},width:${item.width},height:${item.height}")
            return AlbumItem(
                id = item.id,
                mimeType = item.mimeType,
                size = item.size,
                duration = item.duration,
                url = item.uri.toString(),
                width = item.width.toInt(),
                height = item.height.toInt()
            )
        }
    }

    fun toJson(): JSONObject {
        val jo = JSONObject()

        jo.put("mime_type", mimeType)
        jo.put("url", url)

        val jo1 = JSONObject()
        jo1.put("width", width)
        jo1.put("height", height)
        jo.put("ext", jo1)

        return jo
    }

    override fun toString(): String {
        return "LagoAlbumItem(id=$id, mimeType=$mimeType, size=$size, duration=$duration, url=$url, width=$width, height=$height)"
    }
}
