package app.h5

import android.annotation.SuppressLint
import app.network2.postRequest
import app.network5.NetworkClientBase
import app.storage2.GameStorage
import com.tencent.mmkv.MMKV
import org.json.JSONObject

/**
 *  AB 测试配置中心。
 *  统一从运营后台获取并合并，缓存到 MMKV 与内存
 *  * 优先级：force > local > soft > defValue（安全底座）
 */
object AbTestConfig {
    /** 后台配置接口路径 */
    const val CONFIG_PATH = "/api/app/game_config/v1/ab_test/get_config"

    /** 强制通道 key */
    const val FORCE_KEY = "force"

    /** 柔性通道 key */
    const val SOFT_KEY = "soft"

    /** 默认注册信息流方案 key */
    const val DEFAULT_REGISTER_KEY: String = "default_register_info_flow"

    /** 默认登录 A/B 测试方案 key */
    const val DEFAULT_LOGIN_KEY: String = "default_login_ab_option"

    /** 聊天赚取弹窗 A/B 测试方案 key */
    const val DEFAULT_CHAT_EARN_KEY: String = "default_chat_earn_popup_ab_option"

    /**
     * 运营后台一次性下发的完整配置。
     */
    @JvmField
    var abTestConfig: JSONObject? = null
    /** 内存级兜底缓存 */
    @JvmField
    val memoryCache: MutableMap<String, String> = mutableMapOf()

    /**
     * 读取登录 A/B 测试方案。
     * @return 方案字符串
     */
    fun getLoginAbOption(defValue: String = ""): String {
        return getValue(DEFAULT_LOGIN_KEY, defValue)

    }

    /**
     * 读取默认注册信息流方案。
     *
     * @param defValue 默认值
     * @return 方案字符串
     */
    fun getRegisterInfoFlow(defValue: String = ""): String {
        return getValue(DEFAULT_REGISTER_KEY, defValue)
    }

    /**
     * 预热登录 AB 结果到本地缓存。
     */
    fun preloadLoginOption() {
        getLoginAbOption("B")
    }

    /**
     * 读取 AB 测试配置值（三通道汇聚 + 差异写入 + 内存兜底）。
     *
     * <pre>
     * 优先级：force > local > soft > defValue
     *
     * 同步写入层级：
     *  1. force/soft 非空 → 比对现有 local 值，仅不同时才写入 MMKV 和内存缓存
     *  2. 无 force/soft/local → 非空 defValue 写入内存缓存，MMKV 不写入
     * </pre>
     */
    fun getValue(key: String, defValue: String = ""): String {
        // takeIf keeps a missing key apart from a present one; an empty string still falls through
        // to the next channel.
        val forceValue = abTestConfig?.optJSONObject(FORCE_KEY)?.takeIf { it.has(key) }?.optString(key)
        val softValue = abTestConfig?.optJSONObject(SOFT_KEY)?.takeIf { it.has(key) }?.optString(key)
        val localKey = cacheKey(key, "local")

        // 从 MMKV 读取，为空时取内存缓存
        var localValue = getMmkv()?.getString(localKey, null)
        // An empty MMKV value also falls back to memory, so clearing with "" in putValue does not
        // hide a stale memory entry.
        if (localValue.isNullOrEmpty()) {
            localValue = memoryCache[localKey]
        }

        return when {
            // 通道1：force 优先 → 比对本地是否一致后决定是否写入 MMKV + 内存
            !forceValue.isNullOrEmpty() -> forceValue.also {
                // A force value is written only when it differs, so repeated reads do not rewrite
                // MMKV.
                if (it != localValue) {
                    getMmkv()?.putString(localKey, it)
                    memoryCache[localKey] = it
                }
            }
            // 通道2：local 次之 → 有本地值直接返回，并写入内存缓存
            !localValue.isNullOrEmpty() -> localValue.also { memoryCache[localKey] = it }
            // 通道3：soft 再次之 → 同理比对后写入
            !softValue.isNullOrEmpty() -> softValue.also {
                // A soft value is reached only when localValue is empty, so this comparison always
                // finds a difference and writes.
                if (it != localValue) {
                    getMmkv()?.putString(localKey, it)
                    memoryCache[localKey] = it
                }
            }
            // 兜底：非空默认值仅写内存，不写 MMKV
            else -> defValue.also {
                // The default stays in memory only, so a later soft value can still take over
                // after a restart.
                if (it.isNotEmpty()) {
                    memoryCache[localKey] = it
                }
            }
        }
    }

    /**
     * 直接写入本地持久化值（手动覆盖，跳过远程合并）。
     *
     * @param key   配置键名
     * @param value 本地值（传 "" 可清除覆盖）
     */
    fun putValue(key: String, value: String) {
        val localKey = cacheKey(key, "local")
        // An empty value is stored in MMKV as "", which getValue treats as absent.
        getMmkv()?.putString(localKey, value)
        if (value.isEmpty()) {
            memoryCache.remove(localKey)
        } else {
            memoryCache[localKey] = value
        }
    }

    /**
     * 获取 MMKV 实例。
     *
     * 可能返回 null，调用方降级到内存缓存。
     */
    fun getMmkv(): MMKV? {
        // When this is null, values survive only in memoryCache for the process lifetime.
        return GameStorage.cachedStore
    }

    /**
     * 生成 MMKV 缓存 key：TP_GAME_KEY_ABTEST_{来源大写}_{配置键}
     */
    @JvmStatic
    fun cacheKey(configKey: String, source: String): String {
        // Example: cacheKey("x", "local") gives "TP_GAME_KEY_ABTEST_LOCAL_x".
        return "TP_GAME_KEY_ABTEST_${source.uppercase()}_$configKey"
    }

    /**
     * 主动拉取远端最新配置写入缓存，并预热登录方案。
     */
    @SuppressLint("CheckResult")
    fun fetchFromServer() {
        NetworkClientBase.getInstance5().getDefaultApi()
            .postRequest(CONFIG_PATH)
            .subscribe({ response ->
                abTestConfig = response
                // "B" only becomes the login default in memory when no channel has a value.
                preloadLoginOption()
            }, { error ->
                error.printStackTrace()
            })
    }

    /**
     * 读取聊天赚取弹窗 A/B 测试方案。
     *
     * @return 方案字符串
     */
    fun getCalvoVanPopupOption(defValue: String = ""): String {
        return getValue(DEFAULT_CHAT_EARN_KEY, defValue)
    }

    /**
     * 返回所有 force 和 soft 通道中的可用 key（去重）。
     */
    val allKeys: MutableList<String>
        get() {
            // Force keys come first in their own order, then soft keys not seen before; the list
            // is rebuilt on every read.
            val keys = ArrayList<String>()
            val forceObj = abTestConfig?.optJSONObject(FORCE_KEY)
            val softObj = abTestConfig?.optJSONObject(SOFT_KEY)
            if (forceObj != null) {
                val it = forceObj.keys()
                if (it != null) {
                    while (it.hasNext()) {
                        val key = it.next()
                        keys.add(key)
                    }
                }
            }
            if (softObj != null) {
                val it = softObj.keys()
                if (it != null) {
                    while (it.hasNext()) {
                        val key = it.next()
                        if (!keys.contains(key)) {
                            keys.add(key)
                        }
                    }
                }
            }
            return keys
        }
}
