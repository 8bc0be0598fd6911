package app.model

import app.locale.LocalizedText
import app.language.LanguageUtils
import com.google.gson.annotations.Expose
import app.model.UserTaskRecvReward.Companion as RewardNumFormatter
import com.google.gson.annotations.SerializedName

/**
 * Represents a task item in the task list.
 */
class TaskItem {

    /**
     * Jump URL of the task
     */
    @SerializedName("jump_url")
    @Expose
    var jumpUrl: String? = null

    /**
     * Task state
     */
    @SerializedName("task_state")
    @Expose
    var taskState: String? = null

    /**
     * Localized task title text
     */
    @SerializedName("task_title_trans")
    @Expose
    var taskTitleTrans: LocalizedText? = null

    /**
     * Task icon image URL
     */
    @SerializedName("icon")
    @Expose
    var icon: String? = null

    /**
     * Score line of this task
     */
    @SerializedName("score_line")
    @Expose
    var scoreLine: Long? = null

    /**
     * Localized jump button text
     */
    @SerializedName("jump_btn_text_trans")
    @Expose
    var jumpBtnTextTrans: LocalizedText? = null

    /**
     * Number of rewards for this task
     */
    @SerializedName("reward_num")
    @Expose
    var rewardNum: Double? = null

    /**
     * Type of reward
     */
    @SerializedName("reward_type")
    @Expose
    var rewardType: String? = null

    /**
     * Gets the localized task title for the current locale
     */
    fun getTaskTitle(): String {
        // A missing translation object gives an empty title rather than null, so views can bind
        // the result directly.
        return taskTitleTrans?.getLocalizedText(LanguageUtils.getAppLocale()) ?: ""
    }

    /**
     * Gets the localized jump button text for the current locale
     */
    fun getJumpBtnText(): String {
        // Same fallback as the title: no translation object yields an empty button text.
        return jumpBtnTextTrans?.getLocalizedText(LanguageUtils.getAppLocale()) ?: ""
    }

    /**
     * Gets the formatted reward number for display
     */
    fun getRewardNumText(): String {
        // A missing reward count is formatted as zero instead of being hidden.
        return RewardNumFormatter.formatRewardNumber(rewardNum ?: 0.0)
    }
}
