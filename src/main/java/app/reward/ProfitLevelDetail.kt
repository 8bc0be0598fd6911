package app.reward

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * 盈利等级详细信息
 */
data class ProfitLevelDetail(

	@Expose
	@SerializedName("reply_time_range")
	val replyTimeRange: List<Int>? = null,

	@Expose
	@SerializedName("reply_profit")
	val replyProfit: Double = 0.0,

	@Expose
	@SerializedName("free")
	val free: Double = 0.0,

)
