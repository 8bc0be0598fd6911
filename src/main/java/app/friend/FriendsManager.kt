/*
 * Runs the friend workflow: apply, agree, reject and unfriend each post a user_id to the friends
 * API and report back through a callback, while status and is-friend queries return Observables.
 * The response and error handlers live in the companion object and call back into the shared
 * instance, so a successful apply can send an IM message and an agree result is written to
 * FriendshipCache. Share links add keys to a companion-level set, and tryShareFriendApply empties
 * that set once the user is logged in, looks up each sharer and applies to them. Friend-request
 * lists are fetched page by page into one emitter.
 */
package app.friend

import account.AccountFacade
import android.annotation.SuppressLint
import android.net.Uri
import androidx.lifecycle.LifecycleOwner
import app.headers.ClientInitializer
import app.json.JsonUtils
import app.live.LongConnection
import app.network2.getRequest
import app.network2.postRequest
import app.online.OnlineStatusManager
import app.relation.FriendshipCache
import app.report.StatReporter
import app.report3.StatsTracker
import app.rx.observeFlowableOnMain
import app.rx.takeUntilLifecycleStop
import app.stats.StatEvents
import app.time.ImPrefs
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import logging.Logger
import message.ImProtocol
import org.json.JSONArray
import org.json.JSONObject

class FriendsManager {
    /**
     * Sends a friend_request_apply message over the long connection, addressed to userId. The
     * payload's user_id is the current user, so it names the sender, not the target.
     * onApplyResponse calls this after the HTTP apply succeeds.
     */
    fun sendApplyEvent(userId: Long) {
        val builder = ImProtocol.MessageBuilder()
        val json = JSONObject()
        json.put("method", "friend_request_apply")
        json.put("user_id", AccountFacade.getCurrentUserId())
        builder.withToUid(userId)
        builder.withMsg(ImProtocol.RequestMessage.createFromJson("friend_request_apply", json))
        LongConnection.sendMessage(builder.build())
    }

    fun refreshFriendStatus() {
        FriendStatusManager.getInstance().refresh()
    }

    @SuppressLint("CheckResult")
    @JvmOverloads
    fun applyFriend(
        userId: Long,
        from: String? = "other",
        lifecycleOwner: LifecycleOwner? = null,
        callback: ((ApplyFriendResponse?) -> Unit)? = null
    ) {
        Logger.info(FriendsConstants.TAG, "applyFriend userId=$userId from=$from")
        StatsTracker.reportEventA()
        val param = JSONObject().apply {
            put("user_id", userId)
            // A null from falls back to other, the same as the default, so the server always
            // receives a from value.
            put("from", from ?: "other")
        }
        // Both outcomes go to the companion handlers. onApplyResponse may also send the IM apply
        // event, and onApplyError passes null to the callback, so callers should treat null as
        // failure.
        ClientInitializer.getApi()
            .postRequest("/api/app/friends/v1/friend_request/apply", param)
            .takeUntilLifecycleStop(lifecycleOwner)
            .observeFlowableOnMain()
            .subscribe(
                { response -> onApplyResponse(callback, userId, response) },
                { error -> onApplyError(callback, error) }
            )
    }

    /**
     * 好友状态
     */
    fun getFriendStatusList(): Observable<List<FriendStatus>> {
        return FriendStatusManager.getInstance().requestAndMergeFriendStatusList()
    }

    /**
     * 根据uid字符串查询好友状态
     */
    fun getFriendStatusByUsers(vararg users: String): Observable<Map<String, Int>> {
        // Duplicate uids collapse in toSet, so each distinct uid is queried once.
        return OnlineStatusManager.getInstance().fetchOnlineStatus(users.toSet())
    }

    /**
     * 根据userId查询好友状态
     */
    fun getFriendStatusByIds(vararg users: Long): Observable<Map<String, Int>> {
        // Ids become decimal strings to match the string uids that getFriendStatusByUsers takes;
        // for example, ids 42 and 42 give the single query key "42".
        val firseBaseUids = users.map { it.toString() }
        return OnlineStatusManager.getInstance().fetchOnlineStatus(firseBaseUids.toSet())
    }

    /**
     * 分享链接
     */
    fun handleShareLink(uri: Uri) {
        // The URI goes to ShareManager first. parseShareKey only queues a key, and nothing is sent
        // until tryShareFriendApply runs.
        listener.addShareUri(uri)
        parseShareKey(uri)
    }

    fun parseShareKey(uri: Uri) {
        val shareType = uri.getQueryParameter("share_type")
        val shareKey = uri.getQueryParameter("share_key")
        // Only share_type share_friend with a non-empty share_key is queued. pendingShareKeys is a
        // set, so a key that arrives twice is queued once.
        if (!shareKey.isNullOrEmpty() && shareType == "share_friend") {
            Logger.info(FriendsConstants.TAG, "enqueue shareKey=$shareKey")
            pendingShareKeys.add(shareKey)
        }
    }

    @SuppressLint("CheckResult")
    fun unfriend(userId: Long, lifecycleOwner: LifecycleOwner?, callback: (Boolean) -> Unit) {
        Logger.info(FriendsConstants.TAG, "unfriend userId=$userId")
        val params = JSONObject().apply { put("user_id", userId) }
        // Uses getDefaultApi, whereas apply, reject and agree use getApi.
        ClientInitializer.getDefaultApi()
            .postRequest("/api/app/friends/v1/friend/unfriend", params)
            .observeOn(AndroidSchedulers.mainThread())
            .takeUntilLifecycleStop(lifecycleOwner)
            .subscribe(
                { jsonObject ->
                    onUnfriendResponse(userId, callback, jsonObject)
                },
                { throwable -> onUnfriendError(callback, throwable) }
            )
    }

    /**
     * 更新好友关系状态（本地缓存）
     */
    fun updateFriendState(userId: Long, isFriend: Boolean) {
        // Writes only the local cache and makes no request. onAgreeResponse calls this with the
        // agree outcome, so a failed agree records false.
        FriendshipCache.setFriend(userId, isFriend)
    }


    /**
     * 拒绝好友请求
     */
    @SuppressLint("CheckResult")
    fun rejectFriendRequest(userId: Long, callback: (Boolean) -> Unit) {
        Logger.info(FriendsConstants.TAG, "rejectFriendRequest userId=$userId")
        val params = JSONObject().apply { put("user_id", userId) }
        // Unlike unfriend and agree, this request is not passed through takeUntilLifecycleStop.
        ClientInitializer.getApi()
            .postRequest("/api/app/friends/v1/friend_request/reject", params)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { jsonObject -> onRejectResponse(callback, jsonObject) },
                { t -> onRejectError(callback, t) }
            )
    }

    fun trackAddFriendsClick(position: String? = "other") {
        // onShareFriendInfo reports this event with position share_friend just before it applies.
        val attr = StatEvents.createEventWithAttribute("add_friends_click", "add_friends_click")
        attr.putString("position", position)
        StatReporter.dispatchByType(attr)
    }

    /**
     * 批量查询是否好友
     */
    fun isFriend(vararg userIds: Long): Observable<Map<Long, Boolean>> {
        // All ids go in one request as a JSON array; for example, isFriend(1, 2) posts
        // {"user_ids":[1,2]}.
        val params = JSONObject().apply { put("user_ids", JSONArray(userIds.toList())) }
        // Parsing runs before observeOn, so only the finished map is moved to the main thread.
        return ClientInitializer.getDefaultApi()
            .postRequest("/api/app/friends/v1/friend/is_friend", params)
            .map { jsonObject -> parseFriendMap(jsonObject) }
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 获取好友请求列表
     */
    @SuppressLint("CheckResult")
    fun fetchFriendRequests(cursor_id: String, emitter: ObservableEmitter<List<FriendRequestInfo>>, fetchAll: Boolean = true) {
        // Each page holds up to 100 requests. getFriendRequests starts the chain with an empty
        // cursor_id.
        val params = JSONObject().apply {
            put("size", 100)
            put("cursor_id", cursor_id)
        }
        // This API is created for FriendRequestPage, so the success handler receives a parsed page
        // rather than a JSONObject. onFriendRequestList may call this method again with the next
        // cursor and the same emitter.
        ClientInitializer.createApi(FriendRequestPage::class.java)
            .postRequest("/api/app/friends/v1/friend_request/list", params)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(
                { result -> onFriendRequestList(emitter, fetchAll, result) },
                { t -> onFriendRequestError(emitter, t) }
            )
    }

    /**
     * 同意好友请求
     */
    @SuppressLint("CheckResult")
    @JvmOverloads
    fun agreeFriendRequest(userId: Long, bindLifecycle: LifecycleOwner? = null, callback: (Boolean) -> Unit) {
        Logger.info(FriendsConstants.TAG, "agreeFriendRequest userId=$userId")
        StatsTracker.reportEventB()
        val params = JSONObject().apply { put("user_id", userId) }
        val source = ClientInitializer.getApi()
            .postRequest("/api/app/friends/v1/friend_request/agree", params)

        // 如果有绑定生命周期就进行绑定，没有就单独调用
        val toSubscribe = if (bindLifecycle != null) {
            source.takeUntilLifecycleStop(bindLifecycle)
        } else {
            source
        }
        // Success and failure both end in a Boolean callback, and onAgreeResponse also writes the
        // result to the friendship cache.
        toSubscribe
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { jsonObject -> onAgreeResponse(userId, callback, jsonObject) },
                { t -> onAgreeError(callback, t) }
            )
    }
    /**
     * 好友请求列表
     */

    @SuppressLint("CheckResult")
    @JvmOverloads
    fun getFriendRequests(fetchAll: Boolean = true): Observable<List<FriendRequestInfo>> {
        // Subscribing starts the paging chain. Each page arrives as its own onNext list, so a
        // subscriber that wants every request must join the lists. With fetchAll false, only the
        // first page is emitted before completion.
        return Observable.create<List<FriendRequestInfo>> { emitter ->
            fetchFriendRequests("", emitter, fetchAll)
        }.observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
    }

    /**
     * 尝试请求好友
     */
    @SuppressLint("CheckResult")
    fun tryShareFriendApply() {
        // Keys stay queued while the user is logged out, so a share link opened before login is
        // handled on a later call.
        if (!AccountFacade.isUserLoggedIn() || pendingShareKeys.isEmpty()) {
            return
        }

        Logger.info(FriendsConstants.TAG, "tryShareFriendApply")

        // Works on a snapshot and empties the set first, so each key is looked up once and keys
        // added later wait for the next call.
        val keys = pendingShareKeys.toList()
        pendingShareKeys.clear()
        for (shareKey in keys) {
            val params = mutableMapOf<String, Any>()
            params["share_key"] = shareKey
            // Runs one lookup per key, and each result goes to onShareFriendInfo, which may apply
            // to the sharer.
            ClientInitializer.getDefaultApi()
                .getRequest("/api/app/share/v1/get_share_user_info", params)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { jsonObject -> onShareFriendInfo(jsonObject) },
                    { error -> onShareFriendError(error) }
                )
        }
    }

    companion object {
        /**
         * Shared instance that the companion handlers call back into.
         */
        @JvmStatic
        val instance = FriendsManager()

        /**
         * 待处理的分享key列表
         */
        private val pendingShareKeys = mutableSetOf<String>()

        private val listener = ShareManager

        /**
         * Builds a read-only map from is_friend_map, whose keys are uid strings. For example,
         * {"12":true,"x":true} gives {12=true}, because non-numeric keys are skipped. A missing or
         * non-object is_friend_map gives an empty map, and optBoolean gives false for values it
         * cannot read as a boolean.
         */
        private fun parseFriendMap(jsonObject: JSONObject): Map<Long, Boolean> {
            val map = mutableMapOf<Long, Boolean>()
            val mapObj = jsonObject.optJSONObject("is_friend_map") ?: return map.toMap()
            for (key in mapObj.keys()) {
                val uidLong = key.toLongOrNull()
                if (uidLong != null) {
                    map[uidLong] = mapObj.optBoolean(key)
                }
            }
            return map.toMap()
        }

        private fun onFriendRequestError(
            emitter: ObservableEmitter<List<FriendRequestInfo>>,
            t: Throwable
        ) {
            // The error ends the whole stream: pages already emitted stay delivered, but no later
            // page is fetched.
            emitter.onError(t)
        }

        /**
         * The throwable is dropped, so callers only see false.
         */
        private fun onUnfriendError(callback: (Boolean) -> Unit, t: Throwable) {
            callback(false)
        }

        private fun onAgreeError(
            callback: (Boolean) -> Unit,
            t: Throwable
        ) {
            callback(false)
        }

        private fun onUnfriendResponse(userId: Long, callback: (Boolean) -> Unit, jsonObject: JSONObject) {
            // 统一刷新状态
            FriendStatusManager.getInstance().refresh()
            // Like the refresh above, this runs for any response code, before the callback.
            ImPrefs.setFirstSendTo(userId.toString(), false)
            // Only code 0 is success, as for reject and agree; a missing code defaults to -1.
            callback(jsonObject.optInt("code", -1) == 0)
        }


        private fun onRejectResponse(callback: (Boolean) -> Unit, jsonObject: JSONObject) {
            callback(jsonObject.optInt("code", -1) == 0)
        }

        /**
         * The throwable is dropped, so callers only see false.
         */
        private fun onRejectError(callback: (Boolean) -> Unit, t: Throwable) {
            callback(false)
        }

        /**
         * 处理好友请求列表分页结果
         */
        private fun onFriendRequestList(
            emitter: ObservableEmitter<List<FriendRequestInfo>>,
            fetchAll: Boolean,
            result: FriendRequestPage
        ) {
            // A page with null items is emitted as an empty list, so every successful page
            // produces exactly one onNext.
            val items = result.items ?: emptyList()
            emitter.onNext(items)

            // With fetchAll false, the stream stops after this first page even when is_end is
            // false.
            if (!fetchAll) {
                emitter.onComplete()
                return
            }

            if (result.is_end) {
                emitter.onComplete()
            } else {
                // A null next_cursor becomes the empty string, the same value the first request
                // uses. The recursive call leaves fetchAll at its default of true, which matches
                // this branch.
                val next = result.next_cursor ?: ""
                instance.fetchFriendRequests(next, emitter)
            }
        }

        /**
         * 申请添加好友回调、
         *
         */
        private fun onApplyError(callback: ((ApplyFriendResponse?) -> Unit)?, error: Throwable?) {
            // Errors reach the callback as null, and the throwable is not logged.
            callback?.invoke(null)
        }

        /**
         * 申请添加好友回调
         */
        private fun onApplyResponse(
            callback: ((ApplyFriendResponse?) -> Unit)?,
            userId: Long,
            jsonObject: JSONObject
        ) {
            // Exceptions from parsing, from the callback or from sendApplyEvent are caught and
            // ignored here.
            try {
                val response = JsonUtils.fromJson2(jsonObject.toString(), ApplyFriendResponse::class.java)
                callback?.invoke(response)
                // The IM apply goes out only for code 0 with data.is_friend false or absent. For
                // example, code 0 with is_friend true sends nothing because the users are already
                // friends, and any other code also sends nothing.
                val isSuccess = response?.code == 0
                val isFriend = response?.data?.is_friend ?: false
                if (isSuccess && !isFriend) {
                    // 请求成功且尚不是好友时，发送IM好友申请消息
                    instance.sendApplyEvent(userId)
                }
            } catch (e: java.lang.Exception) {
            }
        }

        /**
         * 处理同意回调
         */
        private fun onAgreeResponse(userId: Long, callback: (Boolean) -> Unit, jsonObject: JSONObject) {
            // The result is written to FriendshipCache before the callback runs, so the callback
            // sees the updated cache; a failure writes false.
            val success = jsonObject.optInt("code", -1) == 0
            // 更新好友关系
            instance.updateFriendState(userId, success)
            callback(success)
        }

        /**
         * 接受到好友分享
         */
        private fun onShareFriendInfo(jsonObject: JSONObject) {
            // A missing user_id reads as 0, which the userId > 0 check below rejects. A link
            // shared by the current user is ignored first.
            val userId = jsonObject.optLong("user_id", 0)
            if (AccountFacade.getCurrentUserId() == userId) {
                return
            }
            Logger.info(FriendsConstants.TAG, "tryShareFriendApply: $userId")
            if (userId > 0) {
                // Records the click, then applies with no lifecycle and no callback, so the
                // outcome is visible only through the IM event that onApplyResponse may send.
                instance.trackAddFriendsClick("share_friend")
                instance.applyFriend(userId, "share_friend", null, null)
            }
        }

        private fun onShareFriendError(error: Throwable) {
            // Lookup failures are only logged. The key was already removed from pendingShareKeys,
            // so it is not retried.
            Logger.info(FriendsConstants.TAG, "tryShareFriendApply: $error")
        }
    }
}
