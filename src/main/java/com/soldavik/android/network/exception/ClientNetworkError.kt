/*
 * An IOException that carries a numeric error code and an optional JSON block of client-facing
 * messages. It can be built directly or parsed from a server JSON reply by fromJson. The companion
 * also unwraps it from a thrown exception and picks the locale that messageIn uses to read the
 * message.
 */
package com.soldavik.android.network.exception

import android.content.Context
import app.context.AppContextHolder
import app.locale.LocalizedText
import java.io.IOException
import java.util.Locale
import app.locale2.ContextWrapperHelper
import org.json.JSONObject

class ClientNetworkError : IOException {

    /**
     * Stays -1 unless a code is passed in or fromJson finds one.
     */
    var code: Int

    var clientMsg: JSONObject? = null

    constructor() {
        code = -1
    }

    constructor(errorCode: Int, message: String?) : super(message) {
        code = errorCode
    }

    constructor(message: String?, cause: Throwable?) : super(message, cause) {
        code = -1
    }

    constructor(cause: Throwable?) : super(cause) {
        code = -1
    }

    /**
     * True only when clientMsg is set and holds at least one key.
     */
    fun hasClientMsg(): Boolean = clientMsg?.length()?.let { it > 0 } ?: false

    fun messageIn(locale: Locale = getLocale()): String? {
        return LocalizedText.lookupText(locale.language, clientMsg)
    }

    companion object {
        @JvmStatic val factory get() = this


        /**
         * Looks one level deep, at the throwable itself and then its direct cause; anything nested
         * deeper returns null.
         */
        @JvmStatic
        fun fromThrowable(throwable: Throwable): ClientNetworkError? {
            return if (throwable is ClientNetworkError) {
                throwable
            } else if (throwable.cause is ClientNetworkError) {
                throwable.cause as ClientNetworkError
            } else {
                null
            }
        }

        @JvmStatic
        fun fromJson(json: JSONObject): ClientNetworkError {
            // optString gives "" when msg is absent, so the message is empty rather than null.
            val msgText: String? = json.optString("msg")
            val clientMsgJson: JSONObject? = json.optJSONObject("client_msg")
            val errorCode: Int = json.optInt("code", -1)
            return ClientNetworkError(errorCode, msgText).also { it.clientMsg = clientMsgJson }
        }

        @JvmStatic
        fun getLocale(context: Context = AppContextHolder.applicationContext): Locale = ContextWrapperHelper.instance.localeOf(context) ?: Locale.getDefault()
    }
}
