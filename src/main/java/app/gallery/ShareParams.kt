/*
 * Builds a Bundle of share options through chained calls that each set keys and return the same
 * instance. putSayHi also stores the user's id, gender and nickname as a JSON string under
 * say_hi_extra.
 */
package app.gallery

import account.UserProfile
import android.os.Bundle
import org.json.JSONObject

class ShareParams(val bundle: Bundle = Bundle(9)) {

    companion object {
        @JvmStatic
        fun toJson(userInfo: UserProfile): JSONObject {
            val jsonObject = JSONObject()
            jsonObject.put("target_user_id", userInfo.userId)
            jsonObject.put("gender", userInfo.gender)
            jsonObject.put("nickname", userInfo.nickname)
            return jsonObject
        }
    }

    fun markSelfAlbums(): ShareParams {
        bundle.putBoolean("is_self_albums", true)
        return this@ShareParams
    }

    fun putSayHi(userInfo: UserProfile): ShareParams {
        val extra = toJson(userInfo)
        bundle.putBoolean("say_hi", true)
        bundle.putString("say_hi_extra", extra.toString())
        return this@ShareParams
    }
}
