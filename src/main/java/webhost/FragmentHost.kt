/*
 * Host holder for a fragment, which takes its activity from the fragment. It is valid only while
 * the fragment is attached to an activity that ActivityUtils does not report invalid.
 */
package webhost

import android.app.Activity
import androidx.fragment.app.Fragment
import app.permission.ActivityUtils

open class FragmentHost<T : Fragment> : ActivityBoundHost<T>() {

    override fun getActivity(): Activity? = host?.activity

    override fun isHostValid(): Boolean {
        val f = host
        val a = getActivity()
        return f != null && a != null && !ActivityUtils.isInvalidActivity(a) && !f.isDetached
    }
}
