/*
 * Throttles an action onto the main thread. The first call posts it at once. Later calls within
 * intervalMillis of the last run post it after a full interval, and calls after that post it
 * immediately. Each run clears pending posts and records its time.
 */
package app.chat3

import android.os.Handler
import android.os.Looper
import android.os.SystemClock

class ThrottledRunnable(val intervalMillis: Long) : Runnable {

    /**
     * Zero marks that the action has not run yet.
     */
    @Volatile
    private var lastRunTime: Long = 0

    private var handler = Handler(Looper.getMainLooper())

    var action: Runnable? = null

    /**
     * 调度执行动作
     */
    fun scheduleRun() {
        if (lastRunTime == 0L) {
            // 第一次调用直接执行
            lastRunTime = SystemClock.elapsedRealtime()
            handler.removeCallbacksAndMessages(null) // 移除之前的延迟执行任务
            handler.post(this) // 提交新的执行任务
            return
        }
        val currentTime = SystemClock.elapsedRealtime()
        val elapsedTime = currentTime - lastRunTime
        // Example: interval 500, last run at 1000, call at 1300: elapsed is 300, so the action
        // runs at about 1800; the first of several queued delayed posts clears the rest when it
        // runs.
        if (elapsedTime <= intervalMillis) {
            // 如果距离上次执行时间不足指定间隔，延迟执行
            handler.postDelayed(this, intervalMillis)
        } else {
            // 立即执行动作
            lastRunTime = SystemClock.elapsedRealtime()
            handler.removeCallbacksAndMessages(null) // 移除之前的延迟执行任务
            handler.post(this) // 立即执行动作
        }
    }

    override fun run() {
        // Drops any other queued posts so one burst of calls produces a single run.
        handler.removeCallbacksAndMessages(null)
        lastRunTime = SystemClock.elapsedRealtime()
        action?.run()
    }
}
