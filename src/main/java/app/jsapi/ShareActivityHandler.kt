/*
 * Shares text to a target package and reports {"ok": Boolean} to a JsCallback at most once. For
 * targets where ShareUtils.isWhatsApp holds, the answer waits for onResult through
 * ActivityResultHub. For other targets, startShare reports shareText's return value straight away.
 */
package app.jsapi

import bridge.JsCallback
import android.app.Activity
import android.content.Intent
import app.result.ActivityResultHub
import app.result.ActivityResultListener
import app.share.ShareUtils
import org.json.JSONObject

open class ShareActivityHandler(
    var text: String?,
    var packageName: String?,
    var callback: JsCallback<JSONObject>?
) : ActivityResultListener {


    /**
     * 执行文本分享
     * @param activity 发起分享的页面
     */
    fun startShare(activity: Activity) {
        if (ShareUtils.isWhatsApp(packageName)) {
            // Registered before launching so onResult can settle the callback; if the launch
            // fails, ok=false is sent here instead.
            ActivityResultHub.addListener(this, true)
            val ret = ShareUtils.shareText(activity, text ?: "", packageName)
            if (!ret) {
                callback?.let {
                    val retJson = JSONObject().apply { put("ok", false) }
                    it.complete(retJson)
                }
                callback = null
            }
        } else {
            val ret = ShareUtils.shareText(activity, text ?: "", packageName)
            callback?.let {
                val retJson = JSONObject().apply { put("ok", ret) }
                it.complete(retJson)
            }
            callback = null
        }
    }

    override fun onResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        // The callback is nulled afterwards, so a late or repeated result is ignored; only
        // WhatsApp targets look at resultCode, and others always report true.
        if (ShareUtils.isWhatsApp(packageName)) {
            callback?.let {
                val retJson = JSONObject().apply { put("ok", if (resultCode == Activity.RESULT_OK) true else false) }
                it.complete(retJson)
            }
        } else {
            callback?.let {
                val retJson = JSONObject().apply { put("ok", true) }
                it.complete(retJson)
            }
        }
        callback = null
    }



}
