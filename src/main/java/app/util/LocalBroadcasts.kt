/*
 * Static wrappers around LocalBroadcastManager, bound to the application context from
 * AppContextHolder, so broadcasts reach only receivers in this process. A receiver registered here
 * has to be unregistered with the same instance to stop it receiving.
 */
package app.util

import android.content.BroadcastReceiver
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.context.AppContextHolder
import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic

object LocalBroadcasts {
    @JvmStatic
    fun register(receiver: BroadcastReceiver, filter: IntentFilter) {
        LocalBroadcastManager.getInstance(
            AppContextHolder.context
        )
            .registerReceiver(receiver, filter)
    }

    @JvmStatic
    fun sendIntent(intent: Intent) {
        LocalBroadcastManager.getInstance(
            AppContextHolder.context
        )
            .sendBroadcast(intent)
    }


    @JvmStatic
    @JvmOverloads
    fun sendActionWithExtras(action: String, extras: Bundle? = null) {
        val intent = Intent(action)
        // With null extras, a bare action intent is sent.
        if (extras != null) {
            intent.putExtras(extras)
        }
        sendIntent(intent)
    }

    @JvmStatic
    fun unregister(receiver: BroadcastReceiver) {
        LocalBroadcastManager.getInstance(
            AppContextHolder.context
        )
            .unregisterReceiver(receiver)
    }
}
