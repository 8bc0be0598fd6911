/*
 * Base class for popup tasks, ordered by priority through compareTo, with a default priority of
 * 10. start() clears pending and sets started. It notifies MainBizScheduler only on the first
 * start, so repeated calls schedule nothing more.
 */
package analytics

import androidx.fragment.app.FragmentActivity
import com.soldavik.android.main.MainBizScheduler

/**
 * 弹窗任务抽象类
 * - 继承此类来实现具体的任务
 */
abstract class PopupTask(
    var priority: Int = 10
) : Comparable<PopupTask> {
    var pending = false
    var started = false

    override fun compareTo(other: PopupTask): Int {
        // 这里根据需求修改比较逻辑
        return priority.compareTo(other.priority)
    }

    fun start() {
        val prev = started
        pending = false
        started = true
        if (!prev) {
            notifyScheduler()
        }
    }

    abstract fun show(activity: FragmentActivity)

    fun notifyScheduler() {
        MainBizScheduler.Companion.instance.scheduleIfActive()
    }
}
