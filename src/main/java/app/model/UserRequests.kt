/*
 * Wraps user-related server calls as RxJava streams: each method builds a JSON request body, posts
 * it through the shared client and turns the reply into a Boolean, a map, a typed object or a page
 * of users. Most Boolean results are simply whether the reply's "code" equals 0, with a missing
 * code read as -1. Block-list paging runs from fetchBlockListPage through fetchBlockList into
 * emitUserPage or emitError, which complete the SingleEmitter. saveUserProfile loads the stored
 * profile, merges new values into it and hands it to updateUserInfo, which pushes the server's
 * returned userinfo into the AccountFacade session. reportOnlineStatus and fetchUsersWithCallback
 * subscribe internally and return nothing, so callers get no handle to cancel them.
 */
package app.model

import android.annotation.SuppressLint
import app.headers.ClientInitializer
import app.network2.HttpApi
import app.json.JsonUtils
import app.json2.jsonArrayNotEmpty
import app.json2.jsonObjectIsEmpty
import app.json2.jsonObjectNotEmpty
import app.online.UserProfileRepository
import app.rx.observeFlowableOnMain
import account.AccountFacade
import account.UserInfo
import account.UserProfile
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import logging.Logger
import paging.PageState
import java.io.IOException
import org.json.JSONArray
import org.json.JSONObject

interface UserRequests {
    companion object {
        /**
         * Shared by every request below; jsonData(), raw() and dataAs() pick how the reply body
         * reaches the mapping code.
         */
        val client: ClientInitializer = ClientInitializer

        /**
         * Fills the emitter from the async reply; a null cursor is sent as an empty string, so the
         * first page and a missing cursor look the same to the server.
         */
        private fun fetchBlockList(cursor: String?, size: Int, emitter: SingleEmitter<PageState<LegacyBaseBean>>) {
            val params = net.prilenor.RequestPayload().toJsonObject()
            params.put("cursor", cursor ?: "")
            params.put("size", size)
            // The literal path equals blockListPath, so a path change must be made in both places.
            client.jsonData().post("/api/app/v2/game-user/block/user_list", params)
                .subscribe({ JsonObject ->
                    emitUserPage(emitter, JsonObject)
                }, { error ->
                    emitError(emitter, error)
                })
        }

        private fun emitUserPage(
            emitter: SingleEmitter<PageState<LegacyBaseBean>>,
            responseData: JSONObject
        ) {
            val userData = PageState<LegacyBaseBean>()
            // optBoolean falls back to true, so a reply without "is_end" is stored as true.
            userData.loading = responseData.optBoolean("is_end", true)
            // optString yields an empty string when "next_cursor" is absent.
            userData.label = responseData.optString("next_cursor")
            val items = responseData.optJSONArray("items")
            // An absent or empty "items" array leaves items as PageState created it instead of
            // setting an empty list.
            if (items != null && items.jsonArrayNotEmpty()) {
                val userList =
                    JsonUtils.fromJsonArray(items.toString(), LegacyBaseBean::class.java)
                userData.items = userList?.toList()
            }
            emitter.onSuccess(userData)
        }

        private fun emitError(emitter: SingleEmitter<*>, throwable: Throwable) {
            emitter.onError(throwable)
        }

        /**
         * Single.create defers the work, so each subscription runs fetchBlockList again and issues
         * its own request; pageSize defaults to 20.
         */
        @SuppressLint("CheckResult")
        fun fetchBlockListPage(
            cursor: String?,
            pageSize: Int = 20
        ): Single<PageState<LegacyBaseBean>> {
            return Single.create<PageState<LegacyBaseBean>> { emitter ->
                fetchBlockList(
                    cursor, pageSize, emitter
                )
            }
        }

        /**
         * The location is added only when it is non-null and non-empty; otherwise the body carries
         * just the base payload. The literal path equals userLocationPath.
         */
        fun getUserLocation(location: JSONObject?): Observable<JSONObject> {
            val params = net.prilenor.RequestPayload().toJsonObject()
            if (location != null && !jsonObjectIsEmpty(location)) {
                params.put("location", location)
            }
            return client.jsonData()
                .post("/api/app/v2/game-user/user/location/get", params)
        }

        // Default for a missing response code
        const val invalidCode = -1

        /**
         * Endpoint paths used by the methods below; submitVoiceCert, getForbidInfo and the other
         * callers refer to them by name.
         */
        const val reportPath = "/api/v1/status/app/user/report"

        const val voiceCertSubmitPath = "/api/app/v2/game-user/voice_cert/submit"

        val activePeriodGetPath = "/api/app/recommend/v1/active_period/get"

        /**
         * Still posted to by setActivePeriod despite the deprecation mark.
         */
        @Deprecated("2.7.5后无需要在设置时段")
        val activePeriodSetPath = "/api/app/recommend/v1/active_period/set"

        val actionPeriodSetStatePath = "/api/app/recommend/v1/action_period/set_state"

        const val userStatusPath = "/api/app/v2/game-user/user/status/get"

        const val userLocationPath = "/api/app/v2/game-user/user/location/get"

        const val blockUserPath = "/api/app/v2/game-user/block/block_user"

        const val removeUserPath = "/api/app/v2/game-user/block/remove_user"

        const val forbidInfoPath = "/api/app/v2/game-user/user/forbid/info"

        const val blockListPath = "/api/app/v2/game-user/block/user_list"

        const val usersApiTag: String = "UsersApi"

        const val getUserInfoBatchPath: String = "/api/app/v1/game-user/getuserinfo/batch"

        const val modifyUserInfoPath: String = "/api/app/v1/game-user/modifyuserinfo"

        const val readTextPath: String = "/api/app/v2/game-user/voice_cert/get_read_text"

        const val todaySignStatusPath: String = "/api/usersign/app/v2/cumulative_sign/today_sign_status"

        const val walletBalancePath = "/api/app/assets/v1/wallet/balance"

        /**
         * Resolves to true only when the reply code is 0; any other code, or none, gives false
         * rather than an error.
         */
        fun submitVoiceCert(
            audioUrl: String,
            id: String,
            duration: Long
        ): Observable<Boolean> {
            val params = JSONObject()
            params.put("audio_url", audioUrl)
            params.put("audio_seconds", duration)
            params.put("id", id)

            return client.raw()
                .post(voiceCertSubmitPath, params)
                .map { statusResp ->
                    statusResp.optInt("code", -1) == 0
                }
                .observeFlowableOnMain()
        }

        /**
         * userId must parse as a Long: toLong() throws NumberFormatException on input like "abc"
         * before any request is made.
         */
        fun getForbidInfo(userId: String): Observable<String> {
            val params = JSONObject()
            params.put("user_id", userId.toLong())
            return client.raw()
                .post(forbidInfoPath, params)
                .map { statusResp ->
                    if (statusResp.optInt("code", -1) == 0) {
                        // With code 0 the result is data.modules, or an empty string when data is
                        // missing; every failure path also yields an empty string.
                        val data = statusResp.optJSONObject("data")
                        data?.optString("modules") ?: ""
                    } else {
                        ""
                    }
                }
                .onErrorReturn { ""
                }
                .observeFlowableOnMain()
        }

        /**
         * On any error the stream emits a fixed NoviceSignInTaskInfo("not_open", false) instead of
         * failing.
         */
        fun getNoviceSign(): Observable<NoviceSignInTaskInfo> {
            val params = JSONObject()
            params.put("business", "novice")
            params.put("total_type", "all")
            return client
                .dataAs(NoviceSignInTaskInfo::class.java)
                .post(todaySignStatusPath, params)
                .onErrorReturn {
                    NoviceSignInTaskInfo("not_open", false)
                }
                .observeFlowableOnMain()
        }

        fun getUserStatuses(users: Set<String>): Observable<Map<String, Int>> {
            // Ids that do not parse as Long are dropped: {"12", "abc"} sends [12].
            val validUserIds = users.mapNotNull { it.toLongOrNull() }
            // With no usable ids no request is made and an empty map is emitted at once.
            if (validUserIds.isEmpty()) {
                return Observable.just(emptyMap())
            }

            val params = JSONObject()
            params.put("user_ids", JSONObject.wrap(validUserIds))
            return client.raw()
                .post(userStatusPath, params)
                .flatMap { json: JSONObject ->
                    val statusCode = json.optInt("code", -1)
                    if (statusCode == 0) {
                        // LinkedHashMap keeps the order in which the reply's keys are iterated.
                        val statusMap: MutableMap<String, Int> = LinkedHashMap<String, Int>()
                        val data = json.optJSONObject("data")
                        val userStatusMap = data?.optJSONObject("user_status_map")

                        if (userStatusMap != null) {
                            val keys = userStatusMap.keys()

                            if (keys != null) {
                                while (keys.hasNext()) {
                                    val userId = keys.next()
                                    // A key whose value is not an int is stored as status 0.
                                    val userStatus = userStatusMap.optInt(userId, 0)
                                    statusMap[userId] = userStatus
                                }
                            }
                        }
                        Observable.just<Map<String, Int>>(statusMap)
                    } else {
                        // A non-zero code becomes an IOException, e.g. code 3 with msg "busy"
                        // gives "Code: 3 - busy".
                        val message = json.optString("msg")
                        Observable.error<Map<String, Int>>(
                            IOException("Code: $statusCode - $message")
                        )
                    }
                }
        }

        /**
         * Fire-and-forget: the subscription is not returned, and both outcomes are only logged.
         */
        @SuppressLint("CheckResult")
        fun reportOnlineStatus(isHost: Boolean, isFree: Boolean) {
            val payload = JSONObject()
            // Four status strings come from the two flags; isHost=true with isFree=false gives
            // "anchor_online_busy", isHost=false with isFree=true gives "user_online_spare".
            if (isHost) {
                payload.put("status_type", if (isFree) "anchor_online_spare" else "anchor_online_busy")
            } else {
                payload.put("status_type", if (isFree) "user_online_spare" else "user_online_busy")
            }
            // Seconds since the epoch; 1234567 ms becomes 1234.
            payload.put("time", System.currentTimeMillis() / 1000)

            client.raw()
                .post(reportPath, payload)
                .observeFlowableOnMain()
                .subscribe(
                    { json: JSONObject ->
                        Logger.log(
                            "UserStatusReporter",
                            "reportUserStatus success isFree=" + isFree + ",isHost=" + isHost
                        )
                    },
                    { err: Throwable ->
                        Logger.log(
                            "UserStatusReporter",
                            "reportUserStatus fail e=" + err
                        )
                    })
        }

        fun getActivePeriod(): Observable<OpenSpanInfo> {
            val params = net.prilenor.RequestPayload().toJsonObject()
            return client.dataAs(OpenSpanInfo::class.java)
                .post(activePeriodGetPath, params)
        }

        /**
         * Sends state plus the start and end values unchanged; the result is true only on code 0.
         */
        fun setActivePeriod(state: String, startTime: Long, endTime: Long): Observable<Boolean> {
            val params = net.prilenor.RequestPayload().toJsonObject()
            params.put("state", state)
            params.put("active_start", startTime)
            params.put("active_end", endTime)

            return client.raw()
                .post(activePeriodSetPath, params)
                .map { json: JSONObject -> json.optInt("code", -1) == 0 }
        }

        /**
         * Same code check as setActivePeriod, against the action-period endpoint, with only the
         * state sent.
         */
        fun setActionPeriodState(state: String): Observable<Boolean> {
            val params = net.prilenor.RequestPayload().toJsonObject()
            params.put("state", state)

            return client.raw()
                .post(actionPeriodSetStatePath, params)
                .map { json: JSONObject -> json.optInt("code", -1) == 0 }
        }

        @SuppressLint("CheckResult")
        fun saveUserProfile(userInfo: UserInfo): Observable<Boolean> {
            // Emits one Boolean and completes, or errors; nothing is emitted until the
            // repository's callback runs.
            return Observable.create<Boolean> { emitter ->
                UserProfileRepository.loadCurrentProfile { profile ->
                    if (profile != null) {
                        // 如果已有用户信息，更新本地信息
                        userInfo.exportTo(profile)

                        // 调用updateUserInfo方法
                        updateUserInfo(profile).subscribe({ result ->
                            emitter.onNext(result)
                            // The result of updateUserInfo is passed on as the single item and the
                            // stream then ends.
                            emitter.onComplete()
                        }, { error: Throwable ->
                            emitter.onError(
                                error
                            )
                        })
                    } else {
                        // myProfile为空时，直接返回失败
                        emitter.onError(Throwable("myProfile is null"))
                    }
                }
                // The create lambda must return Unit; all emission happens later inside the
                // profile callback.
                Unit
            }
        }

        /**
         * The server's reply, not the sent values, is written to the session, and only when code
         * is 0 and data.userinfo is present.
         */
        @SuppressLint("CheckResult")
        fun updateUserInfo(userInfo: UserProfile): Observable<Boolean> {
            val params = net.prilenor.RequestPayload().toJsonObject()

            val userInfoBody: JSONObject = JSONObject()
            userInfoBody.put("nickname", userInfo.nickname)
            userInfoBody.put("birth", userInfo.birthday)
            userInfoBody.put("height", userInfo.height)
            userInfoBody.put("weight", userInfo.weight)
            userInfoBody.put("job", userInfo.job)
            userInfoBody.put("introduction", userInfo.introduction)
            // Enum-like fields are sent by key; a null field puts null, which org.json treats as
            // removing the key.
            userInfoBody.put("constellation", userInfo.constellation?.key)
            userInfoBody.put("education", userInfo.education?.key)
            userInfoBody.put("religion", userInfo.religion?.key)

            val array = JSONArray()
            // interestMap is flattened: every entry of every value collection contributes its key,
            // so two groups of two interests give a four-item interest_list.
            userInfo.interestMap?.values?.forEach {
                it.forEach {
                    array.put(it.key)
                }
            }
            userInfoBody.put("interest_list", array)
            params.put("userinfo", userInfoBody)

            return client.raw()
                .post(modifyUserInfoPath, params)
                .map { info: JSONObject ->
                    val code = info.optInt("code", -1)
                    if (code == 0) {
                        val data = info.optJSONObject("data")
                        val userInfo = data?.optJSONObject("userinfo")
                        if (userInfo != null) {
                            // Updates session state as a side effect inside map, once per emitted
                            // reply.
                            AccountFacade.getSessionHub().applyUserInfo(userInfo)
                        }
                    }
                    // The Boolean depends only on the code; code 0 without data.userinfo still
                    // returns true.
                    code == 0
                }
        }

        /**
         * Results are delivered on the Android main thread.
         */
        fun getWalletBalance(): Observable<BalanceInfo> {
            val params = net.prilenor.RequestPayload().toJsonObject()
            return client
                .dataAs(BalanceInfo::class.java)
                .post(walletBalancePath, params)
                .observeOn(AndroidSchedulers.mainThread())
        }

        /**
         * The uid goes in "remove_user_id"; true only on code 0.
         */
        fun unblockUser(uid: Long): Observable<Boolean> {
            val params = net.prilenor.RequestPayload().toJsonObject()
            params.put("remove_user_id", uid)

            return client.raw()
                .post(removeUserPath, params)
                .map { statusResp ->
                    statusResp.optInt("code", -1) == 0
                }
        }

        /**
         * Mirrors unblockUser with the "block_user_id" field and blockUserPath.
         */
        fun blockUser(uid: Long): Observable<Boolean> {
            val params = net.prilenor.RequestPayload().toJsonObject()
            params.put("block_user_id", uid)

            return client.raw()
                .post(blockUserPath, params)
                .map { statusResp ->
                    statusResp.optInt("code", -1) == 0
                }
        }

        fun getReadText(cursor: String? = null): Observable<ReadTextInfo> {
            val params = JSONObject()
            // A null cursor removes the key under org.json put semantics, so the first page is
            // requested without a cursor; page size is fixed at 30.
            params.put("cursor", cursor)
            params.put("size", 30)
            return client
                .dataAs(ReadTextInfo::class.java)
                .post(readTextPath, params)
                .observeFlowableOnMain()
        }

        /**
         * Results are keyed by the reply's own "list" keys, not by the ids passed in; mapping runs
         * on the main thread because observeOn comes before map.
         */
        fun fetchUsersInfo(vararg userIds: Long): Observable<Map<Long, UserInfo>> {
            val params = JSONObject()
            params.put("user_id_list", JSONArray(userIds.toList()))
            return client.jsonData()
                .post(getUserInfoBatchPath, params)
                .observeOn(AndroidSchedulers.mainThread())
                .map { json ->
                    val result: MutableMap<Long, UserInfo> = LinkedHashMap<Long, UserInfo>()
                    val list = json.optJSONObject("list")
                    if (list != null && list.jsonObjectNotEmpty()) {
                        val keys = list.keys()
                        while (keys.hasNext()) {
                            val key = keys.next()
                            // A key that is not a number maps to 0L, so several such keys
                            // overwrite each other under 0.
                            val uid = key.toLongOrNull() ?: 0L
                            // Each entry is parsed on its own; one that fails to parse is skipped
                            // and the rest still land in the map.
                            try {
                                val userObj = list.optString(key)
                                val userInfo = JsonUtils.fromJson2(userObj, UserInfo::class.java)
                                if (userInfo != null) {
                                    result[uid] = userInfo
                                }
                            } catch (ignore: Exception) { /*no-op*/ }
                        }
                    }
                    result
                }
        }

        /**
         * Errors reach the callback as an empty list, so callers cannot tell a failure from a
         * reply with no users.
         */
        @SuppressLint("CheckResult")
        fun fetchUsersWithCallback(
            userIds: LongArray,
            callback: (List<UserInfo>) -> Unit
        ) {
            // The spread passes the LongArray as the vararg; the list keeps the map's insertion
            // order.
            fetchUsersInfo(*userIds)
                .subscribe({ map: Map<Long, UserInfo> ->
                    callback(map.values.toList())
                }, { t: Throwable ->
                    callback(emptyList())
                })
        }
    }
}
