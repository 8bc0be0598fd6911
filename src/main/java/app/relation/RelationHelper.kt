/*
 * Answers relationship and profile questions about other users by combining local caches and prefs
 * with Rx calls to OnlineStatusManager, FriendsManager, UserInfoRepository and the chat API.
 * Everything lives in the companion object, so the allowedUids set is shared process-wide and only
 * ever grows. The callback-style methods deliver a fallback on error (a cached value, null or
 * false). The Observable methods either replace an error with a stored value or pass it on to the
 * subscriber.
 */
package app.relation

import android.annotation.SuppressLint
import account.UserInfo
import app.chat2.ChatManager
import app.friend.FriendsManager
import app.imchat.ChatApi as ImChatApi
import app.online.OnlineStatusManager
import app.online.UserInfoRepository
import app.rx.RxExtensions
import app.time.ImPrefs
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.Single
import java.io.IOException

class RelationHelper {
    companion object {
        /**
         * Ids added here are never removed, so a user stays related for the life of the process
         * once a chat session has been seen.
         */
        private val allowedUids = mutableSetOf<String>()

        fun getRelationOrDefault(userId: String?, fallback: Boolean = false): Boolean {
            // A null or non-numeric id becomes 0 before the Long overload runs.
            return getRelationOrDefault(userId?.toLongOrNull() ?: 0L, fallback)
        }

        fun getRelationOrDefault(userId: Long?, fallback: Boolean = false): Boolean {
            // The answer comes from the online-status check, with a null id passed as 0 and
            // fallback forwarded unchanged.
            return OnlineStatusManager.getInstance().isUserOnline(userId ?: 0L, fallback)
        }

        private fun cacheIntimacy(userId: Long, level: Int): Int {
            ImPrefs.setImIntimacyLevel(userId.toString(), level)
            return level
        }

        private fun fallbackIntimacyOnError(userId: Long, e: Throwable): Observable<Int> {
            // The error is dropped, and the last level stored by cacheIntimacy is emitted instead,
            // so the stream completes normally.
            return Observable.just(ImPrefs.getImIntimacyLevel(userId.toString()))
        }

        @JvmStatic
        fun isRelatedUid(targetUid: String?): Boolean {
            return when {
                targetUid == null || targetUid.isEmpty() -> false
                allowedUids.contains(targetUid) -> true
                // Users with an existing chat session are remembered as related
                ChatManager.getInstance().hasSession(targetUid) -> {
                    allowedUids.add(targetUid)
                    true
                }
                else -> allowedUids.contains(targetUid)
            }
        }

        @JvmStatic
        fun isRelatedUserId(targetUid: Long?): Boolean {
            // A null Long becomes the string "null", which is non-empty and is looked up like any
            // other id.
            return isRelatedUid(targetUid.toString())
        }

        private fun isUserTrue(userId: String, map: Map<String, Boolean>): Boolean {
            return map[userId] == true
        }

        fun getCachedProfile(userId: Long): UserInfo? {
            return UserInfoRepository.userCache.getUserSync(userId)
        }

        @SuppressLint("CheckResult")
        fun fetchProfile(userId: Long, callback: (UserInfo?) -> Unit): UserInfo? {
            val repo = UserInfoRepository
            val cached = repo.userCache.getUserSync(userId)
            RxExtensions.applySchedulers(repo.loadUserInfos(userId)).subscribe({
                callback(it.firstOrNull() ?: cached)
            }, { deliverFallbackOnError(callback, cached, it) })
            return cached
        }

        private fun deliverFallbackOnError(callback: (UserInfo?) -> Unit, cached: UserInfo?, e: Throwable) {
            callback(cached)
        }

        @SuppressLint("CheckResult")
        fun fetchUserNames(userIds: LongArray, callback: (Map<String, Int>?) -> Unit) {
            // The callback gets OnlineStatusManager's per-id map, or null if the request fails.
            RxExtensions.applySchedulers(OnlineStatusManager.fetchOnlineStatusForIds(*userIds))
                .subscribe({ deliverMap(callback, it) }, { deliverNullOnError(callback, it) })
        }

        private fun deliverMap(callback: (Map<String, Int>?) -> Unit, it: Map<String, Int>) {
            callback(it)
        }

        private fun deliverNullOnError(callback: (Map<String, Int>?) -> Unit, e: Throwable) {
            callback(null)
        }

        @SuppressLint("CheckResult")
        fun checkFriendRelation(userId: String, callback: (Boolean) -> Unit) {
            // An id missing from the flag map, or an empty stream, resolves to false, and errors
            // also deliver false.
            val stream = OnlineStatusManager.getInstance().fetchOnlineFlags(setOf(userId)).map {
                isUserTrue(userId, it)
            }.switchIfEmpty(Observable.just(false))
            RxExtensions.observeFlowableOnMainThread(stream)
                .subscribe({ deliverBoolean(callback, it) }, { deliverFalseOnError(callback, it) })
        }

        private fun deliverBoolean(callback: (Boolean) -> Unit, it: Boolean) {
            callback(it)
        }

        private fun deliverFalseOnError(callback: (Boolean) -> Unit, e: Throwable) {
            callback(false)
        }

        private class RepositoryNameCallback(private val block: (String) -> Unit) : (UserInfo?) -> Unit {
            override fun invoke(p1: UserInfo?) {
                // block runs only when both the loaded user and its avatar are non-null.
                p1?.avatar?.let(block)
            }
        }

        /**
         * Returns the locally cached avatar immediately, or an empty string. loadUserById may
         * later hand the loaded avatar to block. The sync lookup uses 0 for a non-numeric id,
         * while the load receives the raw string.
         */
        fun getCachedUserName(userId: String, block: (String) -> Unit): String {
            val repo = UserInfoRepository
            val localInfo = repo.userCache.getUserSync(userId.toLongOrNull() ?: 0)
            repo.userCache.loadUserById(userId, RepositoryNameCallback(block))
            return localInfo?.avatar ?: ""
        }

        @SuppressLint("CheckResult")
        fun getUserIntimacy(userId: Long): Observable<Int> {
            // Each successful fetch is persisted to ImPrefs before being emitted, which gives the
            // error path a value to fall back on.
            return ImChatApi.getIntimacyLevel(userId).map {
                cacheIntimacy(userId, it)
            }.onErrorResumeNext { e: Throwable -> fallbackIntimacyOnError(userId, e) }
        }

        @SuppressLint("CheckResult")
        fun observeRelation(userId: Long): Observable<Boolean> {
            // Non-positive ids short-circuit to false without a network call. A response that
            // omits the id becomes an IOException rather than false, unlike FriendshipCache, which
            // treats a missing id as not a friend. The result is delivered on the main thread.
            return if (userId <= 0) Observable.just(false) else {
                Single.create<Boolean> { emitter ->
                    FriendsManager.instance.isFriend(userId).subscribe({
                        if (it.containsKey(userId)) {
                            emitter.onSuccess(it[userId] ?: false)
                        } else {
                            emitter.onError(IOException("Network error"))
                        }
                    }, { emitter.onError(it) })
                }.toObservable().observeOn(AndroidSchedulers.mainThread())
            }
        }
    }
}
