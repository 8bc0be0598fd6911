/*
 * Exposes the "lago.client" JavaScript module to a web page in a JsBridge. Through it the page can
 * play sounds, open chat, scheme and media-browser screens, and end a registration flow. Each
 * exposed method except openMedias passes a private handle method to postToHost, and that method
 * reads the host activity or context from the client. Replies go through the optional JsCallback
 * via JsApiResponses, with 0 for success and -1 for failure. openLatestChat ends in openChatPage,
 * so both paths share the same target_uid check.
 */
package com.soldavik.android.core.jsapi

import bridge.JsCallback
import android.annotation.SuppressLint
import android.graphics.Rect
import android.text.TextUtils
import android.webkit.JavascriptInterface
import androidx.annotation.Keep
import account.AccountFacade
import account.LoginLauncher
import app.chat2.ChatManager
import app.chat2.SessionStat
import app.common.SoundPlayer
import app.deeplink.DeepLinkRouter
import app.json2.jsonArrayIsEmpty
import app.json2.jsonArrayLength
import app.jsapi.JsApiResponses
import app.media2.MediaItem
import app.media2.getRawUrl
import app.media2.setRawUrlAndResolveFallback
import app.permission.DensityUtils
import app.rx.RxExtensions
import app.session.AccountSession
import app.webbridge.BridgeBase
import app.webbridge.JsBridge
import com.soldavik.android.R
import com.soldavik.android.im.chat.ImChatActivity
import com.soldavik.android.mediabrowse.MediaBrowseActivity
import com.dallerel.library.webview.SystemBarUtils
import com.dallerel.library.webview.WebBrowserActivity
import logging.Logger
import org.json.JSONObject
import router.DeepLinkRouter as SchemeNavigator

class JsApiLagoClient(jsb: JsBridge) : BridgeBase(jsb) {
    companion object {
        const val TAG = "JsApi"
        const val MODULE_NAME = "lago.client"
    }

    @JavascriptInterface
    @Keep
    fun playSound(args: JSONObject) {
        postToHost { playSoundFromArgs(args) }
    }

    private fun playSoundFromArgs(args: JSONObject) {
        // A missing sound_type becomes an empty string, which is passed unchanged to SoundPlayer.
        val soundType = args.optString("sound_type")
        SoundPlayer.playSoundForType(soundType)
    }

    @JavascriptInterface
    @SuppressLint("CheckResult")
    @Keep
    fun openLatestChat(args: JSONObject, handler: JsCallback<JSONObject>?) {
        postToHost { loadLatestChat(this, handler) }
    }

    private fun loadLatestChat(client: JsApiLagoClient, callback: JsCallback<JSONObject>?) {
        // The account session is started before sessions are read, and the non-null assertion
        // requires an attached activity when this runs.
        val activity = client.getActivity()!!
        AccountSession.startSession(activity)
        val sessionsFlowable = ChatManager.getInstance().observeSessions()
        // Only the first session list is taken, so the subscription completes after opening one
        // chat page.
        RxExtensions.observeFlowableOnMain(sessionsFlowable.take(1))
            .subscribe(
                { openChatWithLatestSession(client, callback, it) },
                { sendFailure(callback, it) }
            )
    }
    /**
     * Picks the most recently updated session and routes it through openChatPage. For example,
     * take sessions updated at 300 (official and visible), 200 and 100: the one at 200 is chosen.
     * If the list is empty or every session is official and visible, target_uid becomes empty and
     * openChatPage replies -1.
     */
    private fun openChatWithLatestSession(
        client: JsApiLagoClient,
        callback: JsCallback<JSONObject>?,
        sessions: List<SessionStat>
    ) {
        // newest session that is not both official and visible
        val latest = sessions.sortedByDescending { it.latestUpdateTs }
            .firstOrNull { !(it.isOfficial && it.isVisible) }

        val args = JSONObject().apply {
            put("target_uid", latest?.targetUid.orEmpty())
        }
        client.openChatPage(args, callback)
    }

    @JavascriptInterface
    @Keep
    fun openChatPage(args: JSONObject, handler: JsCallback<JSONObject>?) {
        postToHost { handleOpenChatPage(this, args, handler) }
    }

    private fun handleOpenChatPage(client: JsApiLagoClient, args: JSONObject, callback: JsCallback<JSONObject>?) {
        val activity = client.getActivity()!!
        AccountSession.startSession(activity)
        val targetUid = args.optString("target_uid")
        val userId = AccountFacade.getCurrentUserId().toString()
        Logger.d(TAG, "openChatPage: target=$targetUid uid=$userId")
        // An empty or missing target_uid skips the launch and reports -1 with the value in msg,
        // and a null callback means the page gets no reply either way.
        if (!TextUtils.isEmpty(targetUid)) {
            // The session hub is refreshed before the chat screen opens. The reply of 0 is sent as
            // soon as the launch call returns.
            AccountFacade.getSessionHub2().refreshSession()
            ImChatActivity.LAUNCHER.openChat(client.getActivity()!!, targetUid, userId, source = "js_api")
            if (callback != null) {
                JsApiResponses.sendResult(
                    callback, 0, data = JSONObject().apply { put("msg", "ok") }
                )
            }
        } else {
            if (callback != null) {
                JsApiResponses.sendResult(
                    callback, -1, data = JSONObject().apply {
                        put("msg", " illegal target_uid : $targetUid")
                    }
                )
            }
        }
    }

    @JavascriptInterface
    @Keep
    fun openScheme(args: JSONObject, handler: JsCallback<JSONObject>?) {
        postToHost { handleOpenScheme(args, this, handler) }
    }

    private fun handleOpenScheme(args: JSONObject, client: JsApiLagoClient, handler: JsCallback<JSONObject>?) {
        val url = args.optString("url")
        // The scheme opens only when a context exists and the router accepts the string. Otherwise
        // the page gets -1 with URL_NOT_SUPPORTED and the url echoed back.
        if (client.getContext() != null && DeepLinkRouter.getInstance().isRoutableString(url)) {
            SchemeNavigator.open(client.getContext()!!, url!!)
            handler?.let { JsApiResponses.sendResult(it, 0) }
        } else {
            handler?.let {
                JsApiResponses.sendResponse(it, -1, "URL_NOT_SUPPORTED", JSONObject().apply { put("url", url) })
            }
        }
    }

    @JavascriptInterface
    @Keep
    fun openMedias(args: JSONObject, handler: JsCallback<JSONObject>?) {
        // Runs directly in the calling thread instead of through postToHost, and never replies to
        // handler.
        val hasTopNavBar = args.optBoolean("hasTopNavBar", false)
        val medias = args.optJSONArray("medias")
        if (this.context != null && medias != null && !medias.jsonArrayIsEmpty()) {
            // When the page has a top bar, each rect's top and bottom are shifted down by the
            // status bar height plus the header height. Left and right are not shifted.
            val topMargin = if (hasTopNavBar)
                SystemBarUtils.getStatusBarHeight(this.context!!) + this.context!!.resources.getDimensionPixelOffset(R.dimen.navigation_bar_header_height) else 0
            val itemList = java.util.ArrayList<MediaItem>()

            val length = medias.jsonArrayLength()
            for (i in 0 until length) {
                val objs = medias.optJSONObject(i)
                val item = MediaItem()
                item.setRawUrlAndResolveFallback(objs?.optString("url"))
                val itemUrl = item.getRawUrl()
                // The loop stops at the first entry whose url is missing or resolves empty, so
                // later entries are dropped even if they are valid.
                if (itemUrl == null || itemUrl.isEmpty()) {
                    break
                }
                item.type = objs!!.optInt("type", 0)
                item.rect = Rect()
                val rect = item.rect
                if (rect != null) {
                    // Each edge is read as dp and converted. For example, with topMargin 180 and a
                    // top that converts to 30 px, rect.top becomes 210.
                    rect.left = DensityUtils.dp2px(objs!!.optInt("left"))
                }
                val rect2 = item.rect
                if (rect2 != null) {
                    rect2.top = topMargin + DensityUtils.dp2px(objs!!.optInt("top"))
                }
                val rect3 = item.rect
                if (rect3 != null) {
                    rect3.right = DensityUtils.dp2px(objs!!.optInt("right"))
                }
                val rect4 = item.rect
                if (rect4 != null) {
                    rect4.bottom = topMargin + DensityUtils.dp2px(objs!!.optInt("bottom"))
                }
                itemList.add(item)
            }
            if (!itemList.isEmpty()) {
                // defaultPosition indexes the built list, which can be shorter than the page's
                // array if the loop stopped early.
                val defaultPosition = args.optInt("defaultPosition", 0)
                MediaBrowseActivity.LAUNCHER.start(
                    this.context!!, itemList, defaultPosition
                )
            }
        }
    }

    @JavascriptInterface
    @Keep
    fun finishRegisterValuesConfirm(args: JSONObject) {
        postToHost { handleFinishRegister(args, this) }
    }

    private fun handleFinishRegister(args: JSONObject, client: JsApiLagoClient) {
        // confirm defaults to false when absent. logout runs even without an attached activity,
        // and afterwards only a WebBrowserActivity host is finished.
        val confirm = args.optBoolean("confirm")
        LoginLauncher.logout(client.getActivity(), confirm)
        if (client.getActivity() is WebBrowserActivity) {
            val activity = client.getActivity()
            activity?.finish()
        }
    }

    /**
     * Error path for openLatestChat: it reports -1 with the throwable's message as msg.
     */
    private fun sendFailure(callback: JsCallback<JSONObject>?, e: Throwable) {
        if (callback != null) {
            JsApiResponses.sendResult(callback, -1, data = JSONObject().apply { put("msg", e.message) })
        }
    }
}
