/*
 * Broadcasts JSON events to listeners held by weak references, so registering does not keep a
 * listener alive; cleared references are skipped but remain in the list.
 */
package webhost

import java.lang.ref.Reference
import java.lang.ref.WeakReference
import org.json.JSONObject

object EventDispatcher {

    private val listeners = mutableListOf<Reference<JsEventListener>>()

    fun addListener(listener: JsEventListener) {
        listeners += WeakReference(listener)
    }

    fun dispatchEvent(event: JSONObject) {
        // Iterates a copy, so a listener may register another listener during dispatch without a
        // concurrent modification error.
        listeners.toList().forEach { ref ->
            ref.get()?.onEvent(event)
        }
    }
}
