package app.friend

import app.language.LanguageUtils
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import update.LocalizedText as MultiLanguageText

data class ApplyFriendResponse(
        @SerializedName("data")
        @Expose
        var data: ApplyFriendBean? = null,
        @SerializedName("code")
        @Expose
        var code: Int? = 0,
        @SerializedName("msg")
        @Expose
        var msg: String? = "",
        @SerializedName("client_msg")
        @Expose
        var clientMsg: String? = null) {
    /**
     * 接口返回码
     */
    fun getErrorCode(): Int? {
        return code
    }

    /**
     * 业务数据
     */
    fun getDataValue(): ApplyFriendBean? {
        return data
    }

    /**
     * 客户端展示消息
     */
    fun getClientMessage(): String? {
        return clientMsg
    }

    /**
     * 接口原始返回消息
     */
    fun getMsgValue(): String? {
        return msg
    }

    /**
     * 根据客户端语言选择展示消息。
     */
    fun getLocalizedMessage(): String {
        return try {
            val languageCode = LanguageUtils.getCurrentLanguageCode()
            MultiLanguageText(clientMsg).getText(languageCode)
        } catch (e: Exception) {
            // If choosing the text for the current language throws, the raw client message is
            // used, or an empty string when it is null.
            clientMsg ?: ""
        }
    }
}
