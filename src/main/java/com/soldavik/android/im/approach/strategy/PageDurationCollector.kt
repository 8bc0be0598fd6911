package com.soldavik.android.im.approach.strategy

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.chat.strategy.StrategyChatCollector
import app.rx.RxExtensions
import app.time2.UptimeClock
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.Single
import logging.Logger
import java.util.concurrent.TimeUnit

/**
 * 页面使用时长统计基类
 *
 * 提供通用的页面使用时长统计能力，支持 Activity 和 Fragment 等场景下的 UI 行为驱动型统计。
 *
 * **核心功能**：
 * 1. 通过 LifecycleObserver 监听生命周期（onResume/onPause/onDestroy）
 * 2. 使用 Rx 定时器在配置的时长后触发一次检查
 * 3. 定时器到期后收集用户行为
 * 4. 自动管理定时器资源（防止内存泄漏）
 *
 * 使用方式：
 * ```
 * class MyActivity : BaseActivity() {
 *     private val usageMonitor = PageDurationCollector(
 *         name = "MyPage",
 *         durationSeconds = 30
 *     )
 *
 *     override fun onStart() {
 *         super.onStart()
 *         usageMonitor.observeLifecycle(this)  // 关键：在 onStart() 中调用启动生命周期监听
 *     }
 * }
 * ```
 *
 */
open class PageDurationCollector(
    val name: String,
    val durationSeconds: Long
) : DefaultLifecycleObserver {

    // Rx Disposable for 取消定时任务
    private var timerDisposable: Disposable? = null
    /**
     * Uptime millis when the current countdown began; 0 means no countdown is active, which is
     * what stopTimer checks before logging elapsed time.
     */
    private var startTime: Long = 0

    /**
     * 定时器到期回调
     *
     * 记录计时时长，停止定时器并触发行为收集
     */
    private fun onTimer(aLong: Long) {
        // Elapsed time is measured from startTime rather than assumed, so the log shows the real
        // gap, for example 30000 ms giving 30s.
        val totalDuration = UptimeClock.nowMillis() - startTime
        val seconds = TimeUnit.MILLISECONDS.toSeconds(totalDuration)

        Logger.log("StrategyChatCollector", "$name onTimer: ${seconds}s")

        // Cleared before stopTimer so stopTimer skips its own elapsed-time log and the expiry is
        // logged only once.
        startTime = 0
        stopTimer()

        // Runs after the timer is torn down, so an override that calls startTimer begins a fresh
        // countdown instead of being cancelled.
        onActionCollected()
    }

    /**
     * 停止定时器
     *
     * 防止内存泄漏，在 onPause 生命周期执行
     */
    fun stopTimer() {
        // The field is nulled before dispose, so a re-entrant call finds nothing left to dispose.
        timerDisposable?.let { disposable ->
            timerDisposable = null
            if (!disposable.isDisposed) {
                disposable.dispose()
            }
        }

        // Only logs when a countdown was actually running; repeated onPause calls stay quiet.
        if (startTime != 0L) {
            val totalDuration = UptimeClock.nowMillis() - startTime
            val seconds = TimeUnit.MILLISECONDS.toSeconds(totalDuration)

            Logger.log("StrategyChatCollector", "$name stopTimer: ${seconds}s")
            startTime = 0
        }
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        // Lifecycle Observer 已在 observeLifecycle() 中注册，这里无需重复
    }

    /**
     * Removing itself stops a destroyed owner from keeping this observer registered.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        // **关键**：从 lifecycle 中移除观察者
        owner.lifecycle.removeObserver(this)
    }

    override fun onPause(owner: LifecycleOwner) {
        // 关键点 1：页面被隐藏/后台化，立即停止定时器
        // 防止后台页面继续计时和触发请求
        Logger.log("StrategyChatCollector", "$name onPause")
        // Pausing discards the partial countdown; onResume starts again from the full duration
        // rather than the time that remained.
        stopTimer()
    }

    override fun onResume(owner: LifecycleOwner) {
        // 关键点 2：页面回到前台时，重新启动定时器
        Logger.log("StrategyChatCollector", "$name onResume")
        startTimer()
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
    }

    /**
     * 启动基于 Rx 的定时器
     *
     * durationSeconds 秒后执行一次 onTimer 回调
     */
    fun startTimer() {
        // Any previous countdown is dropped first, so at most one timer is ever pending per
        // instance.
        timerDisposable?.let { disposable ->
            timerDisposable = null
            if (!disposable.isDisposed) {
                disposable.dispose()
            }
        }

        startTime = UptimeClock.nowMillis()
        Logger.log("StrategyChatCollector", "$name startTimer")

        val errorConsumer = RxExtensions.emptyErrorConsumer
        // Fires once after durationSeconds on the main thread, and errors are swallowed by the
        // empty consumer.
        timerDisposable = Single.timer(
            durationSeconds,
            TimeUnit.SECONDS,
            AndroidSchedulers.mainThread()
        ).subscribe({ onTimer(it) }, errorConsumer)
    }

    /**
     * 观察生命周期
     *
     * 应在 Activity.onStart() 或 Fragment.onStart() 中调用此方法
     *
     * 这会注册生命周期观察者，定时器在 onResume 时启动
     */
    fun observeLifecycle(source: LifecycleOwner) {
        // 订阅生命周期事件
        source.lifecycle.addObserver(this)
    }

    /**
     * 当用户行为被收集时的回调（子类可以覆盖自定义处理）
     */
    open fun onActionCollected() {
        // The base behaviour reports the page name to the collector; subclasses replace this when
        // they override it.
        Logger.log("StrategyChatCollector", "onActionCollected: $name ${durationSeconds}s")
        StrategyChatCollector.onHuntingAction(name)
    }
}
