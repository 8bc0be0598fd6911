/*
 * Wraps two POST endpoints as Observables. One asks whether the user has recharged before and
 * reduces the JSON reply to a Boolean. The other sends an empty body and has the reply mapped into
 * FreeCoinInfo. Both results pass through observeOnMain before being returned.
 */
package app.coin

import app.headers.ClientInitializer
import app.rx.observeOnMain
import app.network2.postRequest
import io.reactivex.Observable
import org.json.JSONObject

internal object RechargeApi {

    const val IS_FIRST_RECHARGE_PATH = "/api/app/game-recharge/v1/recharge/user/is_first"
    const val FREE_HEART_EXPIRE_PATH = "/api/app/assets/v1/heart/free_heart_expire_tips"
    private val client = ClientInitializer

    fun queryIsFirstRecharge(): Observable<Boolean> {
        val body = JSONObject().apply {
            put("product_assets_type", 3)
        }
        // Any upstream failure reaches callers as a plain false rather than as an error.
        return client.getApi()
            .postRequest(IS_FIRST_RECHARGE_PATH, body)
            .map { json -> parseIsFirst(json) }
            .onErrorReturn { returnFalseOnError() }
            .observeOnMain()
    }

    /**
     * 查询即将过期的免费心心信息
     * @return FreeCoinInfo
     */
    fun queryFreeHeartExpireTips(): Observable<FreeCoinInfo> {
        val body = JSONObject()
        return client.createApi(FreeCoinInfo::class.java)
            .postRequest(FREE_HEART_EXPIRE_PATH, body)
            .observeOnMain()
    }

    /**
     * True only when code is 0 and data.is_first is true. A reply of {"code":0} with no data
     * object gives null here and so false, as does any nonzero code.
     */
    private fun parseIsFirst(json: JSONObject): Boolean {
        val code = json.optInt("code", -1)
        val isFirst = json.optJSONObject("data")?.optBoolean("is_first")
        return code == 0 && isFirst == true
    }

    private fun returnFalseOnError(): Boolean = false
}
