/*
 * Sends the context and activity results to sets of EventListener modules. initModules runs its
 * loop once per process: the flag is set before any module is called, so later calls return at
 * once. Core results reach only the two core modules. The all-modules path calls GameCore first,
 * then each module in the merged set.
 */
package app.core

import android.app.Activity
import android.content.Context
import android.content.Intent
import app.call.PhoneCallManager
import app.hub.AlbumPicker
import app.lifecycle.EventListener
import app.result.ActivityResultHub
import java.util.concurrent.atomic.AtomicBoolean

object ModuleRegistry {
    private val initialized = AtomicBoolean(false)

    fun initModules(context: Context) {
        if (initialized.get()) return
        initialized.set(true)
        val batch = allModules
        for (module in batch) {
            module.onContextAttached(context)
        }
    }

    fun dispatchToCoreModules(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) {
        for (module in coreModules) {
            module.onActivityResult(activity, requestCode, resultCode, data)
        }
    }
    fun dispatchToAllModules(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) {
        GameCore.getInstance2().onActivityResult(activity, requestCode, resultCode, data)
        for (module in allModules) {
            module.onActivityResult(activity, requestCode, resultCode, data)
        }
    }

    /**
     * Builds a new set on every access from both lazy sets. Duplicates collapse, so
     * ActivityResultHub appears once even though both sets list it.
     */
    val allModules: Set<EventListener> get() {
        val moduleSet = mutableSetOf<EventListener>().apply {
            addAll(coreModules)
            addAll(extendedModules)
        }
        return moduleSet
    }

    /**
     * Created on first access and then reused, so every dispatch sees the same module instances.
     */
    val coreModules: Set<EventListener> by lazy {
        setOf(
            ActivityResultHub,
            app.hub.AlbumPicker.getInstance()
        )
    }

    val extendedModules: Set<EventListener> by lazy {
        setOf(
            ActivityResultHub,
            app.hub.AlbumPicker.getInstance(),
            PhoneCallManager.getInstance()
        )
    }
}
