/*
 * Holds a user's profile as Gson-mapped fields on top of BaseUserInfo. Its helpers derive display
 * text, a filtered album list, medal checks and an Android Location from those fields, giving null
 * or an empty string when data is missing. Both copy methods run BaseUserInfo's copy first and
 * then set their own fields on the target.
 */
package account

import android.location.Location
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * 用户资料
 */
open class UserProfile : BaseUserInfo() {
    @SerializedName("city")
    @Expose
    var city: String? = null

    @SerializedName("album_image_list")
    @Expose
    var albumImages: List<String>? = null

    @SerializedName("introduction")
    @Expose
    var introduction: String? = null

    @SerializedName("job")
    @Expose
    var job: String? = null

    @SerializedName("height")
    @Expose
    var height: Int? = null

    @SerializedName("weight")
    @Expose
    var weight: Int? = null

    @SerializedName("longitude")
    @Expose//经度
    var longitude: Double? = null

    @SerializedName("latitude")
    @Expose//纬度
    var latitude: Double? = null

    //勋章列表
    @SerializedName("user_medal_list")
    @Expose
    var medals: List<MedalInfo>? = null

    @SerializedName("constellation")
    @Expose
    var constellation: UserSelectItem? = null

    @SerializedName("religion")
    @Expose
    var religion: UserSelectItem? = null

    @SerializedName("education")
    @Expose
    var education: UserSelectItem? = null
    @Expose
    @SerializedName("online")
    var online: Boolean = false
    @SerializedName("interest_map")
    @Expose
    var interestMap: Map<String, List<Interest>>? = null

    @SerializedName("birthday")
    @Expose
    var birthday: String? = null

    // 去掉相册中的空值和空串
    fun getNonBlankAlbumImages(): List<String>? {
        // A null album gives null, not an empty list; for example null, "" and "a.jpg" give just
        // "a.jpg".
        val images = albumImages?.filterNotNull() ?: return null
        return images.filter { it.isNotEmpty() }
    }

    /**
     * Only the album list is rebuilt with toList; medals, the interest map and the select items
     * are assigned as the same references, so changes to their contents show in both profiles.
     */
    fun <T : UserProfile> copyTo(other: T) {
        super.copyTo(other)
        other.city = city
        other.albumImages = albumImages?.toList()
        other.introduction = introduction
        other.job = job
        other.height = height
        other.weight = weight
        other.longitude = longitude
        other.latitude = latitude
        other.medals = medals
        other.constellation = constellation
        other.religion = religion
        other.education = education
        other.interestMap = interestMap
        other.birthday = birthday
    }

    companion object {
        private const val serialVersionUID = 0L
    }

    /**
     * Looks only at the first medal named friendly; a null isLight counts as false.
     */
    fun hasFriendlyMedalActive() = medals?.firstOrNull { it.medal == "friendly" }?.isLight == true

    fun hasFriendlyMedal() = medals?.any { it.medal == "friendly" } == true

    fun toLocation(): Location? {
        // Local copies let the vars be null-checked once, and inside apply the names on this refer
        // to the Location's own fields.
        val longitude: Double? = this.longitude
        val latitude: Double? = this.latitude
        return if (longitude != null && latitude != null) {
            Location("fused").apply {
                this.longitude = longitude
                this.latitude = latitude
            }
        } else null
    }

    /**
     * For example 170 gives 170cm, while null, 0 or a negative height gives an empty string.
     */
    fun formatHeight(): String = height?.takeIf { it > 0 }?.let { "${it}cm" } ?: ""

    fun formatWeight(): String = weight?.takeIf { it > 0 }?.let { "${it}kg" } ?: ""

    /**
     * Beyond the base fields, only introduction, job, height and weight reach the summary.
     */
    fun copyToSummary(other: UserInfo) {
        super.copyTo(other)
        other.introduction = introduction
        other.job = job
        other.height = height
        other.weight = weight
    }
}
