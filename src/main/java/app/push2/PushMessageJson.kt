package app.push2

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Push message payload as delivered in JSON; the text parts live in [detail].
 */
data class PushMessageJson(
        @SerializedName("msg_id")
        @Expose
        var msgId: String? = null,
        @SerializedName("msg_type")
        @Expose
        var msgType: String? = null,
        @SerializedName("jump_url")
        @Expose
        var jumpUrl: String? = null,
        @SerializedName("detail")
        @Expose
        var detail: PushMessageDetailJson? = null,
        @SerializedName("biz_type")
        @Expose
        var bizType: String? = null
)
