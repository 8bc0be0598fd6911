/*
 * Connects the Adjust tracker to the app lifecycle and to event reporting. init reads the app
 * token from channel config, starts the tracker and requests attribution, and onResume retries
 * that setup before forwarding the resume. Events arrive as JSON through reportFromJson or
 * directly through trackEvent, and both end in the tracker's trackEvent after the name is mapped
 * to a token and an optional once-only check against AppPrefs. Until the tracker reports itself
 * initialized, every event is dropped, not queued. getAttribution flattens the tracker's
 * attribution into "adjust_"-prefixed keys.
 */
package app.report3

import android.content.Context
import android.text.TextUtils
import adjust.AdjustTracker as AdjustHelper
import app.config4.ChannelManager
import app.json2.jsonObjectIsEmpty
import app.json2.toMap
import logging.Logger
import org.json.JSONObject
import app.report3.ReportKeys.TAG
import app.storage2.AppPrefs
import tracker.LifecycleReporter

object AdjustReporter : LifecycleReporter {

    override fun init(context: Context?) {
        val token = ChannelManager.getInstance().getRawValue("ADJUST_APP_TOKEN")
        // With no token, or an empty one, the tracker is never started, so every later trackEvent
        // returns at its isInitialized check.
        if (token == null || TextUtils.isEmpty(token.toString())) {
            return
        }
        AdjustHelper.getInstance().init(
            context,
            false,
            token.toString()
        )
        // The attribution callback only builds the prefixed map and passes it to fetchAttribution,
        // which logs it.
        AdjustHelper.getInstance().requestAttribution {
            fetchAttribution(getAttribution())
        }
    }

    override fun onResume(context: Context?) {
        // Runs first so a session that missed setup at startup gets another attempt on each resume
        // before the tracker is told about it.
        initAdjust(context)
        AdjustHelper.getInstance().onResume(context)
    }

    override fun onPause(context: Context?) {
        AdjustHelper.getInstance().onPause(context)
    }

    fun reportFromJson(args: JSONObject?) {
        if (args == null || jsonObjectIsEmpty(args)) {
            return
        }
        // "eventToken" wins over "eventId"; for example, {"eventId":"First_Purchase"} goes on as
        // "First_Purchase" and is mapped to its token in trackEvent.
        val eventToken = args.optString("eventToken", args.optString("eventId")) ?: return
        if (eventToken.isEmpty()) {
            return
        }
        val once = args.optBoolean("once", false)
        // The JSON map's values go on as the tracker's callback params (toMap hands out Any?).
        @Suppress("UNCHECKED_CAST")
        val extras = args.optJSONObject("extras")?.toMap(true) as Map<String, Any>?
        trackEvent(
            eventId = eventToken,
            extras = extras,
            once = once
        )
    }

    fun initAdjust(context: Context?) {
        // Keeps repeated resumes from re-initializing. If the token is missing, init runs again on
        // each call and stops at the token check.
        if (AdjustHelper.getInstance().isInitialized) {
            return
        }
        init(context)
    }

    fun trackEvent(eventId: String, extras: Map<String, Any>? = null, once: Boolean = false) {
        // An empty id or an uninitialized tracker ends the call before the once check, so nothing
        // is recorded in AppPrefs for that call.
        if (eventId.isEmpty() || !AdjustHelper.getInstance().isInitialized) {
            return
        }
        // Event names without a mapped token are sent as they are
        val token = AdjustEventTokens.EVENT_TOKENS[eventId] ?: eventId
        // Once-only state is keyed by the mapped token, not by the event name. The token is marked
        // before the tracker call, so any later call with the same token and once = true is
        // skipped.
        if (once) {
            if (AppPrefs.isEventReported(token)) {
                Logger.log(TAG, "[Adjust Event] Skip for once $eventId eventToken = $token extras = $extras")
                return
            } else {
                AppPrefs.markEventReported(token)
            }
        }
        Logger.log(TAG, "[Adjust Event] $eventId eventToken = $token extras = $extras")
        AdjustHelper.getInstance().trackEvent(token, extras)
    }

    // Non-empty attribution values, keyed with the "adjust_" prefix, minus tracker and cost fields
    fun getAttribution(): Map<String, Any> {
        val attributionPrefix = "adjust_"
        val params = mutableMapOf<String, Any>()
        AdjustHelper.getInstance()
            .attributionParams
            .toMap().map {
                // Null values and values whose string form is empty are dropped. For example, a
                // key "network" with value "Organic" becomes "adjust_network" → "Organic".
                if (it.value != null && it.value.toString().length > 0) params["$attributionPrefix${it.key}"] =
                    it.value!!
            }
        // These names carry the prefix because removal happens after the keys have been rewritten.
        val removeKeys = listOf(
            "${attributionPrefix}tracker_token",
            "${attributionPrefix}cost_type",
            "${attributionPrefix}cost_amount",
            "${attributionPrefix}cost_currency"
        )
        for (key in removeKeys) {
            params.remove(key)
        }
        return params
    }

    private fun fetchAttribution(results: Map<String, Any>) {
        Logger.log("GameReport", "[Adjust Event] fetchAttribution $results")
    }

}
