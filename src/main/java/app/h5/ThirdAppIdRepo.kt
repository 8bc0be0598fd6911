/*
 * Fetches third-party jump parameters from the account endpoint, keeps them in two in-memory
 * fields, and forwards string lookups to RemoteConfig. When the response code is 0,
 * requestThirdAppId stores the data object in both fields, then calls back. Any other code, or an
 * error, calls back with null and leaves the fields untouched. Both loaders return their field
 * directly when it is set, and otherwise trigger a request. clearCache resets only the latest
 * copy, so the cached one survives.
 */
package app.h5

import android.annotation.SuppressLint
import app.network2.BaseApiClient
import app.network2.postRequest
import app.rx.observeFlowableOnMain
import net.prilenor.RequestPayload
import org.json.JSONObject

/**
 * 请求 getthirdappid 接口，缓存第三方跳转参数。
 */
object ThirdAppIdRepo {
    const val THIRD_APP_ID_PATH = "/api/user/v1/account/getthirdappid"
    @JvmField
    var cachedThirdAppId: JSONObject? = null
    @JvmField
    var latestThirdAppId: JSONObject? = null
    /**
     * UrlResolver.mergeQueryParams reads third-party URLs through getString, and so through this
     * store.
     */
    @JvmField
    var configStore: RemoteConfig = RemoteConfig

    @SuppressLint("CheckResult")
    fun requestThirdAppId(callback: ResultCallback<JSONObject?>? = null) {
        val req = RequestPayload().toJsonObject()
        val flowable = BaseApiClient.getInstance().getApi()
            .postRequest(THIRD_APP_ID_PATH, req)
        observeFlowableOnMain(flowable)
            .subscribe({ result ->
                if (result.optInt("code", -1) == 0) {
                    val data = result.optJSONObject("data")
                    cachedThirdAppId = data
                    latestThirdAppId = data
                    callback?.onResult(data)
                } else {
                    callback?.onResult(null)
                }
            }, { _ ->
                callback?.onResult(null)
            })
    }

    fun loadCachedThirdAppId(callback: ResultCallback<JSONObject?>?) {
        val cached = cachedThirdAppId
        // A null callback always falls through to a network request, even when a cached value
        // exists.
        if (cached != null && callback != null) {
            callback.onResult(cached)
            return
        }
        requestThirdAppId(callback)
    }

    fun clearCache() {
        this.latestThirdAppId = null
    }

    fun updateConfig(config: JSONObject?) {
        configStore.setConfig(config)
    }

    fun loadLatestThirdAppId(callback: ResultCallback<JSONObject?>?) {
        val latest = latestThirdAppId
        if (latest != null && callback != null) {
            callback.onResult(latest)
            return
        }
        requestThirdAppId(callback)
    }

    fun getString(key: String, defaultValue: String? = null): String? {
        return configStore.getString(key, defaultValue)
    }
}
