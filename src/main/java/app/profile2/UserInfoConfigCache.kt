/*
 * Holds one in-memory copy of the profile edit config from ConfigRepository and hands out its
 * option lists by key. A fetch starts the first time the object is used. Each load call answers
 * from the copy when it exists; otherwise it starts its own fetch and calls back once that fetch
 * succeeds or fails. After a failure the copy stays null, so the callback receives null.
 */
package app.profile2

import android.annotation.SuppressLint
import account.UserSelectItem
import app.model.InterestPage
import app.model.UserEditConfig
import app.model.ConfigRepository
import app.rx.RxExtensions
import logging.Logger

object UserInfoConfigCache {

    private val TAG = "UserInfoEditConfig"
    /**
     * Null until a fetch succeeds; each later successful fetch replaces it.
     */
    private var cachedUserInfo: UserEditConfig? = null

    init {
        fetchUserInfo()
    }

    private fun storeUserInfo(function: (() -> Unit)?, userInfo: UserEditConfig) {
        cachedUserInfo = userInfo
        function?.invoke()
    }

    /**
     * The callback still runs after an error so callers are not left waiting; they then read the
     * still-null cache.
     */
    private fun onFetchError(function: (() -> Unit)?, e: Throwable) {
        Logger.error(TAG, e.message)
        function?.invoke()
    }


    /**
     * The returned list is read from the cache at return time, so it is null if no fetch has
     * stored a copy by then; the editors rely on the callback instead.
     */
    fun loadReligions(next : (List<UserSelectItem>?) -> Unit) : List<UserSelectItem>? {
        if (cachedUserInfo == null) {
            fetchUserInfo {
                val list = cachedUserInfo?.selectItemList?.get("religion")
                next(list)
            }
        } else {
            val list = cachedUserInfo?.selectItemList?.get("religion")
            next(list)
        }

        return cachedUserInfo?.selectItemList?.get("religion")
    }

    fun loadConstellations(next : (List<UserSelectItem>?) -> Unit) : List<UserSelectItem>? {
        if (cachedUserInfo == null) {
            fetchUserInfo{
                val list = cachedUserInfo?.selectItemList?.get("constellation")
                next(list)
            }
        } else {
            val list = cachedUserInfo?.selectItemList?.get("constellation")
            next(list)
        }

        return cachedUserInfo?.selectItemList?.get("constellation")
    }

    /**
     * Unlike the list loaders, next is optional; without it the call only reads the map or starts
     * a fetch.
     */
    fun loadAllConfigs(next : ((Map<String, InterestPage>?) -> Unit)? = null) : Map<String, InterestPage>? {
        if (cachedUserInfo == null) {
            fetchUserInfo {
                next?.invoke(cachedUserInfo?.interestInfoMap)
            }
        } else {
            next?.invoke(cachedUserInfo?.interestInfoMap)
        }
        return cachedUserInfo?.interestInfoMap
    }

    fun loadEducations(next : (List<UserSelectItem>?) -> Unit) : List<UserSelectItem>? {
        if (cachedUserInfo == null) {
            fetchUserInfo {
                val list = cachedUserInfo?.selectItemList?.get("education")
                next(list)
            }
        } else {
            val list = cachedUserInfo?.selectItemList?.get("education")
            next(list)
        }

        return cachedUserInfo?.selectItemList?.get("education")
    }


    @SuppressLint("CheckResult")
    private fun fetchUserInfo(next : (()-> Unit)? = null) {
        // Overlapping calls each start their own fetch, and the last one to succeed is the copy
        // kept.
        RxExtensions.observeFlowableOnMain(ConfigRepository.fetchSelectItemConfig()).subscribe({
            storeUserInfo(next, it)
        }, {
            onFetchError(next, it)
        })
    }

}
