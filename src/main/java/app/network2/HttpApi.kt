/*
 * Abstract request API whose get and post wrap sendRequest with the method string fixed. get
 * always sends a null body.
 */
package app.network2

import io.reactivex.Observable
import org.json.JSONObject

abstract class HttpApi<T> {

    abstract fun sendRequest(
            method: String,
            url: String,
            body: JSONObject? = null,
            query: Map<String, Any>? = null,
            headers: Map<String, String>? = null
    ): Observable<T>

    /**
     * Adds Java overloads, so Java callers can leave out the trailing defaulted arguments.
     */
    @JvmOverloads
    fun get(api: String, query: Map<String, Any>? = null,
                   headers: Map<String, String>? = null): Observable<T> {
        return sendRequest("GET", api, null, query, headers)
    }

    @JvmOverloads
    fun post(api: String, body: JSONObject? = null, query: Map<String, Any>? = null,
                    headers: Map<String, String>? = null): Observable<T> {
        return sendRequest("POST", api, body, query, headers)
    }
}
