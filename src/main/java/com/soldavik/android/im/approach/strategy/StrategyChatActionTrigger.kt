/*
 * Coordinates strategy chat for the main UI by observing its lifecycle, holding the current
 * ChatStage and passing lifecycle and foreground events to a StrategyChatStage and a
 * PickupStageController, which both receive this instance. Timing settings come from loadConfig,
 * which applies a cached JSON copy at once and replaces it when the network result arrives. The
 * hunting timers are built from that config, so startHuntingTimer and startHuntingAppendedTimer do
 * nothing until loadConfig has supplied the matching fields. Incoming show-text configs each get a
 * TextShowTimer, tracked per sender id.
 */
package com.soldavik.android.im.approach.strategy

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Looper
import androidx.core.util.Supplier
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import account.AccountFacade
import account.hasValidId
import account.isMale
import account.isNotMale
import app.approach.IntimatePopups
import app.chat.strategy.ChatStage
import app.chat.strategy.MalePickupTrigger
import app.chat.strategy.PickupStageController
import app.chat.strategy.StrategyChatCollector
import app.chat.strategy.StrategyChatStage
import app.chat.strategy.TextShowTimer
import app.chat.strategy.TimingScheduler
import app.json.JsonUtils
import app.model.StrategyMsgApi
import app.model.StrategyShowTextConfig
import app.model.TaskEventConfig
import app.storage2.GameStorage
import app.time2.UptimeClock
import analytics.PopupTask
import com.tencent.mmkv.MMKV
import io.reactivex.schedulers.Schedulers
import logging.Logger
import org.json.JSONException
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

class StrategyChatActionTrigger : DefaultLifecycleObserver {

    companion object {
        /**
         * MMKV key for the JSON of the last fetched TaskEventConfig, which loadConfig reads back
         * as its starting value.
         */
        const val TIMING_CONFIG_KEY = "strategy_chat_action_timing"
    }

    /**
     * Fetched from GameStorage on every access, not stored in a field.
     */
    val mmkv: MMKV
        get() = GameStorage.getStore()

    val isMale: Boolean
        get() = AccountFacade.getCurrentUserInfo().isMale()

    val isFemale: Boolean
        get() = AccountFacade.getCurrentUserInfo().isNotMale()

    /**
     * Read by initStage and onResume; a null supplier, or one that returns false, counts as
     * inactive.
     */
    var activeSupplier: Supplier<Boolean>? = null

    // 配置是否正在加载
    private var configLoading = AtomicBoolean(false)
    private var userIds: MutableList<Long> = mutableListOf()

    // 记录每个用户的显示任务，key: userId
    private var pendingShowTexts = mutableMapOf<Long, TextShowTimer>()

    private val stageCoordinator = StrategyChatStage(this)
    private val appStateController = PickupStageController(this)

    var actionTimingConfig: TaskEventConfig? = null

    /**
     * The setter ignores an unchanged value, so only real transitions are logged.
     */
    @Volatile
    var stage: ChatStage = ChatStage.UNSPECIFIED
        set(value) {
            if (field == value) return
            Logger.log("StrategyChat", "StrategyStage: $value")
            field = value
        }

    private var huntingTask: TimingScheduler? = null
    private var huntingAppendedTask: TimingScheduler? = null

    private val stageSession = MalePickupTrigger()
    private var mainHandler = Handler(Looper.getMainLooper())

    fun isHunting(): Boolean {
        return stage == ChatStage.STAGE_HUNTING
    }

    fun isHuntingAppended(): Boolean {
        return stage == ChatStage.STAGE_HUNTING_APPENDED
    }

    fun isNormalStage(): Boolean {
        return stage == ChatStage.STAGE_NORMAL
    }

    @SuppressLint("CheckResult")
    fun loadConfig() {
        // Once a config is set, from cache or network, later calls return without fetching.
        if (actionTimingConfig == null && !configLoading.get()) {
            configLoading.set(true)

            val defaultConfig = mmkv.getString(TIMING_CONFIG_KEY, "")
            // The cached copy is applied right away, so timers can start before the request
            // finishes; the network result later overwrites both the field and the cache.
            if (defaultConfig.isNullOrEmpty().not()) {
                actionTimingConfig = JsonUtils.fromJson2(defaultConfig, TaskEventConfig::class.java)
                Logger.log("StrategyChat", "Action Timing Config: $defaultConfig")
            }

            StrategyMsgApi.fetchTimingConfig()
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .subscribe({
                    // Runs on an io thread.
                    actionTimingConfig = it
                    val json = JsonUtils.toJsonString(it)
                    mmkv.putString(TIMING_CONFIG_KEY, json)
                    Logger.log("StrategyChat", "Action Timing Config: $json")
                    configLoading.set(false)
                }, {
                    configLoading.set(false)
                })
        }
    }

    fun setUserIds(users: Collection<Long>?) {
        userIds.clear()
        users?.let { userIds.addAll(it) }
    }

    @Throws(JSONException::class)
    fun sendTrigger(action: String, timing: Int) {
        Logger.log("StrategyChat", "sendStrategyChatTrigger $action ${timing}s")
        // Only the first 50 ids, in the order given to setUserIds, are sent.
        StrategyMsgApi.triggerStrategy(action, timing, userIds.take(50))
    }

    @Throws(JSONException::class)
    fun sendTriggerText(textId: String) {
        Logger.log("StrategyChat", "sendStrategyChatTriggerText $textId")
        StrategyMsgApi.showText(textId)
    }

    // 定时显示提示文本
    fun onReceivedStrategyShowTexts(showTexts: StrategyShowTextConfig) {
        Logger.log("StrategyChat", "onReceivedStrategyShowTexts $showTexts")

        if (!showTexts.isValid) {
            return
        }

        val id = showTexts.fromUserId ?: 0L
        // A running timer always blocks a new one; an idle one blocks it for a minute after
        // creation. For example, an idle timer made 30 s ago keeps this config out, and one made
        // 90 s ago is replaced.
        pendingShowTexts[id]?.let { pending ->
            val now = UptimeClock.nowMillis()
            val elapsed = now - pending.createTime
            if (pending.isRunning || elapsed < TimeUnit.MINUTES.toMillis(1)) {
                return
            }
        }

        // The new timer takes the sender's slot before startIfIdle is called.
        TextShowTimer(showTexts, this).also {
            pendingShowTexts[id] = it
            it.startIfIdle()
        }
    }

    /**
     * 启动 hunting 阶段定时器，并取消 hunting_appended 定时器
     */
    fun startHuntingTimer() {
        // Returns quietly until the config holds a hunting timing.
        val config = actionTimingConfig ?: return
        val timing = config.hunting ?: return

        // 定时器不存在、已取消或已停止时重新创建
        if (huntingTask == null || huntingTask!!.isCancelled() || huntingTask!!.isStopped()) {
            huntingTask = TimingScheduler(timing, "hunting", this)
        }
        // All coordinator actions and the appended timer are cancelled first, so only the hunting
        // timer runs afterwards.
        resetStage()
        huntingAppendedTask?.cancel()
        huntingTask?.resume()
    }

    fun startHuntingAppendedTimer() {
        val config = actionTimingConfig ?: return
        val timing = config.huntingAppended ?: return
        // Unlike startHuntingTimer, this leaves the hunting timer and the coordinator's actions
        // alone.
        if (huntingAppendedTask == null || huntingAppendedTask!!.isCancelled() || huntingAppendedTask!!.isStopped()) {
            huntingAppendedTask = TimingScheduler(timing, "hunting_appended", this)
        }
        huntingAppendedTask?.resume()
    }

    // ==================== 生命周期钩子 ====================
    @SuppressLint("CheckResult")
    fun initStage() {
        Logger.log("StrategyChat", "initStrategyStage: current = $stage")
        appStateController.initStage()
        // The pickup stage is left as it is; the first init passes true, while onResume passes
        // false.
        if (stage != ChatStage.STAGE_PICKUP) {
            stageCoordinator.initStage(true)
        }
        updateStageActive(activeSupplier?.get() == true)
    }

    fun updateStageActive(isActive: Boolean) {
        // Only users who are not male take part in the pickup check.
        if (isFemale) {
            appStateController.checkPickupStart(isActive)
        }
    }

    fun finishPickupStage() {
        Logger.log("StrategyChat", "finishPickupStage: current = $stage")
        // Moves to PICKUP_END, then after 1000 ms on the main looper re-inits the stage and
        // updates the popups, but only if nothing changed the stage meanwhile.
        if (stage == ChatStage.STAGE_PICKUP) {
            stage = ChatStage.STAGE_PICKUP_END
            mainHandler.postDelayed({
                if (stage == ChatStage.STAGE_PICKUP_END) {
                    stageCoordinator.initStage(false)
                    IntimatePopups.setPopupShowing(true)
                    IntimatePopups.clearPending()
                }
            }, 1000L)
        }
    }

    fun resetStage() {
        stageCoordinator.cancelAllActions()
    }

    fun getGenderText(): String {
        return if (isFemale) "female" else "male"
    }

    fun onAppStatusChange(isForeground: Boolean) {
        Logger.log("StrategyChat", "onAppStatusChange: ${if (isForeground) "foreground" else "background"}")
        appStateController.onForegroundChanged(isForeground)
        stageCoordinator.onForegroundChanged(isForeground)
    }

    override fun onCreate(owner: LifecycleOwner) {
        initStage()

        Logger.log("StrategyChat", "onCreate MainUi")
        stageCoordinator.restartHomeAction()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        // Also drops the delayed callback posted by finishPickupStage.
        mainHandler.removeCallbacksAndMessages(null)
    }

    override fun onPause(owner: LifecycleOwner) {
        Logger.log("StrategyChat", "onPause MainUi")
        // Leaving the page resets the pickup controller and puts the coordinator into its idle
        // state.
        appStateController.reset()
        stageCoordinator.onIdleHook()
    }

    override fun onResume(owner: LifecycleOwner) {
        Logger.log("StrategyChat", "onResume MainUi")
        if (stage != ChatStage.STAGE_PICKUP) {
            stageCoordinator.initStage(false)
        }
        appStateController.onResume()
        stageCoordinator.resumeActions()
        if (isHuntingAppended()) {
            // Calls StrategyChatCollector here, not this instance's startHuntingAppendedTimer.
            StrategyChatCollector.startHuntingAppendedTimer()
        }
        updateStageActive(activeSupplier?.get() == true)
        Logger.log("StrategyChat", "current = $stage")
    }

    override fun onStart(owner: LifecycleOwner) {
    }

    override fun onStop(owner: LifecycleOwner) {
    }

    /**
     * Returns the session only to a male user with a valid id whose session has not started; every
     * other case gets null.
     */
    fun getStageSession(): PopupTask? {
        val userInfo = AccountFacade.getCurrentUserInfo()
        if (userInfo.hasValidId() && userInfo.isMale()) {
            if (stageSession.started) return null

            return stageSession
        }

        return null
    }
}
