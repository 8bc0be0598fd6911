/*
 * Serves location data to JavaScript under the client.geolocation module of the JsApi bridge.
 * getCurrentLocation asks for location permission first, then reads the last known location and
 * wraps it under "location". getUserLocation hands both steps to LocationHelper.getLocationJson
 * and returns its JSON object unchanged. Both accept "rationale" and "rationale_tips" and report
 * failures with code -1.
 */
package com.soldavik.android.core.jsapi

import android.annotation.SuppressLint
import android.webkit.JavascriptInterface
import androidx.annotation.Keep
import androidx.fragment.app.FragmentActivity
import account.toLatLng
import app.jsapi.JsApiResponses
import app.location.LocationHelper
import app.rx.RxExtensions
import app.webbridge.BridgeBase
import app.webbridge.JsBridge
import bridge.JsCallback
import org.json.JSONObject

class JsApiGeolocation(jsb: JsBridge) : BridgeBase(jsb) {

    companion object {
        const val BRIDGE_NAME = "JsApi"
        const val MODULE_NAME = "client.geolocation"
    }

    @SuppressLint("CheckResult")
    @Keep
    @JavascriptInterface
    fun getCurrentLocation(args: JSONObject, handler: JsCallback<JSONObject>) {
        postToHost {
            // "rationale" defaults to false and "rationale_tips" to an empty string, and both are
            // passed straight to the permission request.
            val rationale = args.optBoolean("rationale", false)
            val rationaleTips = args.optString("rationale_tips")
            LocationHelper.requestLocationPermissions(getActivity() as FragmentActivity, rationale, rationaleTips)
                .subscribe({
                    if (it) {
                        // Runs only once permission is granted; the location is converted by
                        // toLatLng().toJsonObject() and sent as the "location" field.
                        LocationHelper.getLastLocation(getActivity()!!)
                            .subscribe({ location ->
                                val rs = JSONObject().also { json ->
                                    json.put("location", location.toLatLng().toJsonObject())
                                }
                                JsApiResponses.completeResponse(handler, 0, "", rs)
                            }, { t ->
                                JsApiResponses.failResponse(handler, -1, "Exception: $t")
                            })
                    } else {
                        // A denial and an error during the permission request both answer "No
                        // permission", while a failure reading the location adds the exception
                        // text.
                        JsApiResponses.failResponse(handler, -1, "No permission")
                    }
                }, { t ->
                    JsApiResponses.failResponse(handler, -1, "No permission")
                })
        }
    }

    @SuppressLint("CheckResult")
    @Keep
    @JavascriptInterface
    fun getUserLocation(args: JSONObject, handler: JsCallback<JSONObject>) {
        postToHost {
            val rationale = args.optBoolean("rationale", false)
            val rationaleTips = args.optString("rationale_tips")
            // This stream is passed through observeFlowableOnMain before subscribing, and any
            // error is reported with its text after "Exception: ".
            RxExtensions.observeFlowableOnMain(LocationHelper.getLocationJson(getActivity() as FragmentActivity, rationale, rationaleTips))
                .subscribe({
                    JsApiResponses.completeResponse(handler, 0, "", it)
                }, { t ->
                    JsApiResponses.failResponse(handler, -1, "Exception: $t")
                })
        }
    }
}
