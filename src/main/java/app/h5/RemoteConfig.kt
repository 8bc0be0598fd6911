package app.h5

import android.text.TextUtils
import app.language.LanguageUtils
import app.locale.LocalizedText
import org.json.JSONObject

/**
 * 远程配置存储，支持多语言 JSONObject 配置（如 H5 入口 URL）。
 *
 * <p>调用 {@link #setConfig(JSONObject)} 缓存配置，
 * {@link #getString(String)} 对 JSONObject 类型的值按当前语言解析。</p>
 */
object RemoteConfig {
    @JvmField
    var configJson: JSONObject? = null

    /**
     * 获取多语言字符串配置（按当前语言解析 JSONObject）。
     *
     * @param key         配置键名
     * @param defaultValue 默认值
     * @return 当前语言的字符串值
     */
    fun getString(key: String, defaultValue: String? = null): String? {
        val obj = configJson?.opt(key)
        if (obj is JSONObject) {
            val lt = LocalizedText(obj)
            // A localized object never falls back to defValue; a missing translation returns null.
            return lt.findText(LanguageUtils.getCurrentLanguageCode())?.trim()?.toString()
        }
        val value = configJson?.optString(key)?.trim()?.toString()
        // A missing key or a value that is only whitespace returns defValue.
        if (TextUtils.isEmpty(value)) {
            return defaultValue
        }
        return value
    }

    /**
     * 设置配置（由远程配置拉取后调用）。
     */
    fun setConfig(config: JSONObject?) {
        // Null is ignored so a failed fetch cannot wipe a working config.
        if (config == null) return
        configJson = config
    }
}
