package app.webbridge

import android.app.Activity
import android.content.Context
import app.jsapi.completeResponse
import bridge.JsCallback

import app.permission.ActivityUtils
import org.json.JSONObject

abstract class BridgeBase(@JvmField var host: JsBridge?) {

    fun getHost(): JsBridge? {
        return host
    }

    fun setHost(host: JsBridge?) {
        this.host = host
    }

    fun getActivity(): Activity? {
        return host?.activity
    }

    fun getContext(): Context? {
        return getActivity()
    }

    // Kotlin subclasses read these as properties (activity, context) as well as through the getters.
    val activity: Activity?
        @JvmName("activityValue") get() = getActivity()

    val context: Context?
        @JvmName("contextValue") get() = getContext()

    // Runs the action on the host unless the activity is already gone
    fun postToHost(action: Runnable) {
        if (ActivityUtils.isDestroyed(getActivity())) return
        host?.post(action)
    }

    fun sendJsonResult(handler: JsCallback<JSONObject>, code: Int, msg: String, data: JSONObject?) {
        handler.completeResponse(code, msg, data)
    }

    fun sendError(handler: JsCallback<JSONObject>?, message: String?) {
        if (handler != null) {
            handler.completeResponse(-1, message ?: "", null)
        }
    }
}
