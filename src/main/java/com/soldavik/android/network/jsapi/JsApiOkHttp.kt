/*
 * Carries HTTP requests from a WebView script to OkHttp. sendHttpRequest reads a JSON argument
 * object, builds headers and a body through JsApiHelper, picks a client (with a different call
 * timeout if one is asked for), and enqueues the call asynchronously. ResponseCallback turns the
 * outcome into JSON through responseToJson and replies through the ValueCallback, as {code: 0,
 * data} or {code: -1, error}. Binary bodies cross in both directions as Latin-1 strings, one char
 * per byte, through ByteStrings. The client is read from a Supplier each time httpClient is
 * accessed.
 */
package com.soldavik.android.network.jsapi

import android.util.Base64
import android.webkit.JavascriptInterface
import android.webkit.ValueCallback
import androidx.annotation.Keep
import androidx.core.util.Supplier
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import app.network3.HttpClientHolder
import java.io.IOException
import java.util.Locale
import java.util.concurrent.TimeUnit
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Headers
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okhttp3.internal.http.HttpMethod
import org.json.JSONArray
import org.json.JSONObject

open class JsApiOkHttp(private val okHttpClientSupplier: Supplier<OkHttpClient>) {

    // The holder's shared instance and its public client (instance and client are private).
    constructor() : this({ HttpClientHolder.getSharedInstance().client_ })

    /**
     * Wraps a fixed client, so the supplier returns this same instance for every request.
     */
    constructor(okHttpClient: OkHttpClient) : this({ okHttpClient })

    /**
     * Exposed to the WebView JavaScript bridge and kept from shrinking. It replies through
     * callback either right away on bad input or later from ResponseCallback.
     */
    @JavascriptInterface
    @Keep
    open fun sendHttpRequest(args: JSONObject, callback: ValueCallback<JSONObject?>) {
        val url = args.optString("url")
        // optString gives "" for a missing url, so a missing and an empty url both end here. A
        // malformed url instead fails in requestBuilder.url and is reported by the catch.
        if (url.isNullOrEmpty()) {
            JsApiHelper.respondWithError(callback, IllegalArgumentException("IllegalArgumentException: url is invalid"))
            return
        }

        // A blank or missing method falls back to GET; any other value is trimmed and upper-cased,
        // e.g. " post " becomes POST.
        val method = args.optString("method", "GET").trim().let { if (it.isEmpty()) "GET" else it.uppercase(Locale.ROOT) }

        val requestHeaders = JsApiHelper.buildHeaders(args)
        val requestBuilder = Request.Builder()

        try {
            requestBuilder.url(url)
            requestBuilder.headers(requestHeaders)

            // The body is built only for methods OkHttp allows a body on, so GET and HEAD never
            // get one.
            if (HttpMethod.permitsRequestBody(method)) {
                val (requestBody, requestMediaType) = JsApiHelper.buildRequestBody(args, requestHeaders["Content-Type"])

                // When no usable data was given, for example a base64 payload that failed to
                // decode, methods that need a body such as POST or PUT get an empty one with the
                // derived media type. Methods like DELETE are sent without one.
                val finalRequestBody = requestBody ?: if (HttpMethod.requiresRequestBody(method)) {
                    "".toRequestBody(requestMediaType)
                } else {
                    null
                }

                if (finalRequestBody != null) {
                    // The body already carries a media type taken from dataType, the shape of the
                    // data or this header. OkHttp sets Content-Type from the body, so the body's
                    // type decides what is sent.
                    requestBuilder.removeHeader("Content-Type")
                }

                requestBuilder.method(method, finalRequestBody)
            } else {
                requestBuilder.method(method, null)
            }
        } catch (ex: Exception) {
            JsApiHelper.respondWithError(callback, ex)
            return
        }

        val defaultClient = httpClient
        // A missing or negative timeout keeps the shared client. Any other value that differs from
        // the client's call timeout builds a derived client. For example, 5000 against a default
        // of 0 gives a 5 s call timeout, and 0 against a nonzero default turns the call timeout
        // off.
        val timeoutMillis = args.optInt("timeout", -1)
        val client = if (timeoutMillis < 0 || timeoutMillis == defaultClient.callTimeoutMillis) {
            defaultClient
        } else {
            defaultClient.newBuilder().callTimeout(timeoutMillis.toLong(), TimeUnit.MILLISECONDS).build()
        }

        val finalCall = client.newCall(requestBuilder.build())
        val responseType = args.optString("responseType")
        // Enqueued through the Firebase Performance OkHttp wrapper so the call is measured. The
        // callback then runs on OkHttp's background threads, not on the calling thread.
        FirebasePerfOkHttpClient.enqueue(finalCall, ResponseCallback(callback, responseType))
    }

    /**
     * Reads the supplier on every access; sendHttpRequest reads it once, so a single client serves
     * the whole request.
     */
    val httpClient: OkHttpClient
        get() = okHttpClientSupplier.get()

    /**
     * Turns a finished call into a reply and closes the response body on both the success path and
     * the read-failure path.
     */
    internal class ResponseCallback(private val callback: ValueCallback<JSONObject?>, private val responseType: String?) : Callback {

        override fun onFailure(call: Call, ex: IOException) {
            JsApiHelper.respondWithError(callback, ex)
        }

        override fun onResponse(call: Call, response: Response) {
            // Reading the body can fail partway, for example when the connection drops; that is
            // sent as an error reply instead of a partial response.
            val responseJson = try {
                JsApiHelper.responseToJson(response, responseType)
            } catch (ex: IOException) {
                response.body?.close()
                JsApiHelper.respondWithError(callback, ex)
                return
            }

            response.body?.close()

            JsApiHelper.respondWithData(callback, responseJson)
        }
    }

    private object ByteStrings {
        /**
         * base64 字符串 转码为 字节数组
         */
        @JvmStatic
        fun decodeBase64(base64str: String): ByteArray {
            // Base64.DEFAULT tolerates line breaks. Malformed input throws
            // IllegalArgumentException, which buildRequestBody catches.
            return Base64.decode(base64str.toByteArray(), Base64.DEFAULT)
        }

        /**
         * 字节数组 按 Latin-1 转为 字符串
         */
        @JvmStatic
        fun toLatin1String(byteArray: ByteArray): String {
            // Maps each byte to the char with the same unsigned value, so n chars stand for n
            // bytes; for example, byte -1 becomes U+00FF.
            val characters = CharArray(byteArray.size)
            var j = 0
            for (byteValue in byteArray) {
                characters[j++] = (byteValue.toInt() and 0xFF).toChar()
            }

            return characters.concatToString()
        }

        /**
         * 字符串 按 Latin-1 转为 字节数组
         */
        @JvmStatic
        fun latin1ToBytes(s: String): ByteArray {
            // The inverse of toLatin1String. It keeps only the low 8 bits of each char, so chars
            // above U+00FF lose data; for example, U+0141 becomes 0x41.
            val byteArray = ByteArray(s.length)
            for (i in s.indices) {
                byteArray[i] = (s[i].code and 0xFF).toByte()
            }

            return byteArray
        }
    }

    private object JsApiHelper {
        /**
         * 将结果写入到 callback 中
         */
        @JvmStatic
        fun respondWithData(callback: ValueCallback<JSONObject?>, data: JSONObject?) {
            // A null data leaves the key out, because org.json's put removes the mapping when the
            // value is null.
            val result = JSONObject()
            result.put("code", 0)
            result.put("data", data)

            callback.onReceiveValue(result)
        }

        @JvmStatic
        fun respondWithError(callback: ValueCallback<JSONObject?>, error: Throwable, code: Int = -1) {
            // The error object names the exception's class, so a script can tell, for example, a
            // SocketTimeoutException from an IllegalArgumentException.
            val result = JSONObject()
            result.put("code", code)
            val errorJson = JSONObject()
            errorJson.put("name", "Error")
            errorJson.put("message", error.message)
            errorJson.put("exception", error.javaClass.canonicalName)
            result.put("error", errorJson)

            callback.onReceiveValue(result)
        }

        @JvmStatic
        fun buildRequestBody(args: JSONObject, contentType: String?): Pair<RequestBody?, MediaType?> {
            val dataType = args.optString("dataType")

            // The payload key is taken from data first, then postContent, then body. A key that is
            // present but holds JSON null still wins, and the request then has no body.
            val data = when {
                args.has("data") -> args.opt("data")
                args.has("postContent") -> args.opt("postContent")
                else -> args.opt("body")
            }

            // The order decides the type. An explicit json or text dataType comes first, then
            // JSON-shaped data, then the caller's Content-Type, then the binary dataTypes. For
            // example, data {"a":1} with Content-Type text/plain is still sent as
            // application/json.
            val info = when {
                dataType == "json" -> "application/json"
                dataType == "text" -> "text/plain"
                data is JSONObject || data is JSONArray -> "application/json"
                !contentType.isNullOrEmpty() -> contentType
                dataType == "base64" || dataType == "binary" -> "application/octet-stream"
                else -> null
            }

            // With no type at all the body is text/plain. A type that cannot be parsed, such as
            // one with no slash, falls back to application/json.
            val mediaType = when {
                info.isNullOrEmpty() -> "text/plain"
                else -> info
            }.toMediaTypeOrNull() ?: "application/json".toMediaType()

            val requestBody = when {
                // opt returns null for an absent key and JSONObject.NULL for an explicit null;
                // either one means no body.
                data == null || data == JSONObject.NULL -> null
                else -> {
                    val text = data.toString()
                    when (dataType) {
                        "base64" -> try {
                            ByteStrings.decodeBase64(text).toRequestBody(mediaType)
                        } catch (ex: Exception) {
                            // A bad base64 payload becomes no body rather than an error;
                            // sendHttpRequest then substitutes an empty body only if the method
                            // requires one.
                            null
                        }

                        "binary" -> ByteStrings.latin1ToBytes(text).toRequestBody(mediaType)

                        else -> text.toRequestBody(mediaType)
                    }
                }
            }

            // The media type is returned even when there is no body, so the caller can type the
            // empty body it may create.
            return Pair(requestBody, mediaType)
        }

        @JvmStatic
        fun buildHeaders(args: JSONObject): Headers {
            // Entries from header and from headers are both added, so a name given in each is sent
            // twice rather than replaced.
            val headerBuilder = Headers.Builder()

            val optHeader = args.opt("header")
            if (optHeader != null) {
                addHeaders(headerBuilder, optHeader)
            }

            val optHeaders = args.opt("headers")
            if (optHeaders != null) {
                addHeaders(headerBuilder, optHeaders)
            }

            return headerBuilder.build()
        }

        @JvmStatic
        @Throws(IOException::class)
        fun responseToJson(response: Response, responseType: String?): JSONObject {
            val responseJson = JSONObject()
            // ok starts false and becomes true only for a 2xx status. status, statusText and
            // headers are filled in for every response.
            responseJson.put("url", response.request.url.toString())
            responseJson.put("ok", false)
            responseJson.put("status", response.code)
            responseJson.put("statusText", response.message)
            responseJson.put("headers", headersToJson(response.headers))

            val responseBody = response.body
            // Any status other than 2xx keeps its body, read as text, under responseText.
            if (response.isSuccessful) {
                responseJson.put("ok", true)

                if (responseBody != null) {
                    val mediaType = responseBody.contentType()

                    val mediaMainType = mediaType?.type
                    val responseTypeText = mediaType?.subtype

                    val headerType = mediaType?.toMimeString()

                    if (mediaMainType == "text") {
                        responseJson.put("responseText", responseBody.string())
                    } else if (mediaMainType == "image" || mediaMainType == "video" || mediaMainType == "audio" || "application/octet-stream" == headerType) {
                        val byteArray = responseBody.bytes()
                        responseJson.put("responseBinary", ByteStrings.toLatin1String(byteArray))
                    } else if (responseType == "json" || responseType == "text" || responseTypeText == "json" || "application/x-www-form-urlencoded" == headerType) {
                        responseJson.put("responseText", responseBody.string())
                    } else {
                        val bytes = responseBody.bytes()
                        responseJson.put("responseBinary", ByteStrings.toLatin1String(bytes))
                    }
                } else {
                    responseJson.put("responseText", null)
                }
            } else {
                val errorMessage = responseBody?.string()
                responseJson.put("responseText", errorMessage)
            }

            return responseJson
        }

        /**
         * Flattens the headers into [name, value] pairs, one pair for each value, so two
         * Set-Cookie headers give two entries. Null headers give an empty array.
         */
        @JvmStatic
        fun headersToJson(headers: Headers?): JSONArray {
            val headersJson = JSONArray()
            if (headers != null) {
                for (headerName in headers.names()) {
                    headers.values(headerName).forEach { headerValue ->
                        val warnJson = JSONArray()
                        warnJson.put(headerName)
                        warnJson.put(headerValue)

                        headersJson.put(warnJson)
                    }
                }
            }

            return headersJson
        }

        /**
         * Takes either an object mapping name to value, or an array whose items are "Name: value"
         * strings or [name, value1, value2, ...] arrays; any other shape is ignored. Entries that
         * OkHttp rejects, such as names containing spaces, are skipped silently.
         */
        private fun addHeaders(headers: Headers.Builder, data: Any) {
            if (data is JSONObject) {
                val keys = data.keys()
                while (keys.hasNext()) {
                    val key = keys.next()
                    // optString turns numbers and booleans into strings; empty values are skipped.
                    val value = data.optString(key)
                    if (!value.isNullOrEmpty()) {
                        try {
                            headers.add(key, value)
                        } catch (_: Exception) {
                        }
                    }
                }
            } else if (data is JSONArray) {
                for (i in 0 until data.length()) {
                    when (val header = data.opt(i)) {
                        is String -> {
                            // A string without a colon is dropped. OkHttp splits at the first
                            // colon and trims the value, so "X-A: b:c" gives X-A with the value
                            // b:c.
                            if (header.contains(':')) {
                                try {
                                    headers.add(header.trim())
                                } catch (_: Exception) {
                                }
                            }
                        }

                        is JSONArray -> {
                            // Needs a name plus at least one value, and each later element becomes
                            // its own header. For example, ["X-A", 1, null, "b"] adds X-A: 1 and
                            // X-A: b.
                            if (header.length() > 1) {
                                val key = header.opt(0)
                                if (key is String && key.isNotEmpty()) {
                                    for (j in 1 until header.length()) {
                                        val v = header.opt(j)
                                        if (v != null && JSONObject.NULL != v) {
                                            try {
                                                headers.add(key, v.toString())
                                            } catch (_: Exception) {
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        /**
         * Rebuilds type/subtype without parameters, so octet-stream with a charset parameter still
         * matches the exact comparison in responseToJson.
         */
        private fun MediaType.toMimeString(): String {
            val mainType = this.type
            if (mainType.isNullOrEmpty()) {
                return ""
            }

            val subType = this.subtype
            return "$mainType/${subType ?: ""}"
        }
    }
}
