/*
 * Holds the earn mode state for the process. Loading fetches the open period and stores it with
 * its span length, then bumps refreshLiveData and starts or stops a repeating tick that bumps
 * tickLiveData. Switching mode posts the new state, reloads the period and shows a toast on the
 * current activity. Load errors only cancel the cached dialog and bump refreshLiveData, and mode
 * errors only bump refreshLiveData.
 */
package calvovan

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import account.AccountFacade
import account.isMale
import analytics.DialogHolder
import analytics.MainDialogQueueHelper
import app.chat.strategy.StrategyChatCollector
import app.common.ActivityTracker
import app.common.ClickThrottle
import app.model.OpenSpanInfo
import app.model.UserRequests
import app.rx.observeOnMain
import app.time2.UptimeClock
import com.soldavik.android.R
import java.util.concurrent.atomic.AtomicInteger
import logging.Logger
import ui.toast.ToastUtil

object CalvoVanMode {
    @JvmField
    val refreshLiveData: MutableLiveData<Int> = MutableLiveData(0)

    @JvmField
    val tickLiveData: MutableLiveData<Int> = MutableLiveData(0)
    private val refreshCounter = AtomicInteger(0)

    @Volatile
    private var activePeriod: OpenSpanInfo? = null
    /**
     * Last span length in seconds from a loaded period; it keeps its previous value when a load
     * carries none and is read only through the clamped getter.
     */
    private var durationSeconds: Long = 0L
    private var firstTipShown = false
    private val mainHandler: Handler = Handler(Looper.getMainLooper())
    private val tickRunnable: Runnable = Runnable { onTick() }
    private val modeCache = DialogHolder("chat_earn_mode")
    private val requestLimiter: ClickThrottle = ClickThrottle(3000)

    fun isFeatureEnabled(): Boolean = AccountFacade.getCurrentUserInfo().isMale()

    @SuppressLint("CheckResult")
    fun loadActivePeriod() {
        UserRequests.getActivePeriod().subscribe(
            { period -> onActivePeriodLoaded(period) },
            { error -> onActivePeriodError(error) },
        )
    }

    // 获取赚钱模式状态
    fun refreshIfNeeded() {
        if (!isFeatureEnabled()) {
            modeCache.cancelByKey()
            return
        }
        // A true result from the limiter skips the request.
        if (requestLimiter.tryPass()) {
            return
        }
        loadActivePeriod()
    }

    fun isEarnAvailable(): Boolean = isFeatureEnabled() && hasActivePeriod()

    private fun onActivePeriodLoaded(info: OpenSpanInfo) {
        activePeriod = info
        info.activeSpanSecs?.let { value ->
            durationSeconds = value
        }
        modeCache.cancelByKey()
        Logger.d(CalvoVanConstants.TAG, "Active Period State: $info")
        if (hasActivePeriod() && isActiveNow()) {
            StrategyChatCollector.onCalvoVanMode()
        }
        notifyRefresh()
        // Rescheduling here starts the tick when the new state is active and cancels it otherwise.
        scheduleTick()
    }

    private fun onActivePeriodError(throwable: Throwable) {
        modeCache.cancelByKey()
        notifyRefresh()
    }

    private fun onTick() {
        tickLiveData.postValue(tickLiveData.value!! + 1)
        scheduleTick()
    }

    fun isActiveNow(): Boolean {
        if (!hasActivePeriod()) {
            return false
        }
        // Both an open period and a state equal to the active string are needed; a missing period
        // or state counts as not active.
        val period = activePeriod?.period ?: return false
        val state = period.state ?: return false
        return state == CalvoVanConstants.ACTIVE_STATE
    }

    fun hasActivePeriod(): Boolean = activePeriod?.open == true

    fun logState() {
        Logger.d(CalvoVanConstants.TAG, "State: isActive = ${isActiveNow()}, currentTs = ${UptimeClock.nowMillis()}, $activePeriod")
    }

    fun showModeDialog(activity: FragmentActivity) {
        if (isActiveNow()) {
            CalvoVanDialog.showRelax(activity)
        } else {
            CalvoVanDialog.showActiveTime(activity)
        }
        // Marking the tip as shown here stops showFirstTipDialog from queueing its dialog later.
        firstTipShown = true
    }

    fun showFirstTipDialog(activity: FragmentActivity) {
        Logger.d(CalvoVanConstants.TAG, "showFirstTipConfirmDialog")
        // Runs only while no mode dialog has been shown and the period is open; the queue gets a
        // lambda that shows the dialog under its tag.
        if (!firstTipShown && hasActivePeriod()) {
            // 今日赚钱模式已经开启，显示赚钱模式的开始时间，告诉用户可以停用赚钱模式
            MainDialogQueueHelper.tryShowDialogInActivity(
                TAG_ACTIVE_TIME_MAIN_DIALOG,
                activity,
                ActiveTimeConfirmDialog.create(activity),
                ActiveTimeConfirmDialog.TAG,
                { a, d, tag -> d.show(a.supportFragmentManager, tag) },
            )
            firstTipShown = true
        }
    }

    fun startActivePeriod() {
        setMode(true)
    }

    fun requestRest() {
        setMode(false)
    }

    @SuppressLint("CheckResult")
    fun setMode(active: Boolean) {
        val state = if (active) CalvoVanConstants.ACTIVE_STATE else CalvoVanConstants.REST_STATE
        UserRequests.setActionPeriodState(state)
            .observeOnMain()
            .subscribe(
                { success -> onActivePeriodSet(active, success) },
                { error -> onModeError(error) },
            )
    }

    private fun onActivePeriodSet(active: Boolean, success: Boolean?) {
        Logger.d(CalvoVanConstants.TAG, "Active Period State Set result = $success")
        // The period is reloaded whatever the success value, which may be null.
        loadActivePeriod()
        val activity = ActivityTracker.getCurrentActivity()
        // The toast needs a live activity; without one the result is only logged.
        if (activity == null || activity.isDestroyed || activity.isFinishing) {
            return
        }
        val messageResId = if (active) R.string.lago_chat_earn_money_tips_active else R.string.lago_chat_earn_money_tips_rest
        ToastUtil.showToastResource(activity, messageResId)
    }

    private fun onModeError(throwable: Throwable) {
        notifyRefresh()
    }

    fun notifyRefresh() {
        refreshLiveData.postValue(refreshCounter.incrementAndGet())
    }

    fun getRefreshLiveData(): MutableLiveData<Int> = refreshLiveData

    fun getTickLiveData(): MutableLiveData<Int> = tickLiveData

    fun scheduleTick() {
        // Removing first keeps at most one tick pending, and when the mode is not active no new
        // tick is posted.
        mainHandler.removeCallbacks(tickRunnable)
        if (!isActiveNow()) {
            return
        }
        // E.g. a stored span of 0 clamps to 60 s and waits 60000 ms; 36000 s clamps to 28800 s.
        val delayMillis = getClampedDurationSeconds() * 1000
        mainHandler.postDelayed(tickRunnable, delayMillis)
    }

    /**
     * Keeps the span between 60 s and 8 hours (28800 s) for both the tick delay and the shown end
     * time.
     */
    fun getClampedDurationSeconds(): Long = durationSeconds.coerceIn(60L, 8 * 60 * 60L)

    private const val TAG_ACTIVE_TIME_MAIN_DIALOG: String = "chat_earn_mode"
}
