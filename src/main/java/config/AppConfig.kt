/*
 * Holds the app-wide remote configuration for the "global_configure" group, whose API path is
 * built from "/game-config/config". parseConfig keeps the whole JSON, pulls out the web_urls,
 * ab_config and wait_time objects, hands web_urls to configStore and the anti_cheat object to
 * EmulatorChecker. The getters read from those objects and fall back to fixed defaults while no
 * config is held. The JS API host whitelist is filled from preferences at init, cleared on each
 * parse, merged with built-in and parsed hosts, and written back to preferences.
 */
package config

import android.text.TextUtils
import app.approach.StrategyChatManager as RemoteSource
import app.context.AppContextHolder
import app.device2.EmulatorChecker
import app.gameentry.GameRulesStore
import app.h5.ThirdAppIdRepo
import app.headers.ClientInitializer
import app.json2.asIterable
import app.json2.hasContent
import app.language.LanguageUtils
import app.permission.SharedPrefs
import org.json.JSONObject
import update.LocalizedText
import java.util.concurrent.TimeUnit

object AppConfig : ConfigBase("") {

    var config: JSONObject? = null
    var webUrls: JSONObject? = null
    var abConfig: JSONObject? = null
    var waitTime: JSONObject? = null
    /**
     * Holds hosts persisted by an earlier save; it is emptied only once the data parses as JSON,
     * so a later save keeps just the built-in and parsed hosts.
     */
    val jsApiWhiteHosts = HashSet<String>()

    var configStore: ThirdAppIdRepo = ThirdAppIdRepo

    init {
        setGroupName("global_configure")
        setApiPath(ClientInitializer.getApiUrl("/game-config/config"))
        getStore().getStringSet("js_api_white_hosts", null)?.let {
            jsApiWhiteHosts.addAll(it)
        }
    }

    fun getSettingsEntries(): List<Pair<String, String>> {
        val langCode = LanguageUtils.getCurrentLanguageCode()
        val items = mutableListOf<Pair<String, String>>()
        // A missing or non-array settings_entry yields an empty list.
        val arr = config?.optJSONArray("settings_entry") ?: return items
        for (i in 0 until arr.length()) {
            val obj = arr.optJSONObject(i) ?: continue
            if (!obj.has("text") || !obj.has("url")) continue
            val textJson = obj.optJSONObject("text")
            val urlJson = obj.optJSONObject("url")
            // Entries whose text or url is not a JSON object are skipped before any language
            // lookup.
            if (textJson == null || !textJson.hasContent() || urlJson == null || !urlJson.hasContent()) continue
            val text = LocalizedText(textJson.toString()).getText(langCode)
            val url = LocalizedText(urlJson.toString()).getText(langCode)
            // An entry whose localized text or url is empty for the current language is dropped.
            if (!text.isNullOrEmpty() && !url.isNullOrEmpty()) {
                items += text to url
            }
        }
        return items
    }

    fun getSendImageLimit(): String? {
        // Yields null only when config or chat is absent; a missing key inside chat gives an empty
        // string.
        return config?.optJSONObject("chat")?.optString("send_image_limit")
    }

    fun getAbDefault(): String? {
        // Yields null only when ab_config is absent; a missing ab_default key gives an empty
        // string.
        return abConfig?.optString("ab_default")
    }

    fun getAbForce(): String? {
        return abConfig?.optString("ab_force")
    }

    fun getStore(): SharedPrefs = SharedPrefs.getInstance(AppContextHolder.getContext())

    fun getWebUrl(key: String, defaultValue: String? = null): String? {
        return configStore.getString(key, defaultValue)
    }

    fun getChatApproachTimes(): Int {
        val chatObj = config?.optJSONObject("chat") ?: return 0
        return chatObj.optInt("chat_approach_times", 0)
    }

    fun getCallLeftSecondsPromptRecharge(): Long {
        // 150 seconds applies when config, chat or the key is missing.
        val chatObj = config?.optJSONObject("chat") ?: return 150
        return chatObj.optLong("call_left_seconds_prompt_recharge", 150)
    }

    override fun parseConfig(isFromCache: Boolean, data: String?): Boolean {
        // Null or empty data returns early, so state is untouched and the host set is not saved.
        if (TextUtils.isEmpty(data)) {
            return false
        }
        try {
            this.config = JSONObject(data!!)
            webUrls = this.config!!.optJSONObject("web_urls")
            jsApiWhiteHosts.clear()
            configStore.updateConfig(webUrls)
            abConfig = this.config!!.optJSONObject("ab_config")
            waitTime = this.config!!.optJSONObject("wait_time")
            EmulatorChecker.getInstance().parseVirtualPackages(this.config?.optJSONObject("anti_cheat"))
        } catch (e: Exception) {
            // 配置解析失败时忽略
        }
        // Runs even when parsing throws. After a successful parse the persisted hosts are dropped,
        // so only the built-in hosts and any parsed web_urls.js_api_white_hosts are written back.
        saveJsApiWhiteHosts(getJsApiWhiteHosts())
        // Every path returns false, whether parsing succeeded or not.
        return false
    }

    fun getForegroundRefreshInterval(): Long {
        // Defaults to 180 seconds when config, chat or the key is missing.
        val seconds = config?.optJSONObject("chat")?.optLong(
            "foreground_refresh_interval",
            TimeUnit.MINUTES.toSeconds(3)
        ) ?: TimeUnit.MINUTES.toSeconds(3)
        return seconds
    }

    // 取 chat.foreground_refresh_interval，最低 60 秒。
    fun getSafeRefreshInterval(): Long =
        maxOf(getForegroundRefreshInterval(), TimeUnit.MINUTES.toSeconds(1))

    fun getCallHeartbeatInterval(): Long {
        val seconds = config?.optJSONObject("chat")?.optInt("call_heartbeat_interval", 30) ?: 30
        // The multiply happens in Int before widening, for example 30 seconds becomes 30000
        // milliseconds.
        return (seconds * 1000).toLong()
    }

    fun getHaveProfitRangeDuration(): Long {
        val hours: Int? = config?.optJSONObject("chat")?.let {
            it.optInt("have_profit_range_dur", 12)
        }
        // For example the default 12 hours gives 3,600,000 × 12 = 43,200,000 milliseconds.
        return TimeUnit.HOURS.toMillis(1L) * (hours ?: 12)
    }

    fun getWaitTime(key: String): Int {
        try {
            // A missing key yields 0 while wait_time is present; -1 comes only when wait_time is
            // null.
            return waitTime?.optInt(key) ?: -1
        } catch (e: Exception) {
        }
        return -1
    }

    fun getJsApiWhiteHosts(): Set<String> {
        return HashSet<String>().apply {
            // Both built-in hosts are in every returned set, even with no config.
            addAll(listOf("http://portal-one.example", "http://portal-two.example"))
            addAll(jsApiWhiteHosts)
            webUrls?.optJSONArray("js_api_white_hosts")?.let { arr ->
                for (i in 0 until arr.length()) {
                    val host = arr.optString(i)
                    // Empty entries, including non-string values that optString turns into "", are
                    // left out.
                    if (!TextUtils.isEmpty(host)) {
                        add(host)
                    }
                }
            }
        }
    }

    fun saveJsApiWhiteHosts(hosts: Collection<String>) {
        // The set is stored under the same key that init reads on the next start.
        getStore().putStringSet2("js_api_white_hosts", hosts.toSet())
    }

    fun getZendaLinUrls(): List<String> {
        // Each element is turned into text, and only non-empty values starting with "http:" or
        // "https:" are kept.
        return config?.optJSONArray("web_preload_urls")?.asIterable()?.mapNotNull {
            it?.toString()?.takeIf { url ->
                url.isNotEmpty() && (url.startsWith("http:") || url.startsWith("https:"))
            }
        } ?: emptyList()
    }

    fun getIntimatePopupDismissSeconds(): Long {
        // 10 seconds applies when config, chat or the key is missing.
        val chatObj = config?.optJSONObject("chat") ?: return 10L
        return chatObj.optLong("intimate_popup_dismiss_seconds", 10L)
    }

    override fun initServices() {
        // The base setup runs first, then game rules are prefetched and the trigger check is
        // started.
        super.initServices()
        GameRulesStore.prefetchGameRules()
        RemoteSource.startTriggerCheck()
    }


}
