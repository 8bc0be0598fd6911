/*
 * Reads chat price, call price and a hide-call flag from optional JSON, giving empty strings or
 * false when the JSON is null.
 */
package app.approach

import org.json.JSONObject

class PriceInfo(val data: JSONObject?) {
    val chatPrice: String
        get() = data?.optString("chat_price") ?: ""

    val callPrice: String
        get() = data?.optString("call_price") ?: ""

    val isCallButtonHidden: Boolean
        get() = data?.optBoolean("hide_call_btn") == true
}
