package app.permission

import android.app.Activity
import android.content.pm.PackageManager
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * Asks for runtime permissions from an activity or fragment. request() emits once: true when every
 * permission is granted, asking the user (through a headless fragment) for the missing ones.
 */
class PermissionRequester private constructor(private val activityProvider: () -> FragmentActivity?) {

    constructor(activity: FragmentActivity) : this({ activity })

    constructor(fragment: Fragment) : this({ fragment.activity })

    fun isGranted(permission: String): Boolean {
        val activity = activityProvider() ?: return false
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED
    }

    fun shouldShowRequestPermissionRationale(activity: Activity, vararg permissions: String): Boolean =
        permissions.any { !isGranted(it) && ActivityCompat.shouldShowRequestPermissionRationale(activity, it) }

    fun request(vararg permissions: String): Observable<Boolean> {
        if (permissions.all { isGranted(it) }) {
            return Observable.just(true)
        }
        val activity = activityProvider() ?: return Observable.just(false)
        val fragment = RequestFragment()
        activity.supportFragmentManager.beginTransaction().add(fragment, RequestFragment.TAG).commitNow()
        return fragment.ask(arrayOf(*permissions))
    }

    /** Headless fragment that runs one system permission request and removes itself. */
    class RequestFragment : Fragment() {
        private val result = PublishSubject.create<Boolean>()
        private val launcher = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { grants ->
            result.onNext(grants.isNotEmpty() && grants.values.all { it })
            result.onComplete()
            parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
        }

        fun ask(permissions: Array<String>): PublishSubject<Boolean> {
            launcher.launch(permissions)
            return result
        }

        companion object {
            const val TAG = "PermissionRequest2"
        }
    }
}
