package app.webbridge

import android.app.Activity
import android.content.Context
import app.auth.AuthService
import app.callback.JsCallback
import app.jsapi.JsApiResponses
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

    // Runs the action on the host unless the activity is already gone
    fun postToHost(action: Runnable) {
        if (ActivityUtils.isDestroyed(getActivity())) return
        host?.post(action)
    }

    fun sendJsonResult(handler: JsCallback<JSONObject>, code: Int, msg: String, data: JSONObject?) {
        AuthService.dispatch(handler, code, msg, data)
    }

    fun sendError(handler: JsCallback<JSONObject>?, message: String?) {
        if (handler != null) {
            JsApiResponses.completeResponse(handler, -1, message ?: "", null)
        }
    }
}
