/*
 * Each event becomes a JSONObject with "name" and, only when data is non-null, "data". With a null
 * handler, events are dropped.
 */
package app.voice

import bridge.JsCallback
import org.json.JSONObject

/**
 * Forwards voice events to the handler as progress data.
 */
class ProgressListener(var handler: JsCallback<org.json.JSONObject>?) : VoiceEventSink {

    override fun onEvent(name: String, data: Any?) {
        handler?.let {
            val o = JSONObject()
            o.put("name", name)
            if (data != null) {
                o.put("data", data)
            }
            it.setProgressData(o)
        }
    }

}
