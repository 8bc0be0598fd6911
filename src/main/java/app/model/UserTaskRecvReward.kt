/*
 * A task reward read by Gson, with two derived display strings: the title in the app's locale and
 * the amount as short text.
 */
package app.model

import app.language.LanguageUtils
import app.locale.LocalizedText
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class UserTaskRecvReward(
    @Expose
    @SerializedName("task_type")
    var taskType: String? = null,
    @Expose
    @SerializedName("task_title_trans")
    var taskTitleTrans: LocalizedText? = null,
    @Expose
    @SerializedName("reward_type")
    var rewardType: String? = null,
    @Expose
    @SerializedName("reward_num")
    var rewardNum: Double? = null,
    @Expose
    @SerializedName("icon")
    var icon: String? = null
) {

    /**
     * Empty when there is no translation object or it yields null for the app locale.
     */
    val taskTitleText: String
        get() = taskTitleTrans?.getLocalizedText(LanguageUtils.getAppLocale()) ?: ""

    /**
     * A missing amount counts as 0.0, so it shows as an empty string.
     */
    val rewardNumText: String
        get() = formatRewardNumber(rewardNum ?: 0.0)

    companion object {

        // Zero gives an empty text; whole numbers lose their trailing ".0".
        fun formatRewardNumber(number: Double): String {
            // Works on Double.toString, so 5.0 becomes "5" and 2.5 stays "2.5"; a value printed in
            // exponent form, such as 1.0E7, keeps that form.
            if (number == 0.0) return ""
            var formatted = number.toString()
            if (formatted.endsWith(".0")) formatted =
                formatted.substring(0, formatted.length - 2)
            return formatted
        }
    }
}
