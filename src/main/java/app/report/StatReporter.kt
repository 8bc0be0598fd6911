/*
 * Turns app events and JSON messages into StatEvents and sends them through Analytics, stamping
 * each with device, channel and user properties. reportJson and reportHubble parse a message into
 * an event and copy its extras, then dispatchByType picks one of three send paths. Every path runs
 * attachCommonParams before handing the event to Analytics. init must run first: it initializes
 * Analytics, registers this object as the tracker's common-properties source and sets device
 * properties once.
 */
package app.report

import android.content.Context
import android.text.TextUtils
import app.analytics2.Analytics
import app.analytics2.PropertiesBase.PropertiesTracker
import app.core.AppInfo
import app.core.GameCore
import app.device.DeviceIdProvider
import util.json.copyInto
import logging.Logger
import org.json.JSONException
import org.json.JSONObject
import app.stats.StatEvent
import app.stats.StatEvents

object StatReporter : PropertiesTracker {
    private const val TAG = "StatReport"

    fun init(context: Context) {
        Analytics.initialize(context)
        Analytics.getTracker().also {
            it.setCommonPropertiesTracker(this)
            it.setProperty(KEY_DEVICE_ID, DeviceIdProvider.getDeviceId())
            it.setProperty(KEY_CHANNEL_ID, AppInfo.channelName)
            // Device info is collected before get() so screen and WebView entries reach the
            // tracker, not only build fields.
            DeviceProperties.collectDeviceInfo(context)
            DeviceProperties.get().forEach { entry ->
                it.setProperty(entry.key, entry.value)
            }
        }

    }

    /**
     * Rebuilt on every call so the user fields follow the current login; with no config, user id
     * and type stay 0, otherwise type is 1 when logged in.
     */
    override fun getProperties(): MutableMap<String, Any?> {
        return mutableMapOf<String, Any?>().apply {
            put(KEY_DEVICE_ID, DeviceIdProvider.getDeviceId())
            put(KEY_CHANNEL_ID, AppInfo.channelName)
            put(KEY_USER_ID, 0)
            put(KEY_USER_TYPE, 0)
            GameCore.getInstance2().config?.let {
                put(KEY_USER_ID, it.getSessionInfo().userId)
                put(KEY_USER_TYPE, if (it.isLoggedIn()) 1 else 0)
            }
        }
    }


    @JvmStatic
    fun sendNormal(event: StatEvent) {
        attachCommonParams(event)
        Analytics.trackEvent(event)
    }

    private fun attachCommonParams(statEvent: StatEvent) {
        // The listener sees the event first; then each non-null property is added as a string, so
        // a user id of 42 becomes "42".
        listener?.onStatEvent(statEvent)
        getProperties().forEach {
            it.value?.let { value ->
                statEvent.putString(it.key, value.toString())
            }
        }
    }

    @JvmStatic
    fun sendDelayed(event: StatEvent) {
        // Runs the same two steps as sendNormal.
        attachCommonParams(event)
        Analytics.trackEvent(event)
    }

    @JvmStatic
    fun addExtras(statEvent: StatEvent, extras: JSONObject?) {
        // Null extras add nothing; keys whose value is JSON null or gives an empty string are
        // skipped, and others are stored as their optString text.
        extras ?: return
        for (key in extras.keys()) {
            if (!extras.isNull(key)) {
                val optString = extras.optString(key)
                if (!TextUtils.isEmpty(optString)) {
                    statEvent.putString(key, optString)
                }
            }
        }
    }

    fun reportHubble(msg: Any?) {
        Logger.i(TAG, "msg = $msg")
        msg ?: return
        try {
            // Messages that are not a JSONObject are dropped quietly; reportPlat picks the send
            // path and is 0 when absent.
            val msgContent: JSONObject = msg as? JSONObject ?: return
            val reporter = msgContent.optInt("reportPlat")
            val event =
                StatEvents.createEventWithAttribute(
                    msgContent.optString("hubbleEventId"),
                    msgContent.optString("hubbleAttribute1")
                )
            msgContent.optJSONObject("hubbleExData")?.let {
                addExtras(event, it)
            }
            dispatchByType(event, reporter)
        } catch (e: Exception) {
            // Any failure while building or sending is logged and not rethrown.
            Logger.e(TAG, e)
        }
    }

    @JvmStatic
    fun reportJson(msg: Any?) {
        Logger.d(TAG, "msg = $msg")
        msg ?: return
        // Any other object is parsed from its toString(); text that is not a JSON object ends the
        // call with nothing sent.
        val msgContent: JSONObject = msg as? JSONObject ?: try {
            JSONObject(msg.toString())
        } catch (e: JSONException) {
            return
        }

        val eventId = msgContent.optString("eventId")
        // An event needs a non-empty eventId, which is also used as its attribute.
        if (TextUtils.isEmpty(eventId)) return
        val type = msgContent.optInt("report_type", 0)
        val exData = JSONObject()
        msgContent.optJSONObject("extras")?.let {
            exData.copyInto(it)
        }
        val event =
            StatEvents.createEventWithAttribute(
                eventId,
                eventId
            )
        addExtras(event, exData)
        dispatchByType(event, type)
    }

    @JvmStatic
    fun dispatchByType(event: StatEvent, reportType: Int = 0) {
        // Types 0 and 1 go through trackEvent and 2 through logEvent; any other number, such as 3,
        // sends nothing.
        when (reportType) {
            0 -> sendNormal(event)
            1 -> sendDelayed(event)
            2 -> sendRealtime(event)
        }
    }

    // report(event) and sendWithExtras(event, extras) are how callers (push stats, dialogs, StatsReporter) send a normal event.
    @JvmStatic
    fun report(event: StatEvent) = sendNormal(event)

    @JvmStatic
    fun sendWithExtras(event: StatEvent, extras: JSONObject?) {
        addExtras(event, extras)
        sendNormal(event)
    }

    @JvmStatic
    fun sendRealtime(event: StatEvent) {
        attachCommonParams(event)
        Analytics.logEvent(event)
    }

    fun addParam(name: String, value: Any?) {
        // Sets a property on the tracker itself, not on one event.
        Analytics.getTracker().setProperty(name, value)
    }

    /**
     * Only one listener is kept; setListener(null) removes it.
     */
    private var listener: StatListener? = null
    fun getListener(): StatListener? = listener

    fun setListener(temp: StatListener?) {
        listener = temp

    }
}
