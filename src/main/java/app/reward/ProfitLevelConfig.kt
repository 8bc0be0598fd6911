package app.reward

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * 盈利等级配置
 */
data class ProfitLevelConfig(

	/**
	 * 盈利等级列表
	 */
	@Expose
	@SerializedName("list")
	val list: List<ProfitLevelDetail>,

	/**
	 * 虚拟账号有效时间
	 */
	@Expose
	@SerializedName("free_expire_time")
	val freeExpireTime: Long,

	)
