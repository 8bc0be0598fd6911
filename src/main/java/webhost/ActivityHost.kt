/*
 * Host holder for an Activity host; it is valid only while the host is set and ActivityUtils does
 * not report it invalid.
 */
package webhost

import android.app.Activity
import app.permission.ActivityUtils

open class ActivityHost<T : Activity> : ActivityBoundHost<T>() {

    override fun getActivity(): Activity? = host

    override fun isHostValid(): Boolean = host != null && getActivity() != null && !ActivityUtils.isInvalidActivity(getActivity()!!)
}
