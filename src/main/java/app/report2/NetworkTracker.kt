package app.report2

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network

/**
 * Follows the device's network channel for the report manager: uploads pause while offline and
 * resume when a network comes back.
 */
internal object NetworkTracker {

    fun init(context: Context) {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return
        cm.registerDefaultNetworkCallback(object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) = ReportManager.setNetworkAvailable(true)
            override fun onLost(network: Network) = ReportManager.setNetworkAvailable(false)
        })
    }
}
