/*
 * Adds a shared set of fields to analytics events and forwards them to StatReporter in one of
 * three send modes. The init block registers a StatReporter listener whose onStatEvent fills the
 * same fields. fillCommonFields is the one place that gathers app, device, account, time zone,
 * install UTM, attribution and common parameters. Every report method except reportWithExtras
 * calls it before sending.
 */
package app.report3

import account.AccountFacade
import android.text.TextUtils
import app.common.CommonParams
import app.core.AppInfo
import app.device3.DeviceIdentifiers
import app.install.InstallDataManager
import app.report.StatListener
import app.report.StatReporter
import app.stats.StatEvent
import app.time2.toOffsetString
import java.util.TimeZone
import logging.Logger
import org.json.JSONObject

object StatsReporter {

    private const val TAG = "CommonReporter"

    /**
     * Channel from InstallDataManager; it is fetched again on each call while null or empty, and
     * kept once non-empty.
     */
    private var cachedId: String? = null

    init {
        StatReporter.setListener(object : StatListener {
            override fun onStatEvent(statEvent: StatEvent) {
                fillCommonFields(statEvent)
            }
        })
    }

    private fun getCachedId(): String? {
        if (!TextUtils.isEmpty(cachedId)) {
            return cachedId
        }
        cachedId = InstallDataManager.getChannel()
        return cachedId
    }

    /**
     * Keeps only install-data entries whose key starts with "utm_", in iteration order; e.g.
     * {utm_source=a, ref=b} gives {utm_source=a}.
     */
    private fun getUtmParams(): Map<String, String> {
        val map = InstallDataManager.getInstallData()
        val map1 = LinkedHashMap<String, String>()
        for (entry in map.entries) {
            if ((entry.key).startsWith("utm_")) {
                map1.put(entry.key,entry.value)
            }
        }
        return map1
    }

    @JvmStatic
    fun reportPrimary(statEvent: StatEvent) {
        fillCommonFields(statEvent)
        StatReporter.sendRealtime(statEvent)
    }

    @JvmStatic
    fun reportSecondary(statEvent: StatEvent) {
        fillCommonFields(statEvent)
        StatReporter.sendNormal(statEvent)
    }

    @JvmStatic
    fun reportTertiary(statEvent: StatEvent) {
        fillCommonFields(statEvent)
        StatReporter.sendDelayed(statEvent)
    }

    // Passes the event on as is, without the common fields.
    @JvmStatic
    fun reportWithExtras(statEvent: StatEvent, extras: JSONObject?) {
        StatReporter.sendWithExtras(statEvent, extras)
    }

    @JvmStatic
    fun reportByType(statEvent: StatEvent, type: Int = 0) {
        when (type) {
            0 -> reportSecondary(statEvent)
            1 -> reportPrimary(statEvent)
            2 -> reportTertiary(statEvent)
        }
    }

    private fun fillCommonFields(statEvent: StatEvent) {
        statEvent.putString("tp_version", AppInfo.versionName)
        statEvent.putString("tp_deviceid", DeviceIdentifiers.getDeviceName())
        statEvent.putString("tp_channelid", AppInfo.channelName)
        statEvent.putString("tp_subchannelid", getCachedId())
        val str = TimeZone.getDefault().toOffsetString()
        statEvent.putString("tp_gmt_offset", str)
        statEvent.putLongValue("tp_userid", AccountFacade.getCurrentUserId())
        // 1 when logged in, else 0; user_is_anchor is added only for logged-in users.
        statEvent.putIntValue("tp_usertype", if (AccountFacade.isUserLoggedIn()) 1 else 0)
        if (AccountFacade.isUserLoggedIn()) {
            statEvent.putIntValue("user_is_anchor", if (AccountFacade.isAnchorUser()) 1 else 0)
        }
        val typeName = AccountFacade.getLoginType()
        statEvent.putString("user_login_type", typeName)
        // user_login_type is always written, but login_type only when the event lacks it, so a
        // caller's own value stays.
        if (!statEvent.containsKey("login_type")) {
            statEvent.putString("login_type", typeName)
        }
        // The UTM, attribution and common-parameter maps are written after the fixed fields; empty
        // keys are skipped, and non-string values go in through toString.
        for (entry in getUtmParams().entries) {
            if ((entry.key).length > 0) {
                statEvent.putString(entry.key, entry.value)
            }
        }
        for (entry in AdjustReporter.getAttribution().entries) {
            if (entry.key.length > 0) {
                statEvent.putString(entry.key, entry.value.toString())
            }
        }
        for (entry in CommonParams.getParams().entries) {
            if (entry.key.length > 0) {
                statEvent.putString(entry.key, entry.value.toString())
            }
        }
    }

    /**
     * Every message is logged, null included, but only non-null ones reach reportHubble.
     */
    fun logMessage(msg: Any?) {
        Logger.i(TAG, "msg = " + msg)
        if (msg == null) {
            return
        }
        StatReporter.reportHubble(msg)
    }
}
