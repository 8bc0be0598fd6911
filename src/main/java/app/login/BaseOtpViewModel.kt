package app.login

import androidx.annotation.CallSuper
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.storage2.GameStorage
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import logging.Logger
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Shared behaviour for any screen that must wait for an countdown before the next OTP can be requested.
 * It handles persisted timestamps, rebuilding the ticker process (onCreate/onResume) and exposing
 * LiveData countdown value to update UI.
 *
 * 提供了防止 Activity 被杀再恢复后，经过某段时间后还可以再请求发送验证码的功能，
 * 原理是把预期的下次可以再请求发送验证码的时间戳保存了下来，在 onCreate 启动时判断当前时间是否超过预期时间
 * 如果可以，则直接显示倒计时 0 ，否则继续倒计时直到 0 才可以再发送
 */
abstract class BaseOtpViewModel(val sceneKey: String) : ViewModel() {

    @Volatile
    private var nextOtpTime: Long = 0L
    private var timerSubscription: Disposable? = null
    private val isCountingDown = AtomicBoolean(false)
    private val countdownLiveData = MutableLiveData<Long>()

    // OTP interval time text , value = seconds
    val countdown: MutableLiveData<Long>
        get() = countdownLiveData

    /**
     * Try to restore countdown value before each verify code request.
     * This method should be called from the derived's onCreate method.
     */
    @CallSuper
    open fun restoreTimer() {
        // Zero means nothing stored for this scene, so no countdown is restored.
        var nextTimestamp = getNextTimestamp(sceneKey)
        val now = System.currentTimeMillis();
        if (nextTimestamp > 0 && nextTimestamp > now) {
            /**
             * Cap the waiting time at 20 minutes from now
             */
            val maxInterval = now + TimeUnit.MINUTES.toMillis(20)
            // Example: a stored time 45 minutes ahead is clamped to now plus 20 minutes, bounding
            // the wait if the clock or stored value is off.
            if (nextTimestamp > maxInterval) {
                nextTimestamp = maxInterval
            }
            Logger.log(LoginConstants.TAG, "onCreate OPT Next Time " + nextTimestamp)
            nextOtpTime = nextTimestamp
            isCountingDown.set(true)
            startTicker()
        } else {
            nextOtpTime = 0L
            isCountingDown.set(false)
            // Set directly, so this must run on the main thread; the ticker path uses postValue
            // instead.
            countdownLiveData.value = 0
        }
    }

    fun updateCountdown() {
        val now: Long = System.currentTimeMillis()
        if (nextOtpTime == 0L) {
            return
        }
        // Integer division truncates; 1999 ms left shows 1, and under 1000 ms counts as done.
        var diffInSecs: Long = (nextOtpTime - now) / 1000
        if (diffInSecs <= 0) {
            isCountingDown.set(false)
            countdownLiveData.postValue(0)
        } else {
            Logger.log(LoginConstants.TAG, "OPT Next Time counts: $diffInSecs")
            isCountingDown.set(true)
            countdownLiveData.postValue(diffInSecs)
        }
    }

    fun disposeTimer() {
        timerSubscription?.let {
            if (!it.isDisposed) {
                it.dispose()
            }
        }
        timerSubscription = null
    }

    /**
     * Writes KEY_OTP_TS, not the KEY_OTP_NEXT_TS that restoreTimer reads, so it does not affect
     * restoring.
     */
    fun persistNextOtpTime(ts: Long) {
        saveTimestamp(sceneKey, ts)
    }

    fun isCounting() = isCountingDown.get()

    fun startCountdown(interval: Long) {
        // interval is in milliseconds; the deadline is persisted first so a recreated screen can
        // resume it.
        val time = System.currentTimeMillis() + interval
        saveNextTimestamp(sceneKey, time)
        nextOtpTime = time
        isCountingDown.set(true)
        Logger.log(LoginConstants.TAG, "onSet OPT Next Time " + time)
        startTicker()
    }

    /**
     * Start ticker to update countdown LiveData
     */
    fun startTicker() {
        // Disposes any previous ticker so at most one interval updates the LiveData.
        disposeTimer()
        // First tick after one second, then every second; errors are swallowed.
        timerSubscription = Observable.interval(1, 1, TimeUnit.SECONDS)
            .subscribe(
                { updateCountdown() },
                { t: Throwable? -> }
            )
    }

    @CallSuper
    open fun onResume() {
        // Only restarts the ticker while the deadline is still ahead; an expired one is settled
        // to zero.
        if (nextOtpTime > 0 && nextOtpTime > System.currentTimeMillis()) {
            if (isCountingDown.get()) {
                startTicker()
            }
            return
        }
        updateCountdown()
    }

    @CallSuper
    open fun stopTimer() {
        disposeTimer()
    }

    companion object {
        /**
         * Per-scene keys are built as prefix, underscore, scene.
         */
        const val KEY_OTP_TS = "TP_GAME_KEY_LOGIN_OTP_TS"
        const val KEY_OTP_NEXT_TS = "TP_GAME_KEY_LOGIN_OTP_TS_NEXT"

        // Timestamps are persisted per scene, keyed by "<prefix>_<scene>"
        fun getNextTimestamp(scene: String): Long = GameStorage.getStore().getLong(KEY_OTP_NEXT_TS + "_" + scene, 0)

        fun saveTimestamp(scene: String, ts: Long) {
            GameStorage.getStore().putLong(KEY_OTP_TS + "_" + scene, ts)
        }

        fun saveNextTimestamp(scene: String, ts: Long) {
            GameStorage.getStore().putLong(KEY_OTP_NEXT_TS + "_" + scene, ts)
        }
    }
}
