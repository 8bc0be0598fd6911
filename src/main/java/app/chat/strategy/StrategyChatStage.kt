/*
 * Moves the trigger's stage at startup and schedules timed actions on home entry and on foreground
 * or background switches. Each action is a TimingScheduler built from the trigger's timing config.
 * An action is built only while the trigger is in its normal stage, and each new action cancels
 * the ones it replaces. For male users, a server query settles the stage asynchronously.
 */
package app.chat.strategy

import android.annotation.SuppressLint
import app.model.StrategyMsgApi
import app.model.TaskEventConfig
import app.rx.observeOnMain
import app.time2.UptimeClock
import com.soldavik.android.im.approach.strategy.StrategyChatActionTrigger
import config.AppConfig
import io.reactivex.functions.Consumer
import logging.Logger
import java.util.concurrent.TimeUnit
import kotlin.math.max

class StrategyChatStage(private val trigger: StrategyChatActionTrigger) {
    private var homeAction: TimingScheduler? = null
    private var foregroundAction: TimingScheduler? = null
    private var backgroundAction: TimingScheduler? = null
    /**
     * Uptime stamps; lastBackgroundTime stays 0 until the first background switch, so foreground
     * switches before that schedule nothing.
     */
    private var lastForegroundTime = 0L
    private var lastBackgroundTime = 0L

    private val currentUser: TaskEventConfig?
        get() = trigger.actionTimingConfig

    private val isChatEnabled: Boolean
        get() = trigger.isNormalStage()

    /**
     * On foreground, an action runs only after an absence of at least max(5, configured) seconds;
     * e.g. with a configured value of 3 the limit is 5 s, so a 4000 ms absence schedules nothing.
     * On background, it calls cancelDelay on the home action and drops the foreground action. In
     * the normal stage it then starts a background action; otherwise it clears the old reference.
     */
    fun onForegroundChanged(isForeground: Boolean) {
        if (isForeground) {
            lastForegroundTime = UptimeClock.nowMillis()
            backgroundAction?.cancel()
            if (lastBackgroundTime != 0L) {
                val foregroundTime = UptimeClock.nowMillis() - lastBackgroundTime
                val compareTime = max(5L, AppConfig.getForegroundRefreshInterval())
                if (foregroundTime >= TimeUnit.SECONDS.toMillis(compareTime)
                ) {
                    if (isChatEnabled) {
                        foregroundAction = TimingScheduler(
                            currentUser?.switchForeground,
                            "switch_foreground", trigger
                        )
                        foregroundAction!!.resume()
                    }
                }
            }
        } else {
            lastBackgroundTime = UptimeClock.nowMillis()
            homeAction?.cancelDelay()
            foregroundAction?.cancel()
            if (isChatEnabled) {
                backgroundAction = TimingScheduler(
                    currentUser?.switchBackground,
                    "switch_background", trigger
                )
                backgroundAction!!.resume()
            } else {
                backgroundAction = null
            }
        }
    }

    fun onIdleHook() {
    }

    fun queryOppositeSexLastChat(): io.reactivex.Observable<Boolean> {
        return StrategyMsgApi.isOppositeSexLastChatUser()
    }

    fun cancelAllActions() {
        homeAction?.cancel()
        foregroundAction?.cancel()
        backgroundAction?.cancel()
    }

    /**
     * Replaces the home action with a fresh one, or with null outside the normal stage, without
     * resuming it, and cancels any foreground action.
     */
    fun restartHomeAction() {
        homeAction?.cancel()
        homeAction = if (isChatEnabled) TimingScheduler(
            currentUser?.enterHome,
            "enter_home", trigger
        ) else null
        foregroundAction?.cancel()
    }

    /**
     * Unlike restartHomeAction, keeps an existing home action and builds one only when none
     * exists.
     */
    private fun ensureHomeAction() {
        if (homeAction == null) {
            homeAction = if (isChatEnabled) {
                TimingScheduler(currentUser?.enterHome, "enter_home", trigger)
            } else null
        }
    }

    /**
     * Resumes the home action only in the normal stage and always cancels any background action.
     */
    fun resumeActions() {
        homeAction?.cancelDelay()
        if (isChatEnabled) {
            homeAction?.resume()
        }
        backgroundAction?.cancel()
    }

    /**
     * For male users, only STAGE_PICKUP_END or STAGE_PICKUP_WAITING proceed: the stage is held at
     * STAGE_NORMAL_INIT while the server query runs, and its result or error sets the next stage.
     * Other users switch to STAGE_NORMAL from the listed stages when isCreate, and otherwise only
     * from STAGE_PICKUP_END.
     */
    @SuppressLint("CheckResult")
    fun initStage(isCreate: Boolean) {
        val stg = trigger.stage
        val key = trigger.getGenderText()
        if (trigger.isMale) {
            if (stg != ChatStage.STAGE_PICKUP_END && stg != ChatStage.STAGE_PICKUP_WAITING) {
                return
            } else {
                val s = ChatStage.STAGE_NORMAL
                Logger.log(StrategyChatLog.TAG, "$key initStage for $s")
                trigger.stage = ChatStage.STAGE_NORMAL_INIT
                queryOppositeSexLastChat()
                    .observeOnMain()
                    .subscribe(
                        { onOppositeSexQueryResult(key, this, it) },
                        Consumer { onOppositeSexQueryError(key, this, it) }
                    )
            }
        } else if (isCreate) {
            if (stg == ChatStage.UNSPECIFIED
                || stg == ChatStage.STAGE_PICKUP_END || stg == ChatStage.STAGE_HUNTING
                || stg == ChatStage.STAGE_HUNTING_APPENDED || stg == ChatStage.STAGE_NORMAL_INIT
            ) {
                val s = ChatStage.STAGE_NORMAL
                Logger.log(StrategyChatLog.TAG, "$key initStage for $s")
                trigger.stage = s
                ensureHomeAction()
            }
        } else if (stg == ChatStage.STAGE_PICKUP_END) {
            val s = ChatStage.STAGE_NORMAL
            Logger.log(StrategyChatLog.TAG, "$key initStage for $s")
            trigger.stage = s
            ensureHomeAction()
        }
    }

    /**
     * An error falls back to STAGE_NORMAL with a home action. True moves to STAGE_HUNTING_APPENDED
     * and starts the collector's appended timer, and false acts like an error.
     */
    companion object {
        private fun onOppositeSexQueryError(
            key: String?,
            stage: StrategyChatStage,
            e: Throwable
        ) {
            Logger.log(
                StrategyChatLog.TAG,
                "$key isOppositeSexLastChatUser error: $e"
            )
            stage.trigger.stage = ChatStage.STAGE_NORMAL
            stage.ensureHomeAction()
        }

        private fun onOppositeSexQueryResult(
            key: String?,
            stage: StrategyChatStage,
            b: Boolean
        ) {
            Logger.log(StrategyChatLog.TAG, "$key isOppositeSexLastChatUser: $b")
            if (b) {
                stage.trigger.stage = ChatStage.STAGE_HUNTING_APPENDED
                StrategyChatCollector.startHuntingAppendedTimer()
            } else {
                stage.trigger.stage = ChatStage.STAGE_NORMAL
                stage.ensureHomeAction()
            }
        }
    }
}
