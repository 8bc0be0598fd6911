package app.network2

import io.reactivex.Observable
import org.json.JSONObject

// Call forms of HttpApi.get/post that callers use under other names.

fun <T> HttpApi<T>.postDefaults(
    api: String,
    body: JSONObject? = null,
    query: Map<String, Any>? = null,
    headers: Map<String, String>? = null
): Observable<T> = post(api, body, query, headers)

fun <T> HttpApi<T>.postRequest(
    api: String,
    body: JSONObject? = null,
    query: Map<String, Any>? = null,
    headers: Map<String, String>? = null
): Observable<T> = post(api, body, query, headers)

fun <T> HttpApi<T>.getDefaults(
    api: String,
    query: Map<String, Any>? = null,
    headers: Map<String, String>? = null
): Observable<T> = get(api, query, headers)

fun <T> HttpApi<T>.getRequest(
    api: String,
    query: Map<String, Any>? = null,
    headers: Map<String, String>? = null
): Observable<T> = get(api, query, headers)
