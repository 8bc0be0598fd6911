/*
 * Tracks whether the session user still has to supply registration info, from a stage map fetched
 * through UserApi. Results are kept in memory maps keyed by user id and in the per-user
 * GameStorage store, with the id always read from accountManager.sessionTimeout. Only one fetch
 * runs at a time: each request adds its emitter to a shared ObserverQueue, whose completed flag
 * marks a fetch in flight, and the load or error handler answers them all.
 */
package app.login

import account.LoginManagerBase
import account.UserApi
import account.UserInfo
import account.BaseUserInfo
import android.annotation.SuppressLint
import app.storage2.GameStorage
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.SingleEmitter
import logging.Logger

class RegisterInfoManager(val accountManager: LoginManagerBase) {
    /**
     * User id to whether the "register_info" stage was true in that user's last successful fetch.
     */
    private val needRegisterInfoMap = LinkedHashMap<Long, Boolean>()
    /**
     * Full stage map from each user's last successful fetch, used by registerStages when no
     * refresh is asked for.
     */
    private val registerStageMap = LinkedHashMap<Long, Map<String, Boolean>>()

    /**
     * Queue of emitters waiting on the fetch in flight; its completed flag is used as the "fetch
     * running" marker.
     */
    private val registerInfoSubject = ObserverQueue<Boolean>()

    /**
     * If the session id equals UserInfo.currentUserId it answers false; otherwise it uses the
     * cached value, or fetches if there is none.
     */
    val needRegisterInfoObservable: Observable<Boolean>
        get() {
            val userId = accountManager.sessionTimeout
            return if (UserInfo.currentUserId == userId) {
                Observable.just(false)
            } else if (needRegisterInfoMap.containsKey(userId)) {
                Observable.just(needRegisterInfoMap[userId] ?: false)
            } else requestRegisterInfo(userId).toObservable()
        }

    /**
     * The getter reads only storage, where the default is true; the setter writes both the memory
     * map and storage.
     */
    var needRegisterInfo: Boolean
        get() {
            val userId = accountManager.sessionTimeout
            return GameStorage.getUserStore(userId).getBoolean("NEED_REGISTER_INFO", true)
        }
        set(b) {
            val userId = accountManager.sessionTimeout
            needRegisterInfoMap[userId] = b

            persistNeedRegisterInfo(b)
        }
    var needRegisterInfoValues: Boolean
        get() {
            val userId = accountManager.sessionTimeout
            return GameStorage.getUserStore(userId).getBoolean("NEED_REGISTER_INFO_VALUES", true)
        }
        set(value) {
            val userId = accountManager.sessionTimeout
            GameStorage.getUserStore(userId).putBoolean("NEED_REGISTER_INFO_VALUES", value)
        }
    /**
     * Same key as needRegisterInfo but defaults to false, so for a user with nothing stored this
     * is false while needRegisterInfo is true.
     */
    val registerInfoPending: Boolean
        get() {
            val userId = accountManager.sessionTimeout
            return GameStorage.getUserStore(userId).getBoolean("NEED_REGISTER_INFO", false)
        }

    /**
     * With nothing stored both flags default to true, so the result is true.
     */
    fun needRegisterInfo(): Boolean {
        return needRegisterInfoValues || needRegisterInfo
    }

    @SuppressLint("CheckResult")
    fun requestRegisterInfo(uid: Long): Single<Boolean> {
        return Single.create<Boolean> { emitter: SingleEmitter<Boolean> ->
            this@RegisterInfoManager.subscribeRegisterInfo(
                uid,
                emitter
            )
        }
    }

    /**
     * An invalid uid gives an empty map. Without refresh it uses the cached map; otherwise it
     * fetches and reads the map the load stored.
     */
    fun registerStages(isRefresh: Boolean = true): Single<Map<String, Boolean>> {
        val uid = accountManager.sessionTimeout
        return if (!BaseUserInfo.isValidUid(uid)) {
            Single.just(emptyMap())
        } else if (!isRefresh && registerStageMap.containsKey(uid)) {
            Single.just(registerStageMap[uid])
        } else {
            requestRegisterInfo(uid).map { b: Boolean -> stagesForUser(uid, b) }
        }
    }

    private fun persistNeedRegisterInfo(b: Boolean) {
        val userId = accountManager.sessionTimeout
        GameStorage.getUserStore(userId).putBoolean("NEED_REGISTER_INFO", b)
    }

    /**
     * The flag parameter is not read; after a failed fetch no map was stored, so the result is
     * empty.
     */
    private fun stagesForUser(userId: Long, needRegisterInfo: Boolean): Map<String, Boolean> {
        return registerStageMap[userId] ?: return emptyMap()
    }

    /**
     * Example: two calls during one fetch each add an emitter, and only the first, seeing the flag
     * false, starts the request; the later succeed call answers both.
     */
    private fun subscribeRegisterInfo(userId: Long, emitter: SingleEmitter<Boolean>) {
        registerInfoSubject.observers.add(emitter)
        if (registerInfoSubject.isCompleted()) {
            return
        }
        registerInfoSubject.setCompleted(true)
        UserApi.fetchStageMap().subscribe({ onStagesLoaded(userId, it) }, { onStagesError(it) })
    }

    private fun onStagesLoaded(userId: Long, states: Map<String, Boolean>) {
        Logger.debug(TAG, "Register Stages: $states")
        // Only an explicit true counts; a missing key or false gives false.
        val needRegisterInfo = states["register_info"] == true
        needRegisterInfoMap[userId] = needRegisterInfo
        registerStageMap[userId] = states
        registerInfoSubject.setCompleted(false)
        registerInfoSubject.succeed(needRegisterInfo)
    }

    /**
     * A fetch error is reported to waiters as false, not as an error, and leaves both maps
     * unchanged.
     */
    private fun onStagesError(throwable: Throwable) {
        registerInfoSubject.setCompleted(false)
        registerInfoSubject.succeed(false)

    }
}
