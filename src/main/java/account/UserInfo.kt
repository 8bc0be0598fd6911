/*
 * Profile of a user, extending BaseUserInfo with optional fields that Gson reads and writes under
 * snake_case keys. One lazily built Gson in the companion parses text in fromJson5 and writes it
 * in toJson7, which toJSONObject reparses into a JSONObject. copy and copyTo clone every field,
 * while exportTo moves a subset into a UserProfile.
 */
package account

import com.google.gson.Gson
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.soldavik.android.library.json.GsonEx
import java.io.Serializable
import org.json.JSONObject

class UserInfo : BaseUserInfo(), Serializable {

    @Expose
    @SerializedName("sub_flavor")
    var subFlavor : String?=null

    @Expose
    @SerializedName("email")
    var email: String? = null

    @Expose
    @SerializedName("introduction")
    var introduction: String? = null

    @Expose
    @SerializedName("is_anchor")
    var isAnchor: Boolean? = null

    @Expose
    @SerializedName("height")
    var height: Int? = null


    @Expose
    @SerializedName("phone")
    var phone: String? = null

    @Expose
    @SerializedName("job")
    var job: String? = null

    @Expose
    @SerializedName("is_outer_operator")
    var isOuterOperator: Boolean? = null

    @Expose
    @SerializedName("birth")
    var birth: String? = null

    @Expose
    @SerializedName("weight")
    var weight: Int? = null



    companion object UserInfoHelper {
        const val TYPE_GUEST = 0

        const val TYPE_USER = 1

        const val TYPE_SERVICE = 2

        const val SOURCE_IM = "im"
        const val SOURCE_MOMENT = "moment"

        const val SOURCE_LOGIN = "login"


        /**
         * Built on first use and shared by every parse and write; pretty printing makes toJson7
         * return multi-line text.
         */
        private val gsonLazy: Lazy<Gson> = lazy {
            GsonEx.create().enableComplexMapKeySerialization().setPrettyPrinting().create()
        }

        private fun getGson() = gsonLazy.value


        /**
         * Throws on malformed input instead of returning an empty user; UserManager.userInfo
         * catches that and falls back to UserInfo().
         */
        @JvmStatic
        fun fromJson5(json: String): UserInfo {
            return getGson().fromJson(json, UserInfo::class.java)
        }

        /** The id a user without one carries (BaseUserInfo.defaultUserId's initial value). */
        const val DEFAULT_USER_ID = -1L

        /**
         * Starts from BaseUserInfo.defaultUserId, read when the companion is initialised.
         */
        internal var currentUserId: Long = BaseUserInfo.defaultUserId

        private const val serialVersionUID = 0L
    }
    fun toJSONObject(): JSONObject {
        return  JSONObject(toJson7());
    }

    fun toJson7(): String = getGson().toJson(this)

    fun copy(): UserInfo {
        val copy = UserInfo()
        copyTo(copy)
        return copy
    }



    /**
     * Base fields go first through BaseUserInfo.copyTo, then each field declared here; a field not
     * listed here is lost by copy().
     */
    fun copyTo(copy: UserInfo) {
        super.copyTo(copy)
        copy.phone = phone
        copy.email = email
        copy.birth = birth
        copy.introduction = introduction
        copy.job = job
        copy.height = height
        copy.weight = weight
        copy.isAnchor = isAnchor
        copy.isOuterOperator = isOuterOperator
        copy.subFlavor=subFlavor
    }


    /**
     * Exports base fields plus introduction, job, height, weight and birth (as birthday); phone,
     * email, both flags and subFlavor are not carried over.
     */
    fun exportTo(userProfile: UserProfile) {
        super.copyTo(userProfile)
        userProfile.introduction = introduction
        userProfile.job = job
        userProfile.height = height
        userProfile.weight = weight
        userProfile.birthday = birth
    }

}
