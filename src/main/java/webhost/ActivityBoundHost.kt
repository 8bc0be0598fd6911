/*
 * Host holder whose host is tied to an Activity; UI actions are silently dropped when no activity
 * is available.
 */
package webhost

import android.app.Activity

abstract class ActivityBoundHost<T> : HostHolder<T>() {
    abstract fun getActivity(): Activity?

    fun runOnUiThread(action: Runnable) {
        getActivity()?.runOnUiThread(action)
    }

    abstract fun isHostValid(): Boolean
}
