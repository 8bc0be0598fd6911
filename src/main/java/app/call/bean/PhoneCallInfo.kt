/*
 * Holds a call's token and channel id, with an optional payment flag and incoming-call details.
 */
package app.call.bean

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class PhoneCallInfo(
        @Expose
        @SerializedName("token")
        val token: String,
        @Expose
        @SerializedName("channel_id")
        val channelId: String,
        @Expose
        @SerializedName("need_pay")
        val needPay: Boolean = false,
        @Expose
        @SerializedName("in_coming")
        val inComingData: CallingBean? = null,
) {
    /**
     * Only channelId and token decide equality, so instances that differ in needPay or
     * inComingData still compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if (other is PhoneCallInfo) {
            return other.channelId == channelId && other.token == token
        }
        return false
    }

    /**
     * Hashes exactly the fields equals compares, so equal instances always share a hash.
     */
    override fun hashCode(): Int {
        var result = token.hashCode()
        result = 31 * result + channelId.hashCode()
        return result
    }
}
