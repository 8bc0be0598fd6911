/*
 * Builds the maps of JavaScript API objects given to web and game pages. It also acts as their
 * bridge host, answering activity, liveness and UI-thread requests from the activity it holds,
 * which setActivity can swap or clear.
 */
package app.webbridge2

import android.app.Activity
import app.jsapi.JsApiRegistry as JsApiFactory
import app.webbridge.JsBridge
import app.permission.ActivityUtils
import wendu.dsbridge.DWebView

class BridgeContext(activity: Activity? = null) : JsBridge() {
    // The JVM getter is named apart: JsBridge's own getActivity() (which returns getHostActivity(),
    // this same activity) would otherwise be overridden by accident.
    @get:JvmName("activityValue")
    var activity: Activity? = activity
        private set

    /**
     * Starts from the base APIs and adds a GameWebJsApi entry, which replaces any registry object
     * stored under the same key.
     */
    fun createGameJsObjects(): Map<String, Any> {
        val map = createBaseMap()
        map[""] = GameWebJsApi()
        return map
    }
    fun createBaseMap(): MutableMap<String, Any> {
        @Suppress("UNCHECKED_CAST") // the registry's maps hold no null values
        return JsApiFactory.createBaseApis(this) as MutableMap<String, Any>
    }

    fun createMutableBaseMap(): MutableMap<String, Any> {
        @Suppress("UNCHECKED_CAST")
        return JsApiFactory.createImApis(this).toMutableMap() as MutableMap<String, Any>
    }

    fun setActivity(activity: Activity?) {
        this.activity = activity
    }

    override fun getHostActivity(): Activity? = activity

    /**
     * Reports finished when no activity is held, so a missing activity is never treated as alive.
     */
    override fun isFinished(): Boolean {
        return activity == null || ActivityUtils.isDead(activity!!)
    }

    /**
     * With no activity held, the runnable is dropped rather than queued.
     */
    override fun runOnUi(runnable: Runnable?) {
        getHostActivity()?.runOnUiThread(runnable)
    }

    fun createWebJsObjects(activity: Activity, webView: DWebView): Map<String, Any> {
        val map = createBaseMap()
        map[""] = WebAppJsApi(activity, webView)
        return map
    }
}
