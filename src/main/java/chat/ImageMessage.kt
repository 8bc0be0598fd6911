/*
 * Represents an "image" chat message whose payload JSON becomes an AlbumItem, which getUri, toJson
 * and setUrl all read.
 */
package chat

import android.net.Uri
import album.AlbumItem
import app.chat.message.ChatMessageBaseImpl
import app.chat.message.ChatMessageMedia
import app.json2.jsonObjectIsEmpty
import com.soldavik.android.R
import org.json.JSONObject

/**
 * 图片消息
 */
class ImageMessage(msg: ChatMessageBaseImpl?) : ChatMessageMedia(msg) {

    private val type = "image"

    override fun getType(): String = type

    var albumItem: AlbumItem? = null

    /**
     * Parses the payload on first use. The result stays null when the payload is missing or empty.
     */
    fun getPayloadLoaded(): AlbumItem? {
        if (albumItem == null) {
            prepare()
        }
        return albumItem
    }

    /**
     * An empty or absent url yields null rather than an empty Uri.
     */
    override fun getUri(): Uri? {
        val url = albumItem?.url
        if (url.isNullOrEmpty()) {
            return null
        }
        return Uri.parse(url)
    }

    override fun getSummary(): String {
        return ImResources.getString(R.string.hiya_ludo_im_image_desc)
    }

    override fun toJson(): JSONObject? {
        val obj = super.toJson()
        albumItem?.let {
            val payloadObj = it.toJson()
            if (payloadObj != null) {
                obj?.put("payload", payloadObj)
            }
        }
        return obj
    }

    override fun prepare() {
        val obj: JSONObject = super.payload ?: return

        if (obj.jsonObjectIsEmpty()) return

        if (albumItem == null) {
            albumItem = AlbumItem.fromJson(obj.toString())
        }
    }

    /**
     * Changes the url inside the loaded item, so later getUri and toJson calls see it. Nothing
     * happens when no item can be loaded.
     */
    fun setUrl(url: String) {
        getPayloadLoaded()?.url = url
    }
}
