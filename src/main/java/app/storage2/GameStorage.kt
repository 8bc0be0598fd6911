/*
 * Owns the default MMKV store and opens it lazily on first access. It exposes typed settings on
 * that store, plus namespaced views whose keys carry a day, user or custom prefix. The views are
 * NamespacedStore instances cached by prefix. Each one reads through getStore, so all of them
 * share the same underlying store.
 */
package app.storage2

import com.tencent.mmkv.MMKV
import java.util.Calendar

object GameStorage : StoreProvider {
    private const val INSTALL_SUB_CHANNEL_KEY = "TP_INSTALL_SUB_CHANNEL"

    private const val CUSTOM_KEY_PREFIX = "TP_GAME_KEY_CUSTOM_"
    private const val MY_INVITE_CODE_KEY = "TP_GAME_KEY_MY_INVITE_CODE"
    private const val LOGIN_REWARD_KEY = "TP_GAME_KEY_LOGIN_REWARD"
    private const val LOCALE_KEY = "app_locale"

    var cachedStore: MMKV? = null
    private val prefixedStores = mutableMapOf<String, KvStore>()

    val installSubChannel: String?
        get() = getStore().decodeString(INSTALL_SUB_CHANNEL_KEY)

    val todayKey: String
        get() {
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = System.currentTimeMillis()
            // Calendar.MONTH is zero-based and nothing is padded, so day 5 of the third month
            // becomes year-2-5. The device's default time zone decides which day it is.
            return "${calendar.get(Calendar.YEAR)}-${calendar.get(Calendar.MONTH)}-${calendar.get(Calendar.DAY_OF_MONTH)}"
        }

    val dailyStore: KvStore
        get() = getPrefixedStore("${todayKey}_")

    val loginReward: Int
        get() = getStore().getInt(LOGIN_REWARD_KEY, 0)

    fun setLoginReward(amount: Int?) {
        getStore().putInt(LOGIN_REWARD_KEY, amount ?: 0)
    }

    fun getMyInviteCode(userId: Long = 0): String? {
        // IDs 0 and -1 count as no user and return an empty string. Otherwise user 42 reads the
        // key TP_GAME_KEY_MY_INVITE_CODE_42.
        if (userId == 0L || userId == -1L) return ""
        return getStore().decodeString("$MY_INVITE_CODE_KEY" + "_" + userId, "")
    }


    fun setInstallSubChannel(subChannel: String?) {
        getStore().putString(INSTALL_SUB_CHANNEL_KEY, subChannel)
    }

    fun getPrefixedStore(prefix: String): KvStore {
        return prefixedStores.getOrPut(prefix) {
            NamespacedStore(this, PrefixedKeyTransform(prefix))
        }
    }

    fun setMyInviteCode(inviteCode: String?, userId: Long = 0) {
        // Writes for IDs 0 and -1 are dropped, which matches the check in getMyInviteCode.
        if (userId == 0L || userId == -1L) return
        // 保存
        getStore().putString("$MY_INVITE_CODE_KEY" + "_" + userId, inviteCode)
    }


    fun getDailyUserStore(userId: Long): KvStore {
        // User 42 gets the prefix 42_ followed by todayKey and an underscore, so its keys change
        // when the date does.
        return getPrefixedStore("${userId}_${todayKey}_")
    }

    fun getUserStore(userId: Long): KvStore {
        return getPrefixedStore("${userId}_")
    }

    fun putCustomValue(key: String, value: String?) {
        getStore().putString("$CUSTOM_KEY_PREFIX$key", value)
    }

    fun setLocale(code: String) {
        getStore().putString(LOCALE_KEY, code)
    }

    fun getLocale(defValue: String = "en_US"): String? {
        return getStore().decodeString(LOCALE_KEY, defValue)
    }

    /**
     * 获取默认 MMKV 实例（非 user 隔离）
     */
    override fun getStore(): MMKV {
        // The store is opened on first use, so callers do not need to call initStore first.
        if (cachedStore == null) {
            initStore()
        }
        return cachedStore!!
    }

    /**
     * 初始化 MMKV
     */
    fun initStore() {
        StorageBootstrap.initIfNeeded()  // 初始化 MMKV
        cachedStore = StorageBootstrap.getDefaultStore()
    }
}
