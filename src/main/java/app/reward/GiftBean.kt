/*
 * Holds one gift record (sender, receiver, gift id, name, count, image and an optional localized
 * name), each field mapped to a snake_case JSON key by @SerializedName. getDisplayName picks the
 * text to show, and toJson and fromJson wrap JsonUtils so that any exception becomes a null result
 * instead of propagating to the caller.
 */
package app.reward

import app.json.JsonUtils
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import localization.LocalizedText

data class GiftBean(
    @Expose
    @SerializedName("from_user_id")
    var fromUserId: Long = 0L,
    @Expose
    @SerializedName("to_user_id")
    var toUserId: Long = 0L,
    @Expose
    @SerializedName("gift_id")
    var giftId: Long = 0L,
    @Expose
    @SerializedName("gift_name")
    var giftName: String = "",
    @Expose
    @SerializedName("gift_num")
    var giftNum: Int = 1,
    @Expose
    @SerializedName("gift_img")
    var giftImg: String = "",
    @Expose
    @SerializedName("gift_name_trans")
    var giftNameTrans: LocalizedText? = null,

    ) {

    /**
     * 获取适配语言的礼物名称，优先使用 LocalizedText，回退到 giftName
     */
    fun getDisplayName(): String {
        // Falls back to giftName only when giftNameTrans is null; a non-null LocalizedText wins
        // even if its text is empty.
        return giftNameTrans?.toString() ?: giftName
    }

    /**
     * 将对象序列化为JSON字符串
     * @return JSON字符串
     */
    fun toJson(): String? {
        return try {
            JsonUtils.toJsonString(this)
        } catch (e: Exception) {
            // Callers must treat null as a failed serialization.
            null
        }
    }

    companion object {
        /**
         * 从JSON字符串反序列化为GiftBean对象
         * @param json JSON字符串
         * @return GiftBean对象，如果解析失败则返回null
         */
        fun fromJson(json: String): GiftBean? {
            return try {
                // Any exception thrown while parsing is caught, so null marks that failure.
                JsonUtils.fromJson2(json, GiftBean::class.java)
            } catch (e: Exception) {
                null
            }
        }
    }
}
