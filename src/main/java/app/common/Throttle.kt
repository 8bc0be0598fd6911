/*
 * Runs an action at once when the interval since the last run has passed; otherwise it keeps only
 * the latest action and runs it on the handler one full interval later.
 */
package app.common

import android.os.Handler
import android.os.Looper
import kotlin.math.abs

class Throttle(private val intervalMillis: Long = 1000,
               val handler: Handler = Handler(Looper.getMainLooper())) {

    private val delayedRunner: Runnable = object : Runnable {
        override fun run() {
            // Each throttled call posts again, so the first post to fire clears the rest: with
            // 1000 ms, a run at 0 and calls at 300 and 600 post for 1300 and 1600, and at 1300
            // only the 600 action runs.
            handler.removeCallbacks(this)
            lastRunTime = System.currentTimeMillis()
            pendingAction?.run()
            pendingAction = null
        }
    }

    private var lastRunTime: Long = 0L
    private var pendingAction: Runnable? = null
    fun runThrottled(action: Runnable) {
        val now = System.currentTimeMillis()
        if (lastRunTime == 0L) {
            lastRunTime = now
            action.run()
        } else {
            val interval = abs(now - lastRunTime)

            if (interval < intervalMillis) {
               pendingAction  = action

                handler!!.postDelayed(delayedRunner, intervalMillis)
            } else {
                handler.removeCallbacks(delayedRunner)
                pendingAction = null
                lastRunTime = now
                action.run()
            }
        }
    }
}
