/*
 * Lets JavaScript request or check an Android runtime permission through PermissionChecker. Both
 * entry points run inside postToHost and need the context to be a FragmentActivity and a non-empty
 * permission_name; otherwise they reply -1 "PERMISSION_NAME_ILLEGAL" with a false result field. A
 * null handler suppresses every reply. applyPermission answers later from the Rx result through
 * the companion helpers, while isGrantedPermission answers immediately.
 */
package com.soldavik.android.core.jsapi

import bridge.JsCallback
import android.annotation.SuppressLint
import android.webkit.JavascriptInterface
import androidx.annotation.Keep
import androidx.fragment.app.FragmentActivity
import app.common.PermissionChecker
import app.jsapi.JsApiResponses
import app.webbridge.BridgeBase
import app.webbridge.JsBridge
import org.json.JSONObject

class JsApiPermission(jsb: JsBridge) : BridgeBase(jsb) {

  @JavascriptInterface
  @SuppressLint("CheckResult")
  @Keep
  fun applyPermission(args: JSONObject, handler: JsCallback<JSONObject>?) {
    postToHost {
      val permissionName: String = args.optString("permission_name")
      val reason: String = args.optString("reason")
      if (context is FragmentActivity) {
        if (permissionName.isNotEmpty()) {
          PermissionChecker
            .requestPermission(context as FragmentActivity, permissionName, reason)
            .subscribe(
              { b: Boolean -> onApplyPermissionResult(handler, b) },
              { throwable: Throwable -> onApplyPermissionError(handler, throwable) })
          // Returning here stops the illegal-name fallback below from also replying while the
          // request is pending.
          return@postToHost
        }
      }
      // Reached both when the context is not a FragmentActivity and when the name is empty; both
      // cases share one error code.
      if (handler != null) {
        val data: JSONObject = JSONObject()
        data.put("apply_result", false)
        JsApiResponses.completeResponse(handler, -1, "PERMISSION_NAME_ILLEGAL", data)
      }
    }
  }

  @JavascriptInterface
  @Keep
  fun isGrantedPermission(args: JSONObject, handler: JsCallback<JSONObject>?) {
    postToHost {
      val permissionName : String = args.optString("permission_name")
      if (context is FragmentActivity) {
        if (permissionName.isNotEmpty()) {
          val granted = PermissionChecker.isPermissionGranted(context as FragmentActivity, permissionName)
          if (handler != null) {
            val data = JSONObject()
            data.put("is_granted", granted)
            JsApiResponses.completeResponse(handler, 0, data = data)
          }
          // Prevents the fallback error reply after a successful check.
          return@postToHost
        }
      }
      if (handler != null) {
        val data = JSONObject()
        data.put("is_granted", false)
        JsApiResponses.completeResponse(handler, -1, "PERMISSION_NAME_ILLEGAL", data)
     }
    }
  }

  companion object {
    const val logTag = "JsApi"
    const val permissionModuleName = "client.permission"

    /**
     * Both grant and denial complete with code 0; only apply_result tells them apart.
     */
    private fun onApplyPermissionResult(handler: JsCallback<JSONObject>?, enable: Boolean) {
      if (handler != null) {
        val data = JSONObject().apply {
          put("apply_result", enable)
        }
        JsApiResponses.completeResponse(handler, 0, data = data)
      }
    }

    /**
     * Errors complete with -1 and the throwable's message as the text, which can be null.
     */
    private fun onApplyPermissionError(handler: JsCallback<JSONObject>?, throwable: Throwable) {
      if (handler != null) {
        val message = throwable.message
        val data = JSONObject().apply {
          put("apply_result", false)
        }
        JsApiResponses.completeResponse(handler, -1, message, data)
      }
    }
  }
}
