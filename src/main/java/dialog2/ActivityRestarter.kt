package dialog2

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import network.NetworkUtil

/**
 * The network error dialog of a screen (NetworkErrorDialog): prepareRestart dismisses it, restart
 * shows it while the screen is alive and the network is down.
 */
object ActivityRestarter {
    @JvmStatic
    fun prepareRestart(activity: Activity?) {
        NetworkErrorDialog.dismissDialog(activity as? FragmentActivity)
    }

    @JvmStatic
    fun restart(activity: Activity?) {
        if (activity is FragmentActivity && !NetworkUtil.isActivityBusy(activity)) {
            NetworkErrorDialog.showDialog(activity)
        }
    }
}
