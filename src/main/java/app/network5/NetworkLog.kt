/*
 * Writes debug or error log lines for finished network calls, and does nothing when the Logger is
 * not loggable.
 */
package app.network5

import com.android.volley.VolleyError
import logging.Logger
import org.json.JSONObject

object NetworkLog {
    const val TAG = "LudoNetwork"

    fun logResponse(response: JSONObject, url: String, method: String) {
        if (!Logger.isLoggable()) {
            return
        }
        // The result code comes from ret when present, otherwise from code, and is -1 when
        // missing. Only 0 logs at debug level; any other value logs as an error with the whole
        // response.
        val code = if (response.has("ret")) {
            response.optInt("ret", -1)
        } else {
            response.optInt("code", -1)
        }
        if (code == 0) {
            Logger.debug(
                TAG,
                "HTTP 200 $method $url onResponse: code = $code"
            )
        } else {
            Logger.error(
                TAG,
                "HTTP 200 $method $url onResponseError: code = $code \n$response"
            )
        }
    }

    fun logError(error: VolleyError?, url: String, method: String) {
        if (!Logger.isLoggable()) {
            return
        }
        // Status and body print as null when the error has no network response; body bytes are
        // decoded as UTF-8.
        val httpCode = error?.networkResponse?.statusCode
        Logger.error(
            TAG,
            "HTTP $httpCode $method $url onError: $error \n${
                error?.networkResponse?.data?.let {
                    String(
                        it
                    )
                }
            }"
        )
    }
}
