package app.lifecycle

import android.app.Activity

/** Hears the app go to the background (status 1) or come to the foreground (status 2). */
interface ActivityStatusListener {
    fun onStatusChanged(currentActivity: Activity?, status: Int)
}
