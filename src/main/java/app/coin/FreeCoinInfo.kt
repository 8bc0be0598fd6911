package app.coin

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * 免费心心信息
 * @param hasExpireRecord 是否有过期记录
 * @param recentExpire 近期即将过期的免费心心信息
 * @param serverTime 服务器时间
 */
data class FreeCoinInfo(
    @Expose @SerializedName("has_expire_record") val hasExpireRecord: Boolean,
    @Expose @SerializedName("recent_expire") val recentExpire: RecentExpireCoinInfo,
    @Expose @SerializedName("server_time") val serverTime: Long,
)
