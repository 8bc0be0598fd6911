/*
 * Resolves, saves and announces the app's display language, which is limited to US English and
 * Arabic. getAppLocale reads a saved tag from private SharedPreferences, follows the system
 * language when no tag or the follow-system value is stored, and falls back to English for any
 * unsupported language. setAppLocale writes the formatted tag to preferences, GameStorage and the
 * channel manager, then calls onSetLocale, which runs the base behaviour and then each registered
 * listener. getCurrentLanguageCode reads the GameStorage copy first, and selectText and
 * getLocaleInfo use these results to pick localized strings and report locale details.
 */
package app.language

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils
import app.config4.ChannelManager
import app.context.AppContextHolder
import app.json.JsonUtils
import app.json2.jsonObjectIsEmpty
import app.locale2.ContextWrapperHelper
import app.storage2.GameStorage
import app.time2.toOffsetString
import logging.Logger
import org.json.JSONArray
import org.json.JSONObject
import java.util.Locale
import java.util.TimeZone

object LanguageUtils : ContextWrapperHelper() {
    const val KEY_LOCALE = "KEY_LOCALE"
    const val PREFS_NAME = "LANGUAGE_SETTING_V2"
    const val FOLLOW_SYSTEM_VALUE = "VALUE_FOLLOW_SYSTEM"

    /**
     * A plain list with no locking. addListener skips entries that are already equal, and lambdas
     * compare by identity, so removeListener works only with the same lambda instance that was
     * added.
     */
    @JvmField
    val listeners: ArrayList<() -> Unit> = arrayListOf()

    /**
     * Runs once, on first access of the object, and passes the object to the inherited register
     * call.
     */
    init {
        register(this)
    }

    override fun resolveLocale(context: Context): Locale {
        return getAppLocale(context)
    }

    /**
     * The base behaviour runs first, so listeners are invoked only after it finishes.
     */
    override fun onSetLocale(context: Context, locale: Locale?) {
        super.onSetLocale(context, locale)
        notifyListeners()
    }

    fun getLanguageCode(context: Context = AppContextHolder.getApplication()): String {
        return formatLocale(getAppLocale(context))
    }

    @JvmStatic
    fun isSameLanguage(locale1: Locale?, locale2: Locale?): Boolean {
        return LocaleUtils.sameLanguage(locale1, locale2)
    }

    @JvmStatic
    fun getAppLocale(context: Context = AppContextHolder.getApplication()): Locale {
        var appLocale = getDefaultLocale()
        val sp: SharedPreferences =
            context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        // The elvis operator covers a null stored value, so the follow-system branch handles both
        // a missing key and an explicit follow-system value.
        val value: String = sp.getString(KEY_LOCALE, FOLLOW_SYSTEM_VALUE) ?: FOLLOW_SYSTEM_VALUE
        if (TextUtils.isEmpty(value) || TextUtils.equals(value, FOLLOW_SYSTEM_VALUE)) {
            val systemLocale = getDefaultLocale()
            // Matches on language alone. For example, system ar_EG maps to the supported
            // Locale("ar", ""). System fr finds no match, keeps the fr default, and is then
            // replaced by ENGLISH below.
            for ((key, supportedLocale) in localeMap) {
                if (TextUtils.equals(key, systemLocale.language)) {
                    appLocale = supportedLocale
                }
            }
            if (!isSupportedLocale(appLocale)) {
                appLocale = Locale.ENGLISH
            }
        } else {
            // For example, "ar-SA" gives Locale("ar", "SA"), which is kept because its language is
            // supported. "zh_CN" has one part of length five, so it logs a warning and keeps the
            // system default before the support check.
            val splitArray = value.split("-").toTypedArray()
            if (splitArray.size >= 2 && splitArray[0].length == 2) {
                appLocale = Locale(splitArray[0], splitArray[1])
            } else if (splitArray.isNotEmpty() && splitArray[0].length == 2) {
                appLocale = Locale(splitArray[0], "")
            } else {
                Logger.warn(
                    TAG,
                    "The string of $value is not in the correct format."
                )
            }
            if (!isSupportedLocale(appLocale)) {
                appLocale = Locale.ENGLISH
            }
        }
        return appLocale
    }

    /**
     * Rebuilt on every read. When two supported locales share a language, the later one overwrites
     * the earlier under that key.
     */
    @JvmStatic
    val localeMap: HashMap<String, Locale>
        get() {
            val supportList: ArrayList<Locale> = getSupportedLocales()
            val localeMap: HashMap<String, Locale> =
                HashMap()
            for (locale in supportList) {
                val key: String = locale.language
                localeMap.put(key, locale)
            }
            return localeMap
        }

    @JvmStatic
    @SuppressLint("ApplySharedPref")
    fun setAppLocale(context: Context, appLocale: Locale) {
        var appLocale = appLocale
        // The fallback here is Locale.US, formatted "en-US", while getAppLocale falls back to
        // ENGLISH, formatted "en".
        if (!isSupportedLocale(appLocale)) {
            appLocale = Locale.US
        }
        val localeValue = formatLocale(appLocale)
        val sp: SharedPreferences =
            context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        // commit writes synchronously, so the preference holds the new tag before the other stores
        // and listeners are updated.
        sp.edit().putString(KEY_LOCALE, localeValue).commit()
        GameStorage.setLocale(localeValue)
        ChannelManager.getInstance().setCustomChannel(localeValue)
        // Listeners are notified here, after the new language is stored, so they read it.
        onSetLocale(context, appLocale)
        Logger.info(TAG, "setAppLocale:$localeValue")
    }

    @JvmStatic
    fun isSupportedLocale(locale: Locale): Boolean {
        for (supportedLocale in getSupportedLocales()) {
            // Only the language is compared, so Locale("ar", "SA") counts as supported.
            if (supportedLocale.language == locale.language) {
                return true
            }
        }
        return false
    }

    fun getSupportedLocales(): ArrayList<Locale> {
        return arrayListOf(Locale.US, Locale("ar", ""))
    }

    /**
     * 获取当前App语言
     *
     * @return 语言码
     */
    @JvmStatic
    fun getCurrentLanguageCode(): String {
        // 1. 优先根据GameStorage中已保存的语言码判断
        val storedLang = GameStorage.getLocale("")
        if (!storedLang.isNullOrEmpty()) {
            // For example, "ar", "ar-EG" and "ar_EG" all give "ar". Any other non-empty value,
            // such as "fr", gives "en".
            return if (storedLang == "ar" || storedLang.startsWith("ar-") || storedLang.startsWith("ar_")) {
                "ar"
            } else {
                "en"
            }
        }

        // 2. 如果无已保存，使用getAppLocale()获取当前应用语言
        val context = AppContextHolder.getContext()
        val appLocale = getAppLocale(context)

        // 匹配支持的语言列表
        for (locale in getSupportedLocales()) {
            if (isSameLanguage(locale, appLocale)) {
                // Returns the bare language, so Locale.US yields "en".
                return locale.language
            }
        }

        return "en"
    }

    /**
     * Selects the text from the given text map based on the provided language code.
     *
     * @param langCode The language code to filter the text map.
     * @param texts    A JSON object containing text values keyed by language codes.
     * @return The selected text based on the language code, the English text if no match is found,
     * or an empty string if texts is null or empty.
     */
    fun selectText(langCode: String, texts: JSONObject?): String? {
        if (texts == null || texts.jsonObjectIsEmpty()) {
            return ""
        }
        // optString returns an empty string for a missing key, so enText may be empty.
        val enText = texts.optString("en")
        if (TextUtils.isEmpty(langCode)) {
            return enText
        }
        // For example, langCode "ar-SA" with keys en and ar misses here, then splits to "ar" and
        // returns that entry.
        var text = texts.optString(langCode)
        if (!TextUtils.isEmpty(text)) {
            return text
        }

        val trimmedCode = langCode.trim()

        // 按分隔符拆分并取 baseCode（即第一段）
        val parts = trimmedCode.split("[_\\-]".toRegex()).toTypedArray()
        val baseCode = parts[0]
        if (TextUtils.isEmpty(baseCode)) {
            return enText
        }

        // 尝试从 texts JSON 中根据 baseCode 获取文本
        if (texts.has(baseCode)) {
            text = texts.optString(baseCode, enText)
        }

        // 如果还没找到，回退到 "en"
        return if (!TextUtils.isEmpty(text)) text else enText
    }

    fun notifyListeners() {
        for (listener in listeners) {
            listener.invoke()
        }
    }

    fun getLocaleInfoMap(): Any? {
        // Round-trips the JSON through its string form into a LinkedHashMap, so key order follows
        // the JSONObject's iteration.
        return JsonUtils.fromJson2(getLocaleInfo().toString(), LinkedHashMap::class.java)
    }

    fun addListener(listener: () -> Unit) {
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    /**
     * Collects the app language, the system locale list and the default time zone.
     */
    fun getLocaleInfo(): JSONObject {
        val json = JSONObject()
        val localeList = getSystemLocaleList()
        json.put("appLanguageCode", getCurrentLanguageCode())
        val array = JSONArray()
        if (!localeList.isEmpty()) {
            for (i in 0 until localeList.size()) {
                val locale = localeList.get(i)
                if (locale != null) {
                    // A locale without a country produces a trailing hyphen, for example "en-".
                    array.put(locale.language + "-" + locale.country)
                }
            }
        }
        json.put("systemLocaleList", array)
        val timeZone = TimeZone.getDefault()
        val timeZoneJson = JSONObject()
        // The display name is rendered in English so that it does not depend on the app language.
        timeZoneJson.put("name", timeZone.getDisplayName(Locale.ENGLISH))
        timeZoneJson.put("id", timeZone.id)
        timeZoneJson.put("gmt_offset", timeZone.toOffsetString())
        json.put("timeZone", timeZoneJson)
        return json
    }

    fun removeListener(listener: () -> Unit) {
        if (listeners.contains(listener)) {
            listeners.remove(listener)
        }
    }

    /**
     * Formats a locale as "language" or "language-COUNTRY".
     */
    fun formatLocale(locale: Locale): String {
        val country: CharSequence? = locale.country
        // For example, Locale("ar", "") gives "ar" and Locale.US gives "en-US". The language is
        // lowercased and the country uppercased.
        if (country == null || country.length == 0) {
            return locale.language.lowercase(Locale.ENGLISH)
        }
        val language = locale.language.lowercase(Locale.ENGLISH)
        val countryCode = locale.country.uppercase(Locale.ENGLISH)
        return "$language-$countryCode"
    }

    fun setAppLanguage(language: String) {
        // Only the exact string "ar" selects Arabic. Any other value, including "ar-SA", selects
        // Locale.US.
        val locale: Locale = if (language == "ar") {
            Locale("ar", "")
        } else {
            Locale.US
        }
        setAppLocale(AppContextHolder.getApplication().getApplicationContext(), locale)
    }

    const val TAG = "LanguageUtils"
}
