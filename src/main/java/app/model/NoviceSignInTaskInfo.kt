/*
 * Gson model of the novice sign-in task, with flags derived from status, isSigned and the reward.
 */
package app.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class NoviceSignInTaskInfo(
    @Expose @SerializedName("status") var status: String,
    @Expose @SerializedName("is_signed") var isSigned: Boolean,
    @Expose @SerializedName("reward_type") var rewardType: String? = null,
    @Expose @SerializedName("can_recv_reward_num") var rewardTotal: Double = 0.0
) {
    /**
     * Unlike needsSign it also needs a positive reward: status signing, isSigned false and
     * rewardTotal 0.0 give needsSign true but isSignable false.
     */
    val isSignable: Boolean
        get() = status != STATUS_NOT_OPEN
            && status != STATUS_SIGNED
            && rewardTotal > 0
            && !isSigned

    val needsSign: Boolean
        get() = status != STATUS_NOT_OPEN && status != STATUS_SIGNED && !isSigned

    val isVisible: Boolean get() = status != STATUS_NOT_OPEN

    /**
     * Formats with the shared formatter held by ReceivedTaskReward.
     */
    fun formatRewardAmount(): String = ReceivedTaskReward.formatter.format(rewardTotal)

    companion object {
        const val STATUS_NOT_OPEN = "not_open"
        const val STATUS_SIGNED = "signed"
        const val STATUS_SIGNING = "signing"
    }
}
