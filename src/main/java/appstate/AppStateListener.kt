package appstate

import android.app.Activity

/** Hears the app go to the background (status 1) or come to the foreground (status 2). */
interface AppStateListener {
    fun onAppStateChanged(currentActivity: Activity?, status: Int)
}
