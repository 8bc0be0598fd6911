package l0

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import app.context.AppContextHolder

/** The device's connection as the code the app sends ("nc"): 0 none, 1 wifi, 2 mobile (as JsBridgeHandler reports it). */
object NetworkType {
    @JvmStatic
    val networkCode: Int
        get() {
            val cm = AppContextHolder.getContext().getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
                ?: return 0
            val caps = cm.getNetworkCapabilities(cm.activeNetwork) ?: return 0
            return when {
                caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> 1
                caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> 2
                else -> 0
            }
        }
}
