package com.soldavik.android.main

import analytics.PopupTask
import android.os.Handler
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import java.lang.ref.WeakReference

/**
 * Runs the main screen's popup tasks one at a time, lowest priority value first, while the main
 * screen is in front. A task ends with PopupTask.start(), which asks for the next one.
 */
class MainBizScheduler {
    private val tasks = ArrayList<PopupTask>()
    private var host: WeakReference<FragmentActivity>? = null
    private val handler = Handler(Looper.getMainLooper())
    private val runNext = Runnable { runNext() }

    fun add(task: PopupTask?) {
        if (task != null && task !in tasks) {
            tasks.add(task)
            scheduleIfActive()
        }
    }

    fun attach(activity: FragmentActivity) {
        host = WeakReference(activity)
        scheduleIfActive()
    }

    fun detach(activity: FragmentActivity) {
        if (host?.get() === activity) {
            host = null
            handler.removeCallbacks(runNext)
        }
    }

    /** Schedules the next task when a main screen is in front; otherwise waits for attach. */
    fun scheduleIfActive() {
        if (host?.get() == null) return
        handler.removeCallbacks(runNext)
        handler.post(runNext)
    }

    private fun runNext() {
        val activity = host?.get() ?: return
        if (activity.isFinishing || activity.isDestroyed) return
        // One task at a time: a pending one holds the rest back until it starts.
        if (tasks.any { it.pending && !it.started }) return
        val next = tasks.filter { !it.started }.minOrNull() ?: return
        next.show(activity)
    }

    companion object {
        val instance = MainBizScheduler()
    }
}
