/*
 * Forwards activity results with request code 257 to registered listeners in registration order,
 * and removes one-shot listeners once they have been called.
 */
package app.result

import android.app.Activity
import android.content.Context
import android.content.Intent
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.jvm.JvmStatic
import app.lifecycle.EventListener

object ActivityResultHub : EventListener {

    private val listeners = CopyOnWriteArrayList<ActivityResultListener>()

    @JvmStatic
    fun getInstance(): ActivityResultHub = this

    override fun onContextAttached(context: Context?) = Unit

    override fun onActivityResult(activity: Activity?, requestCode: Int, resultCode: Int, data: Intent?) {
        // Results with any other request code are ignored, so listeners here only ever see 257.
        if (requestCode != 257) {
            return
        }
        // One-shot wrappers are collected during the pass and removed afterwards. The
        // copy-on-write list iterates over a snapshot, so a listener added during dispatch is
        // first called on the next result.
        val toRemove = mutableSetOf<ActivityResultListener>()
        listeners.forEach { listener ->
            listener.onResult(requestCode, resultCode, data)
            if (listener is OneShotResultListener) {
                toRemove.add(listener)
            }
        }
        if (toRemove.isNotEmpty()) {
            listeners.removeAll(toRemove)
        }
    }

    fun addListener(listener: ActivityResultListener, once: Boolean = false) {
        listeners.add(if (once) OneShotResultListener(listener) else listener)
    }

    fun removeListener(listener: ActivityResultListener) {
        listeners.remove(listener)
    }
}
