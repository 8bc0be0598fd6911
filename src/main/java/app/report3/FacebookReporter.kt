/*
 * Starts the Facebook SDK as one of the lifecycle reporters. A null context skips everything, and
 * app activation runs only when the given context is the Application itself; resume and pause do
 * nothing.
 */
package app.report3

import android.app.Application
import android.content.Context
import com.facebook.FacebookSdk
import com.facebook.appevents.AppEventsLogger
import tracker.LifecycleReporter

object FacebookReporter : LifecycleReporter {

    override fun init(context: Context?) {
        context?.let {
            FacebookSdk.sdkInitialize(it)
            if (it is Application) {
                AppEventsLogger.activateApp(it)
            }
        }
    }

    override fun onResume(context: Context?) {

    }

    override fun onPause(context: Context?) {

    }

}
