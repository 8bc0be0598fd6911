/*
 * Loads gift and prop lists from the mall endpoints and keeps the gift list in GameStorage
 * together with its save time. loadGifts serves the stored copy first. It posts a network request
 * when that copy is missing or at least an hour old, and onGiftDataLoaded writes the reply back
 * through cacheGiftData before handing it to the callback. fetchPropData is a separate one-shot
 * request that reduces the reply to its first prop on the main thread.
 */
package app.gift

import account.AccountHolder
import android.annotation.SuppressLint
import app.bean.PropInfoBean
import app.bean.PropListBean
import app.headers.ClientInitializer
import app.json.JsonUtils
import app.network2.RequestApi
import app.rx.observeFlowableOnMain
import app.storage2.GameStorage
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import logging.Logger
import org.json.JSONObject

object GiftApi {

    const val PROP_LIST_URL = "/mall/api/v1/prop/list"
    const val GIFT_LIST_URL = "/mall/api/v1/gift/list"

    private fun firstProp(propListBean: PropListBean): PropInfoBean? {
        // Null or empty props give null; otherwise the first entry's prop is returned, which may
        // itself be null.
        return if (propListBean.props?.size ?: 0 > 0) propListBean.props?.get(0)?.prop else null
    }

    fun fetchPropData(business: String): Observable<PropInfoBean?> {
        val param = JSONObject().apply {
            put("business", business)
        }

        return RequestApi.postDefaults(ClientInitializer.createApi(PropListBean::class.java), GIFT_LIST_URL, param)
            .map { firstProp(it) }
            .observeOn(AndroidSchedulers.mainThread())
    }

    private fun fetchGiftDataFromCache(): PropListBean? {
        val cachedGiftContent = GameStorage.getStore().decodeString(GIFT_CACHE_KEY)
        // Missing and empty stored strings both count as having no cache.
        if (cachedGiftContent.isNullOrEmpty()) {
            return null
        }
        return JsonUtils.fromJson2(cachedGiftContent, PropListBean::class.java)
    }

    fun cacheGiftData(jsonString: String) {
        // Both keys are written in one call, so the save time matches the stored JSON that
        // loadGifts checks.
        GameStorage.getStore().encode(GIFT_CACHE_KEY, jsonString)
        GameStorage.getStore().encode(GIFT_SAVE_TIME_KEY, System.currentTimeMillis())
    }

    @SuppressLint("CheckResult")
    fun loadGifts(callback: (PropListBean?)->Unit) {
        // A cached list reaches the callback at once. If it is stale, the network result follows,
        // so the callback can run twice, the second time with null on failure.
        fetchGiftDataFromCache()?.let {
            callback.invoke(it)
            Logger.i("GiftApi", "load gift data from cache")
            val lastSave = GameStorage.getStore().decodeLong(GIFT_SAVE_TIME_KEY)
            // 1小时的缓存
            val isCacheFresh = (System.currentTimeMillis() - lastSave) < 3600000L
            if (isCacheFresh) return
        }

        val param = JSONObject().apply {
            put("user_id", AccountHolder.currentUserId)
            put("main_class", 2000)
            put("sub_class", 2002)
        }
        RequestApi.postDefaults(ClientInitializer.getDefaultApi(), PROP_LIST_URL, param)
            .observeFlowableOnMain()
            .subscribe({
                onGiftDataLoaded(callback, it)
            }, {
                onGiftLoadError(callback, it)
            })
    }

    private fun onGiftDataLoaded(callback: (PropListBean?)->Unit, jsonObject: JSONObject) {
        val dataString = jsonObject.toString()
        // The raw response is stored before parsing, so the next loadGifts reads exactly what the
        // server sent.
        cacheGiftData(dataString)
        val data = JsonUtils.fromJson2(dataString, PropListBean::class.java)
        callback.invoke(data)
        Logger.i("GiftApi", "load gift data from network")
    }

    private fun onGiftLoadError(callback: (PropListBean?)->Unit, throwable: Throwable) {
        callback.invoke(null)
    }

    const val GIFT_CACHE_KEY = "key_gift_list_data"
    const val GIFT_SAVE_TIME_KEY = "key_gift_list_save_time"


}
