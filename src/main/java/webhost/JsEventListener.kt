/*
 * Callback that receives JSON events broadcast by EventDispatcher; the event may be null.
 */
package webhost

import org.json.JSONObject

interface JsEventListener {
    fun onEvent(event: JSONObject?)
}
