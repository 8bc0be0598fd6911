/*
 * Sends a request through the client's raw API and maps each JSON response to DATA. parseResponse
 * calls the converter only when the status code is zero. It throws ClientNetworkError when the
 * code is nonzero or the converter returns null.
 */
package app.network5

import app.network2.BaseApiClient
import app.network2.RequestApi
import com.soldavik.android.network.exception.ClientNetworkError
import io.reactivex.Observable
import org.json.JSONObject

/**
 * 需要转换器的请求
 *
 */
open class ConvertingRequest<DATA>(
    val converter: (data: JSONObject) -> DATA?,
    val client: BaseApiClient
) : RequestApi<DATA>() {

    fun parseResponse(response: JSONObject): DATA {
        var code: Int = response.optInt("code", -1)
        // A ret field overrides code. With neither field present the code is -1, which counts as
        // failure.
        if (response.has("ret")) {
            code = response.optInt("ret", -1)
        }
        val data: DATA? = if (code == 0) {
            converter(response)
        } else {
            null
        }
        if (data != null) {
            return data
        } else {
            // Also reached with code 0 when the converter returns null, so the error then carries
            // code 0.
            val message: String = response.optString("msg", "No data")
            val exception = ClientNetworkError(code, message)
            exception.clientMsg = response.optJSONObject("client_msg")
            throw exception
        }
    }

    override fun sendRequest(
        method: String,
        url: String,
        body: JSONObject?,
        query: Map<String, Any>?,
        headers: Map<String, String>?
    ): Observable<DATA> {
        return this.client.raw().sendRequest(method, url, body, query, headers).map { response ->
            parseResponse(response)
        }
    }
}
