/*
 * Loads user records from a remote request with a local database fallback, and stores fetched
 * users in UserCache and the database. loadUserInfos asks UserRequests first. A non-empty result
 * updates UserCache, starts a database write through saveUsersToCache and is emitted. An empty
 * result or a remote error runs queryUsers instead. fetchUserInfos wraps this for callback
 * callers.
 */
package app.online

import account.UserInfo
import account.BaseUserInfo
import account.applyTo
import android.annotation.SuppressLint
import app.database.DatabaseProvider
import app.location.db.LocationDao
import io.reactivex.Observable
import io.reactivex.Single
import app.model.UserRequests
import app.rx.observeFlowableOnMain
import app.rx.subscribeFlowableIoIgnoringErrors
import app.user.toEntity
import app.user.toModel

object UserInfoRepository {
    interface UserInfoLoader {
        fun loadUser(userId: Long, listener: (UserInfo?) -> Unit)

        fun getUserSync(userId: Long): UserInfo?

        fun loadUserById(userId: String, listener: (UserInfo?) -> Unit)

        fun loadUsers(userIds: List<Long>, listener: (Map<Long, UserInfo>) -> Unit)
    }

    /**
     * Exposes the UserCache object only through the UserInfoLoader interface.
     */
    val userCache: UserInfoLoader
        get() = UserCache

    // Requests the users remotely; an empty result or a failure falls back to the local database.
    @SuppressLint("CheckResult")
    fun loadUserInfos(vararg ids: Long): Observable<List<UserInfo>> {
        // The create block runs once per subscription, so each subscriber triggers its own remote
        // request.
        return Single.create<List<UserInfo>> { emitter ->
            UserRequests.fetchUsersInfo(*ids)
                .subscribe({ cached ->
                    if (cached.isNotEmpty()) {
                        // Only the map's values are emitted, so the order follows the map's
                        // iteration rather than the order of ids.
                        val values = cached.values.toList()
                        UserCache.updateCache(values)
                        saveUsersToCache(values)
                        emitter.onSuccess(values)
                        return@subscribe
                    }
                    forwardToEmitter(queryUsers(ids.toList()), emitter)
                }) {
                    // The remote error is dropped here; only a failure of the local query reaches
                    // the subscriber as an error.
                    forwardToEmitter(queryUsers(ids.toList()), emitter)
                }
        }.toObservable().observeFlowableOnMain()
    }

    // Hands the local lookup's first result (or its error) to the waiting single.
    @SuppressLint("CheckResult")
    private fun <T : Any> forwardToEmitter(source: Observable<T>, emitter: io.reactivex.SingleEmitter<T>) {
        // Only the first value reaches the single; RxJava ignores further onSuccess calls on an
        // emitter that has already completed.
        source.subscribe({ emitter.onSuccess(it) }, { emitter.onError(it) })
    }

    /**
     * Null and empty lists return before any conversion or write takes place.
     */
    fun cacheUsers(infos: List<BaseUserInfo>?) {
        if (infos == null) {
            return
        }
        if (infos.isEmpty()) {
            return
        }
        val converted = infos.map { info ->
            UserInfo().applyTo(info)
        }
        saveUsersToCache(converted)
        // The database gets the converted UserInfo objects, while UserCache receives the raw
        // BaseUserInfo list.
        UserCache.cacheUsers(infos)
    }

    fun queryUsers(ids: List<Long>): Observable<List<UserInfo>> {
        // If the provider emits a null DAO, dao!! throws inside map, and the returned observable
        // ends with that error.
        return DatabaseProvider.getDaoObservable()
            .map { dao -> toUserInfoList(ids, dao!!) }
            .observeFlowableOnMain()
    }

    private fun toUserInfoList(ids: List<Long>, dao: LocationDao): List<UserInfo> {
        // Only rows the DAO finds are returned, so ids with no stored user are simply absent from
        // the list.
        return dao.getUsersByIds(*ids.toLongArray())
            .map { entity -> entity.toModel() }
    }

    fun saveUsersToCache(users: List<UserInfo>) {
        DatabaseProvider.getDaoObservable(forWrite = true)
            .map { dao -> saveUsersToLago(users, dao!!) }
            .subscribeFlowableIoIgnoringErrors()
    }

    private fun saveUsersToLago(users: List<UserInfo>, dao: LocationDao) {
        val entities = users.map { user ->
            user.toEntity()
        }
        dao.insertUsers(*entities.toTypedArray())
    }

    @SuppressLint("CheckResult")
    fun fetchUserInfos(userIds: LongArray, cb: (List<UserInfo>) -> Unit) {
        // Any error from loadUserInfos reaches cb as an empty list, so a caller cannot tell a
        // failure apart from finding no users.
        loadUserInfos(*userIds)
            .subscribe({ cb(it) }) {
                cb(emptyList())
            }
    }
}
