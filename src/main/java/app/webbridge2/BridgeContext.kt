package app.webbridge2

import android.app.Activity
import jsapi.JsApiFactory
import app.webbridge.JsBridge
import app.permission.ActivityUtils
import wendu.dsbridge.DWebView

class BridgeContext(activity: Activity? = null) : JsBridge() {
    var activity: Activity? = activity
        private set

    fun createGameJsObjects(): Map<String, Any> {
        val map = createBaseMap()
        map[""] = GameWebJsApi2()
        return map
    }
    fun createBaseMap(): MutableMap<String, Any> {
        return JsApiFactory.createBaseApis(this)
    }

    fun createMutableBaseMap(): MutableMap<String, Any> {
        return JsApiFactory.createImApis(this).toMutableMap()
    }

    fun setActivity(activity: Activity?) {
        this.activity = activity
    }

    override fun getHostActivity(): Activity? = activity

    override fun isFinished(): Boolean {
        return activity == null || ActivityUtils.isDead(activity!!)
    }

    override fun runOnUi(runnable: Runnable?) {
        getHostActivity()?.runOnUiThread(runnable)
    }

    fun createWebJsObjects(activity: Activity, webView: DWebView): Map<String, Any> {
        val map = createBaseMap()
        map[""] = WebAppJsApi(activity, webView)
        return map
    }
}
