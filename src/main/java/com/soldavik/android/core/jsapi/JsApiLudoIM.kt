/*
 * Exposes the "ludo.client.im" JavaScript module, which gives a web page chat and friend data and
 * lets it register named event handlers. Each request method passes its work to postToHost, which
 * starts the account session on the host activity. That method then subscribes to a ChatManager or
 * FriendsManager stream. Replies go through JsApiResponses with code 0 and an empty message, or -1
 * on error. Event handlers are kept in HandlerRegistry by name, and removeEventTarget takes the
 * same name that setEventTarget stored.
 */
package com.soldavik.android.core.jsapi

import bridge.JsCallback
import android.annotation.SuppressLint
import android.text.TextUtils
import android.webkit.JavascriptInterface
import androidx.annotation.Keep
import account.AccountFacade
import app.chat2.ChatManager
import app.chat2.SessionStat
import app.friend.FriendsManager
import app.friend.UserInfo
import app.jsapi.JsApiResponses
import app.json.JsonUtils
import app.longconnection.HandlerRegistry
import app.rx.RxExtensions
import app.session.AccountSession
import app.webbridge.BridgeBase
import app.webbridge.JsBridge
import com.soldavik.android.im.chat.ImChatActivity
import logging.Logger
import org.json.JSONArray
import org.json.JSONObject
import util.json.putAll
import util.json.toList

class JsApiLudoIM(jsb: JsBridge) : BridgeBase(jsb) {
    companion object {
        const val TAG = "JsApi"
        const val MODULE_NAME = "ludo.client.im"
    }

    @JavascriptInterface
    @Keep
    fun setEventTarget(args: JSONObject, handler: JsCallback<JSONObject>) {
        Logger.d(TAG, "setEventTarget $args")
        val eventName = args.optString("name")
        HandlerRegistry.addHandler(eventName, handler)
    }

    @JavascriptInterface
    @Keep
    fun removeEventTarget(args: JSONObject) {
        Logger.d(TAG, "removeEventTarget $args")
        val eventName = args.optString("name")
        HandlerRegistry.removeHandler(eventName)
    }

    @JavascriptInterface
    @SuppressLint("CheckResult")
    @Keep
    fun requestFriendsStateList(args: JSONObject, handler: JsCallback<JSONObject>?) {
        postToHost { handleRequestFriendsState(this, handler) }
    }

    private fun handleRequestFriendsState(im: JsApiLudoIM, callback: JsCallback<JSONObject>?) {
        val activity = im.getActivity()!!
        AccountSession.startSession(activity)
        // Each friend status list the stream emits sends another reply, because the subscription
        // is not limited to one item.
        RxExtensions.observeFlowableOnMain(FriendsManager.instance.getFriendStatusList())
            .subscribe(
                { sendFriendList(callback, it) },
                { throwable -> sendFriendsError(im, callback, throwable) }
            )
    }

    private fun sendFriendList(callback: JsCallback<JSONObject>?, list: List<UserInfo>) {
        // Keeps list order: each UserInfo becomes one JSON object appended to a single array.
        val friendListStatus = list
            .map { it.toJsonObject() }
            .fold(JSONArray()) { array, item -> array.apply { put(item) } }
        val body = JSONObject().apply { put("friend_list_status", friendListStatus) }
        callback?.let { JsApiResponses.sendResponse(it, 0, "", body) }
    }

    private fun sendFriendsError(im: JsApiLudoIM, callback: JsCallback<JSONObject>?, e: Throwable) {
        im.sendError(callback, "request friends error ${e.message}")
    }

    @JavascriptInterface
    @SuppressLint("CheckResult")
    @Keep
    fun requestChatList(args: JSONObject, handler: JsCallback<JSONObject>?) {
        postToHost { handleRequestChatList(this, handler) }
    }

    private fun handleRequestChatList(im: JsApiLudoIM, callback: JsCallback<JSONObject>?) {
        val activity = im.getActivity()!!
        AccountSession.startSession(activity)
        val sessionsFlowable = ChatManager.getInstance().observeSessions()
        // No take(1) is applied here, unlike openLatestChat in the lago module, so each new
        // session list sends the page another reply.
        RxExtensions.observeFlowableOnMain(sessionsFlowable)
            .subscribe(
                { sendChatList(callback, it) },
                { sendNoData(callback, it) }
            )
    }

    private fun sendChatList(callback: JsCallback<JSONObject>?, sessions: List<SessionStat>) {
        // Totals are summed across all sessions; for example, sessions with unread 2 and 3 give
        // info.unread 5. A session whose JSON conversion yields null still counts toward the
        // totals but is left out of the sessions array.
        var count = 0
        var unread = 0
        val jsonSessions = JSONArray().apply {
            sessions.forEach { stat ->
                count += stat.count
                unread += stat.unread
                JsonUtils.toJsonObject(stat)?.let { put(it) }
            }
        }
        val info = JSONObject().apply {
            put("count", count)
            put("unread", unread)
        }
        val body = JSONObject().apply {
            put("sessions", jsonSessions)
            put("info", info)
        }
        callback?.let { JsApiResponses.sendResponse(it, 0, "", body) }
    }

    private fun sendNoData(callback: JsCallback<JSONObject>?, e: Throwable) {
        // The throwable is not reported, so the page only sees -1 with "No data".
        callback?.let { JsApiResponses.sendResponse(it, -1, "No data", null) }
    }

    @JavascriptInterface
    @SuppressLint("CheckResult")
    @Keep
    fun requestUsersOnlineStatus(args: JSONObject, handler: JsCallback<JSONObject>?) {
        postToHost { handleRequestOnlineStatus(this, args, handler) }
    }

    private fun handleRequestOnlineStatus(im: JsApiLudoIM, args: JSONObject, callback: JsCallback<JSONObject>?) {
        val activity = im.getActivity()!!
        AccountSession.startSession(activity)
        // Non-null entries of users are converted with toString, so numeric ids become strings. A
        // missing users array queries with no ids.
        val userIds = mutableListOf<String>()
        val usersArray = args.optJSONArray("users")
        if (usersArray != null) {
            val userList = usersArray.toList()
            if (userList != null) {
                userList.forEach { item ->
                    if (item != null) userIds.add(item.toString())
                }
            }
        }
        // This stream is subscribed to without observeFlowableOnMain, so the callbacks run on
        // whatever thread the source emits on.
        FriendsManager.instance.getFriendStatusByUsers(*userIds.toTypedArray())
            .subscribe(
                { sendOnlineStatus(callback, it) },
                { sendOnlineStatusError(im, callback, it) }
            )
    }

    private fun sendOnlineStatus(callback: JsCallback<JSONObject>?, map: Map<String, Any?>) {
        // Every entry of the returned map is copied into the status object, keyed as returned.
        val status = JSONObject().apply { putAll(map) }
        val body = JSONObject().apply { put("status", status) }
        callback?.let { JsApiResponses.sendResponse(it, 0, "", body) }
    }

    private fun sendOnlineStatusError(im: JsApiLudoIM, callback: JsCallback<JSONObject>?, e: Throwable) {
        im.sendError(callback, "requestUsersOnlineStatus error ${e.message}")
    }

    @JavascriptInterface
    @Keep
    fun openChatPage(args: JSONObject) {
        postToHost { handleOpenChatPage(this, args) }
    }

    /**
     * Does the same launch as the lago openChatPage but has no callback, so an empty target_uid
     * does nothing.
     */
    private fun handleOpenChatPage(im: JsApiLudoIM, args: JSONObject) {
        val activity = im.getActivity()!!
        AccountSession.startSession(activity)
        val targetUid = args.optString("target_uid")
        val userId = AccountFacade.getCurrentUserId().toString()
        Logger.d(TAG, "openChatPage: target=$targetUid uid=$userId")
        if (!TextUtils.isEmpty(targetUid)) {
            AccountFacade.getSessionHub2().refreshSession()
            ImChatActivity.LAUNCHER.openChat(im.getActivity()!!, targetUid, userId, source = "js_api")
        }
    }
}
