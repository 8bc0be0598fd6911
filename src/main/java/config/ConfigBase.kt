package config

import app.network2.BaseApiClient
import logging.Logger
import org.json.JSONObject

/**
 * A group of settings the server hands out: the last copy is kept in a cache file and parsed at
 * start; initServices() then fetches the group from the API path, caches the reply's "data" and
 * parses it.
 */
abstract class ConfigBase(private val name: String) {
    private var groupName: String = name
    private var apiPath: String = ""

    fun setGroupName(groupName: String) {
        this.groupName = groupName
    }

    fun getGroupName(): String = groupName

    fun setApiPath(apiPath: String) {
        this.apiPath = apiPath
    }

    fun getApiPath(): String = apiPath

    /** Reads the settings text; isFromCache tells a cached copy from a fresh one. */
    abstract fun parseConfig(isFromCache: Boolean, data: String?): Boolean

    fun cacheFileName(): String = "config_$groupName.json"

    /** Parses the cached copy, if any. */
    fun loadCache() {
        FileCache.readCache(cacheFileName())?.let { parseConfig(true, it) }
    }

    /** Loads the cached copy, then asks the server for the group. */
    open fun initServices() {
        loadCache()
        fetch()
    }

    /** POSTs {"group": groupName}; a reply with code 0 has its "data" cached and parsed. */
    fun fetch() {
        if (apiPath.isEmpty()) return
        BaseApiClient.getInstance().getApi()
            .post(apiPath, JSONObject().put("group", groupName))
            .subscribe({ reply -> onReply(reply) }, { Logger.w(TAG, "fetch $groupName failed: $it") })
    }

    fun onReply(reply: JSONObject) {
        if (reply.optInt("code", -1) != 0) return
        val data = reply.optJSONObject("data") ?: return
        val text = data.toString()
        FileCache.writeCache(cacheFileName(), text)
        parseConfig(false, text)
    }

    companion object {
        private const val TAG = "ConfigBase"
    }
}
