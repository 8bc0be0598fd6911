/*
 * Holds one call session read from JSON by Gson: the other user, the channel and token, and which
 * user pays and which profits, with a per-minute amount for each. @Parcelize generates the
 * Parcelable code, so instances can travel in an Intent or Bundle.
 */
package app.call.bean

import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Every constructor property must be a type Parcelize can write, so any new field must be
 * parcelable or otherwise supported.
 */
@Parcelize
data class CallingBean(
    @Expose
    @SerializedName("call_type")
    val callType: String,
    @Expose
    @SerializedName("other_user_id")
    val otherUserId: Long,
    @Expose
    @SerializedName("channel_id")
    val channelId: String,
    @Expose
    @SerializedName("token")
    val token: String,
    @Expose
    @SerializedName("nickname")
    val nickname: String,
    @Expose
    @SerializedName("avatar")
    val avatar: String,
    @Expose
    @SerializedName("pay_user_id")
    val payUserId: Long,
    @Expose
    @SerializedName("pay_per_minute")
    val payPerMinute: Int,
    @Expose
    @SerializedName("profit_user_id")
    val profitUserId: Long,
    @Expose
    @SerializedName("profit_per_minute")
    val profitPerMinute: Int,
    @Expose
    @SerializedName("is_system_create")
    val isSystemCreate: Boolean
): Parcelable
