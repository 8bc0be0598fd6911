/*
 * Sign-in outcome passed to AuthResultCallback, with Gson field names for serialization; only
 * loginType is required, and userInfo defaults to an empty map.
 */
package auth

import com.google.gson.annotations.SerializedName

data class AuthResult(
        @SerializedName("login_type")
        var loginType: String?,
        @SerializedName("access_token")
        var accessToken: String? = null,
        @SerializedName("server_auth_code")
        var serverAuthCode :String? = null,
        @SerializedName("id_token")
        var idToken :String? = null,
        @SerializedName("user_info")
        var userInfo:Map<String,Any?>? = LinkedHashMap()

)
