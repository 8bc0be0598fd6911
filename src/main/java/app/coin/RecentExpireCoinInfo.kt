package app.coin

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * 近期将过期的免费心心信息
 * @param expireSeconds 过期秒数
 * @param num 数量
 */
data class RecentExpireCoinInfo(
    @Expose @SerializedName("expire_seconds") val expireSeconds: Long,
    @Expose @SerializedName("num") val num: Int,
)
