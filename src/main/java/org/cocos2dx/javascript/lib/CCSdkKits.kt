/*
 * Creates one instance of each registered BaseKit class and forwards Activity lifecycle callbacks
 * and activity results to them in registration order. addKits must run before attachActivity or
 * initKits, since instantiateKits only sees classes registered so far. attachActivity builds and
 * initializes the kits first, then subscribes to the lifecycle. onDestroy forwards the call and
 * drops the list, so later events reach no kit until initKits runs again.
 */
package org.cocos2dx.javascript.lib

import android.content.Context
import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import kit.BaseKit

class CCSdkKits : DefaultLifecycleObserver {
    var kits: List<BaseKit>? = null
    /**
     * A LinkedHashSet ignores duplicate classes and keeps insertion order, which sets the dispatch
     * order.
     */
    val kitClasses: MutableSet<Class<out BaseKit>> = LinkedHashSet()
    var context: Context? = null
        private set
    fun addKits(vararg kits: Class<out BaseKit>) {
        for (cl in kits) {
            kitClasses.add(cl)
        }
    }

    fun attachActivity(activity: ComponentActivity) {
        // Kits must exist before observing, because adding an observer replays the lifecycle
        // events up to the owner's current state.
        initKits(activity)
        observeLifecycle(activity)
    }

    fun observeLifecycle(owner: LifecycleOwner) {
        owner.lifecycle.addObserver(this)
    }

    override fun onCreate(owner: LifecycleOwner) {
        if (null != kits) {
            for (kit in kits!!) {
                kit.onCreate()
            }
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        if (null != kits) {
            for (kit in kits!!) {
                kit.onDestroy()
            }
        }
        kits = null
    }

    override fun onPause(owner: LifecycleOwner) {
        if (null != kits) {
            for (kit in kits!!) {
                kit.onPause()
            }
        }
    }

    override fun onResume(owner: LifecycleOwner) {
        if (null != kits) {
            for (kit in kits!!) {
                kit.onResume()
            }
        }
    }

    override fun onStart(owner: LifecycleOwner) {
        if (null != kits) {
            for (kit in kits!!) {
                kit.onStart()
            }
        }
    }

    override fun onStop(owner: LifecycleOwner) {
        if (null != kits) {
            for (kit in kits!!) {
                kit.onStop()
            }
        }
    }

    fun unobserveLifecycle(owner: LifecycleOwner) {
        // Only stops forwarding; the kits stay alive and are not destroyed.
        owner.lifecycle.removeObserver(this)
    }

    fun initKits(context: Context?) {
        this.context = context
        instantiateKits()
        if (null != kits) {
            for (kit in kits!!) {
                kit.init(context)
            }
        }
    }

    fun dispatchActivityResult(
        requestCode: Int, resultCode: Int, data: Intent?
    ) {
        if (null != kits) {
            for (kit in kits!!) {
                kit.onActivityResult(requestCode, resultCode, data)
            }
        }
    }

    // Creates one instance of every registered kit class, in registration order.
    fun instantiateKits() {
        val kitList = ArrayList<BaseKit>()
        for (cl in kitClasses) {
            // Needs a public no-argument constructor; otherwise newInstance throws and no list is
            // stored.
            kitList.add(cl.newInstance())
        }
        kits = kitList
    }
}
