/*
 * Exposes share operations to web pages as JavascriptInterface methods that take JSON arguments
 * and an optional JsCallback. Each share entry point first checks for a "files" key and sends such
 * requests down the file path. Otherwise it posts the work through postToHost to one of the
 * companion helpers. The helpers read text, options.package and other fields from the JSON, then
 * hand them with the bridge's activity to ShareActivityHandler, ShareHelper or ShareFilesAction.
 * The page gets a result only through the callback those helpers or their lambdas complete.
 */
package com.soldavik.android.core.jsapi

import android.text.TextUtils
import android.webkit.JavascriptInterface
import androidx.annotation.Keep
import bridge.JsCallback
import org.json.JSONObject
import java.io.File
import java.io.IOException
import app.jsapi.ShareActivityHandler
import app.jsapi.ShareFilesAction
import app.jsapi.ShareHelper
import app.webbridge.BridgeBase
import app.webbridge.JsBridge

class JsApiSysShare(jsb: JsBridge) : BridgeBase(jsb) {

    @Keep
    @JavascriptInterface
    fun canShare(args: JSONObject?): Boolean {
        // Returns true when any of text, url or title is non-empty; optString yields an empty
        // string for missing keys, so null args or {} give false.
        if (args != null) {
            if (!TextUtils.isEmpty(args.optString("text"))) {
                return true
            }
            if (!TextUtils.isEmpty(args.optString("url"))) {
                return true
            }
            if (!TextUtils.isEmpty(args.optString("title"))) {
                return true
            }
        }
        return false
    }

    @Keep
    @JavascriptInterface
    fun share(args: JSONObject?, handler: JsCallback<JSONObject>?) {
        // A "files" key wins over everything else, even when its value is not an array; shareFiles
        // then takes over and nothing else runs here.
        if (args != null && args.has("files")) {
            shareFiles(args, handler)
            return
        }
        postToHost { handleShare(args, handler, this) }
    }

    @Keep
    @JavascriptInterface
    fun shareFiles(args: JSONObject?, handler: JsCallback<JSONObject>?) {
        postToHost {
            handleShareFiles(args, handler, this)
        }
    }

    @Keep
    @JavascriptInterface
    fun shareLudo(args: JSONObject?, handler: JsCallback<JSONObject>?) {
        // This is the same files check as in share, so shareLudo with files behaves exactly like
        // shareFiles and ignores share_type.
        if (args != null) {
            if (args.has("files")) {
                shareFiles(args, handler)
                return
            }
        }
        postToHost {
            shareByType(args, handler, this)
        }
    }

    companion object {
        const val API_NAME = "ludo.client.share.sys"
        const val NAME = "JsApi"

        private fun handleShare(args: JSONObject?, callback: JsCallback<JSONObject>?, jsApi: JsApiSysShare) {
            // Null args return without completing the callback, so the page gets no reply.
            if (args == null) {
                return
            }
            // Text falls back from text to url to title; for {"url":"u","title":"t"} text becomes
            // "u".
            var text = args.optString("text")
            if (TextUtils.isEmpty(text)) {
                text = args.optString("url")
            }
            if (TextUtils.isEmpty(text)) {
                text = args.optString("title")
            }
            val options = args.optJSONObject("options") ?: JSONObject()
            val packageName = options.optString("package")
            val task = ShareActivityHandler(text, packageName, callback)
            // The !! throws if the bridge has no activity at this point.
            task.startShare(jsApi.getActivity()!! /* BridgeBase.getActivity() is a Kotlin function */)
        }

        private fun shareByType(args: JSONObject?, callback: JsCallback<JSONObject>?, jsApi: JsApiSysShare) {
            if (args == null) {
                return
            }
            var shareType = args.optString("share_type")
            // from defaults to web when absent.
            val source = args.optString("from", "web")
            val options = args.optJSONObject("options") ?: JSONObject()
            val packageName = options.optString("package")

            // share_friend goes to shareFriend, share_private_room and share_team go to
            // shareWithType, and any other value, including a missing share_type, goes to
            // shareApp.
            if (shareType == "share_friend") {
                ShareHelper.shareFriend(
                    jsApi.getActivity()!! /* BridgeBase.getActivity() is a Kotlin function */,
                    { ok ->
                        if (callback != null) {
                            // Each branch replies with {"ok": ok} once its ShareHelper call
                            // reports back, and only when a callback was given.
                            val json = JSONObject()
                            json.put("ok", ok)
                            callback.complete(json)
                        }
                    },
                    source ?: "web", packageName
                )
            } else if (shareType == "share_private_room" || shareType == "share_team") {
                // Only share_private_room is renamed, to private_room; share_team is passed on
                // unchanged.
                if (shareType == "share_private_room") {
                    shareType = "private_room"
                }
                ShareHelper.shareWithType(
                    jsApi.getActivity()!! /* BridgeBase.getActivity() is a Kotlin function */,
                    shareType,
                    args.optJSONObject("extras"),
                    { ok ->
                        if (callback != null) {
                            val json = JSONObject()
                            json.put("ok", ok)
                            callback.complete(json)
                        }
                    },
                    source ?: "web",
                    packageName
                )
            } else {
                ShareHelper.shareApp(
                    jsApi.getActivity()!! /* BridgeBase.getActivity() is a Kotlin function */,
                    { ok ->
                        if (callback != null) {
                            val json = JSONObject()
                            json.put("ok", ok)
                            callback.complete(json)
                        }
                    },
                    source ?: "web",
                    packageName
                )
            }
        }

        private fun handleShareFiles(args: JSONObject?, callback: JsCallback<JSONObject>?, jsApi: JsApiSysShare) {
            if (args == null) {
                return
            }
            var text = args.optString("text")
            if (TextUtils.isEmpty(text)) {
                text = args.optString("url")
            }
            if (TextUtils.isEmpty(text)) {
                text = args.optString("title")
            }
            val options = args.optJSONObject("options") ?: JSONObject()
            val packageName = options.optString("package")
            val files = ArrayList<String>()
            val fileList = args.optJSONArray("files")
            // Both directories come from the activity, so a missing activity throws here before
            // any filtering.
            val dataDir = jsApi.getActivity()!!.applicationInfo.dataDir
            // The cache holds the images the pickers copy for pages, so those may be shared.
            val cacheDir = jsApi.getActivity()!!.cacheDir.path
            if (fileList != null) {
                val len = fileList.length()
                for (i in 0 until len) {
                    val file = fileList.optString(i)
                    if (!file.isNullOrEmpty() && (file.startsWith("/") || file.startsWith("file://")) && (!isInDir(file, dataDir) || isInDir(file, cacheDir))) {
                        files.add(file)
                    }
                }
            }
            // shareApk defaults to false when options lacks it.
            val shareApk = options.optBoolean("shareApk")
            val task = ShareFilesAction(text, packageName, callback, files, shareApk)
            task.share(jsApi.getActivity()!! /* BridgeBase.getActivity() is a Kotlin function */)
        }

        private fun isInDir(path: String, dir: String): Boolean {
            return try {
                // Canonical paths resolve .. segments and symlinks, so
                // /data/user/0/pkg/cache/../files/a counts as under files, not under cache.
                val target = File(path.removePrefix("file://")).canonicalPath
                val root = File(dir).canonicalPath
                // Appending the separator stops /data/user/0/pkg2 from matching the root
                // /data/user/0/pkg.
                target == root || target.startsWith(root + File.separator)
            } catch (e: IOException) {
                true
            }
        }
    }
}
