/*
 * Wraps a JS callback and pushes it a {"name", "data"} object as progress data; nothing is sent
 * when callback is null.
 */
package app.longconnection

import bridge.JsCallback
import org.json.JSONObject

class EventHandler(var callback: JsCallback<JSONObject>?) {

    fun dispatch(name: String, data: Any?) {
        callback?.setProgressData(JSONObject().apply {
            put("name", name)
            put("data", data)
        })
    }
}
