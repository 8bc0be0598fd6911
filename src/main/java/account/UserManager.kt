/*
 * Keeps the signed-in user's login kind, profile and location in the GameStorage store, and
 * derives every login check from two stored ints, user type and login type. The profile sits under
 * a key suffixed with loginPrefix, so each login kind has its own slot. Reads parse that slot
 * through a short-lived cache keyed by the stored text. UserInfo handles the profile JSON both
 * ways and GeoLocation handles its own.
 */
package account

import app.core.AppInfo
import app.device3.DeviceIdentifiers
import app.json.JsonUtils
import app.storage2.GameStorage
import app.storage2.StoreProvider
import com.soldavik.android.core.xlauth.XLAuthClientManager
import org.json.JSONObject
import java.util.concurrent.ConcurrentHashMap

abstract class UserManager {
    /**
     * Maps stored JSON text to its parsed UserInfo; every save empties it.
     */
    private val userInfoCache = ConcurrentHashMap<String, UserInfo>()
    /**
     * One timestamp shared by all entries and set on each parse; it limits reuse in userInfo.
     */
    private var lastFetchTime: Long = 0L

    companion object {
        private const val TAG = "UserManager"

        private const val USER_TYPE_KEY = "user_type_key"
        private const val LOGIN_TYPE_KEY = "user_login_type_key"
        private const val USER_INFO_KEY = "user_info_key"
        private const val LOCATION_KEY = "user_location"
    }

    object UserTypeKeys {
        const val TYPE_FIRST = 1
        const val TYPE_SECOND = 2
    }

    // Persists the given user unless its id is 0 or the default user id
    fun cacheUserInfo(userInfo: UserInfo?) {
        if (userInfo?.userId != 0L && userInfo?.userId != BaseUserInfo.defaultUserId && userInfo != null) {
            saveUserInfo(userInfo.toJSONObject())
        }
    }

    /**
     * -1 is the default when no type was ever saved.
     */
    open fun hasUserType(): Boolean = userType != -1

    /** A stored user with a valid id. */
    open fun hasUserInfo(): Boolean = userInfo.hasValidId()

    /** The stored avatar is not an https picture the register screen can show again. */
    val shouldClearAvatar: Boolean
        get() = userInfo.avatar?.startsWith("https:") != true

    object LoginTypeKeys {
        const val LOGIN_LOCAL = 17
        const val LOGIN_SECOND = 2
        const val LOGIN_VB_GOOGLE = 33
        const val LOGIN_MOBILE = 49
        const val LOGIN_NONE = 0
    }

    /**
     * -1 when saveUserType never ran, which isLocalLogin accepts.
     */
    private val loginType : Int
        get() = getPrefs().getStore().getInt(LOGIN_TYPE_KEY, -1)

    open val isPrimaryUser: Boolean
        get() = userType == UserTypeKeys.TYPE_FIRST

    open val isThirdParty: Boolean
        get() = userType == UserTypeKeys.TYPE_SECOND

    open val isVbGoogle: Boolean
        get() = userType == UserTypeKeys.TYPE_FIRST && loginType == LoginTypeKeys.LOGIN_VB_GOOGLE

    // An unset login type (-1) also counts as local login
    open val isLocalLogin: Boolean
        get() = userType == UserTypeKeys.TYPE_FIRST &&
                (loginType == -1 || loginType == LoginTypeKeys.LOGIN_LOCAL)

    open val isMobile: Boolean
        get() = userType == UserTypeKeys.TYPE_FIRST && loginType == LoginTypeKeys.LOGIN_MOBILE

    /**
     * Each entry is a "key=value;" pair; the token field is sent empty and x_auth_token carries
     * the XLAuth token.
     */
    fun buildAuthHeaders(): List<String> {
        val headers = mutableListOf<String>()
        headers += "origin=1;"
        headers += "appversion=${AppInfo.versionName};"
        headers += "token=;"
        val deivceName = DeviceIdentifiers.getDeviceName()
        headers += "device_id=$deivceName;"
        headers += "x_auth_token=${ authToken};"
        return headers
    }

    /**
     * Two separate puts; the is* checks read both back, e.g. (1, 33) makes isVbGoogle true and
     * loginPrefix "vb_google".
     */
    internal fun saveUserType(userType: Int, loginType: Int) {
        getPrefs().getStore().putInt(USER_TYPE_KEY, userType)
        getPrefs().getStore().putInt(LOGIN_TYPE_KEY, loginType)
    }

    val userType: Int
        get() = getPrefs().getStore().getInt(USER_TYPE_KEY, -1)


    val authToken: String? get() {
        return XLAuthClientManager.getInstance().getToken()
    }

    /**
     * The key uses loginPrefix at call time, so with user type 1 and login type 49 this writes
     * user_info_keymobile; save the new user type first when the login kind changes.
     */
    internal fun saveUserInfo(userInfo: JSONObject) {
        userInfoCache.clear()
        getPrefs().getStore().putString(USER_INFO_KEY + loginPrefix, userInfo.toString())
        userInfoCache.clear()
    }


    fun saveLocation(location: GeoLocation) {
        getPrefs().getStore().putString(LOCATION_KEY,  location.toString())
    }

    /**
     * A read 3000 ms after the last parse returns the same cached instance, so changes made to it
     * are seen by later readers. After 5000 ms, or when the cached user has no valid id, the text
     * is parsed again. An empty store or any parse error yields a fresh UserInfo.
     */
    open val userInfo: UserInfo
        get() = try {
            val json = getPrefs().getStore().getString(USER_INFO_KEY + loginPrefix, "")
            if (json.isNullOrEmpty()) {
                 UserInfo()
            } else {
                // A cached entry parsed within the last 5 seconds is reused
                val cached = userInfoCache[json]
                if (cached != null && cached.hasValidId() && System.currentTimeMillis() - lastFetchTime < 5000L) {
                    cached
                } else UserInfo.fromJson5(json).also {
                    userInfoCache[json] = it
                    lastFetchTime = System.currentTimeMillis()
                }
            }
        } catch (e: Exception) {
             UserInfo()
        }

    /**
     * Guests and unset types fall through to "xbase_facebook", sharing that slot with local login.
     */
    val loginPrefix: String
        get() = if (isVbGoogle) "vb_google" else if (isMobile) "mobile" else "xbase_facebook"
    /**
     * Null when nothing is saved; the stored text is what GeoLocation.toString wrote.
     */
    val Location: GeoLocation?
        get() {
            val json = getPrefs().getStore().getString(LOCATION_KEY,"")
            return if (json.isNullOrEmpty()) {
                null
            } else {
                JsonUtils.fromJson2(json, GeoLocation::class.java)
            }
        }

    fun getPrefs(): StoreProvider {
        return GameStorage
    }


}
