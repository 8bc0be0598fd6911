/*
 * Gson-mapped explore entry: a UserProfile plus online state and voice certificate, convertible to
 * UserInfo or to a plain UserProfile.
 */
package app.explore

import account.UserInfo
import account.UserProfile
import account.applyTo
import app.model.VoiceCert
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class ExploreInfo(

    @SerializedName("is_online")
    @Expose
    val isOnline: Boolean? = false,


    @SerializedName("voice_cert")
    @Expose
    val voiceCert: VoiceCert? = null

) : UserProfile() {

    @Deprecated("")
    fun placeholder(){

    }

    /**
     * 转UserInfo对象
     * */
    fun toMessage(): UserInfo {
        return UserInfo().apply {
            applyTo(this@ExploreInfo)
        }
    }

    /**
     * Builds a fresh base UserProfile through copyTo, so the explore-only fields do not come
     * along.
     */
    fun toBaseInfo(): UserProfile {
        val o = UserProfile()
        copyTo(o)
        return o
    }
}
