package app.model

import account.Interest
import account.UserInfo
import account.BaseUserInfo
import account.UserProfile
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.math.BigDecimal
import java.util.Locale

data class UserProfileDetail(
    @Expose
    @SerializedName("matches")
    val matches: Int? = 0,
    @Expose
    @SerializedName("win_matches")
    val winMatches: Int? = 0,
    @Expose
    @SerializedName("friends")
    val friends: Int? = 0,
    @Expose
    @SerializedName("recv_gifts")
    val receiveGifts: Int? = 0,
    @Expose
    @SerializedName("send_gifts")
    val sendGifts: Int? = 0,
    @Expose
    @SerializedName("voice_cert")
    val voiceCert: VoiceCert? = null,
) : UserProfile() {

    /**
     * Extracts all interests from the interest map
     */
    fun collectInterests(): List<Interest> {
        val interests = mutableListOf<Interest>()
        // Groups are flattened in the map's key iteration order; duplicates across groups are
        // kept, and a null map yields an empty list.
        interestMap?.keys?.forEach { key ->
            interestMap!![key]?.let { interests.addAll(it) }
        }
        return interests
    }

    /**
     * Fills a BaseUserInfo object with this profile's data.
     * @param info The BaseUserInfo object to fill
     * @return The filled BaseUserInfo object
     */
    fun <T : BaseUserInfo> fillInfo(info: T): T {
        // A zero or default id is not copied, so filling never overwrites a real id already in the
        // target with a placeholder.
        if (this.userId != 0L && this.userId != BaseUserInfo.defaultUserId) {
            info.userId = this.userId
        }
        info.nickname = this.nickname
        info.avatar = this.avatar
        info.gender = this.gender
        info.age = this.age

        // The extra profile fields exist only on UserInfo, so other BaseUserInfo subtypes get just
        // the common fields.
        if (info is UserInfo) {
            info.height = this.height
            info.weight = this.weight
            info.introduction = this.introduction
            info.job = this.job
        }
        return info
    }

    /**
     * Calculates the win rate as a percentage string
     * @return Win rate as a formatted string
     */
    fun getWinRate(): String {
        val total = matches?.toFloat() ?: 0.0f
        val wins = winMatches?.toFloat() ?: 0.0f
        // Zero matches would divide by zero; zero wins is returned directly as "0" too, so both
        // cases skip formatting.
        if (total == 0.0f || wins == 0.0f) {
            return "0"
        }
        // Locale.ENGLISH keeps the dot as decimal separator, which BigDecimal needs when parsing.
        // Example: 2 of 3 gives "66.7".
        val rateStr = String.format(Locale.ENGLISH, "%.1f", wins * 100 / total)
        // Drops a useless ".0": 1 of 2 formats to "50.0" and becomes "50"; toPlainString avoids
        // "5E+1".
        return BigDecimal(rateStr).stripTrailingZeros().toPlainString()
    }
}
