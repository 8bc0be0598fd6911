/*
 * Gson model of a bonus reward whose tip type chooses how formatLeftText shows the remaining
 * amount. For "im" it shows a plain message count. For other types it reads the count as seconds
 * and renders localized minutes or seconds, which needs a current activity for the strings.
 */
package app.reward

import android.content.Context
import app.common.ActivityTracker
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.soldavik.android.R
import java.util.concurrent.TimeUnit

data class BonusReward(
    @SerializedName("reward_num")
    @Expose
    val rewardNum: Double? = null,
    @SerializedName("max_wait_secs")
    @Expose
    val maxWaitSecs: Long? = null,
    @SerializedName("reward_type")
    @Expose
    val rewardType: String? = null,
    @SerializedName("left_num")
    @Expose
    val leftNum: Int? = null,
    @SerializedName("tip_type")
    @Expose
    val tipType: String? = null,
) {

    val isVoiceCall: Boolean
        get() = tipType == typeVoiceCall

    val isIm: Boolean
        get() = tipType == typeIm

    /**
     * 返回展示用文案：
     * - im 类型直接返回剩余条数
     * - 其余类型将剩余秒数换算为分钟或秒，并拼接单位文案
     */
    fun formatLeftText(): String {
        // Returns before the activity lookup, so this case works even with no activity.
        if (tipType == typeIm) {
            return leftNum?.toString() ?: ""
        }
        val context = ActivityTracker.currentActivity() ?: return ""
        leftNum ?: return ""
        val leftNum = leftNum.toLong()
        // For example, 125 becomes "2" plus the minutes string because toMinutes truncates, and 45
        // becomes "45" plus the seconds string.
        return if (leftNum >= TimeUnit.SECONDS.toSeconds(60)) {
            val minutes = TimeUnit.SECONDS.toMinutes(leftNum)
            val text = context.getString(R.string.lago_minus)
            "$minutes $text"
        } else {
            val seconds = TimeUnit.SECONDS.toSeconds(leftNum)
            val text = context.getString(R.string.lago_second)
            "$seconds $text"
        }
    }

    companion object {
        const val typeVoiceCall = "voice_call" // 语音通话读秒时间
        const val typeIm = "im" // 文字消息剩余条数
    }

}
