package app.reward

import account.UserInfo
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable with a null default, so a missing key stays null and callers must tell
 * "unknown" apart from false or zero.
 */
data class ChatSummaryBean(
    @Expose
    @SerializedName("conversation_id")
    val conversationId: String? = null,
    @Expose
    @SerializedName("is_friend")
    val isFriend: Boolean? = null,
    @Expose
    @SerializedName("other_user_info")
    val otherUserInfo: UserInfo? = null,
    @Expose
    @SerializedName("msg_price_coin")
    val msgPriceCoin: Int? = null,
    @Expose
    @SerializedName("msg_profit")
    val msgProfit: Double? = null,
    @Expose
    @SerializedName("voice_price_per_minute")
    val voicePricePerMinute: Int? = null,
    @Expose
    @SerializedName("voice_profit_per_minute")
    val voiceProfitPerMinute: Int? = null,
    @Expose
    @SerializedName("call_need_chat_round_count")
    val voiceEnableChatRoundCount: Int? = null,
    @Expose
    @SerializedName("enable_call")
    val enableCall: Boolean? = null,
    @Expose
    @SerializedName("enable_send_image")
    val enableSendImage: Boolean? = null,
    @Expose
    @SerializedName("image_need_chat_round_count")
    val imageNeedChatRoundCount: Int? = null,


    )
