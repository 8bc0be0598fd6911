/*
 * Gathers page and profile signals and feeds them to the action trigger that StrategyChatManager
 * returns. Page collectors watch the lifecycles of tabs, home lists and profiles. The profile and
 * album paths first run a cached server lookup that asks whether the other user has messaged.
 * checkOppositeSexChat, the hunting-appended timer and onHuntingAppendedCollected share
 * isOppositeSexPending, and they move the trigger's stage to STAGE_HUNTING. Most entry points
 * return early unless the current user is not male.
 */
package app.chat.strategy

import account.AccountFacade
import account.UserInfo
import account.BaseUserInfo
import account.isMale
import account.isNotMale
import android.annotation.SuppressLint
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import app.approach.StrategyChatManager
import app.cache.ExpiringCache
import app.model.StrategyMsgApi
import app.rx.observeOnMain
import com.soldavik.android.im.approach.strategy.PageDurationCollector
import com.soldavik.android.im.approach.strategy.StrategyChatActionTrigger
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import io.reactivex.functions.Consumer
import kotlin.jvm.JvmStatic
import logging.Logger

object StrategyChatCollector {
    private val communityTabCollector = PageDurationCollector("CommunityTab", 20)
    private val profilePageCollector = PageDurationCollector("ProfilePage", 10)
    private val homePageListCollector = PageDurationCollector("HomePageList", 10)
    /**
     * Stores only true entries, keyed by user id, for users already seen to have sent a message,
     * so later lookups skip the request.
     */
    private val noChatCache = ExpiringCache<Long, Boolean>(5 * 60, 100)

    /**
     * Read again on every access, so each call uses the trigger that StrategyChatManager returns
     * at that moment.
     */
    private val huntingActionTrigger: StrategyChatActionTrigger
        get() = StrategyChatManager.getActionTrigger()

    /**
     * True when the current user is not male; most collectors do nothing otherwise. The next
     * property is its opposite and gates only onCalvoVanMode.
     */
    private val isChatUser
        get() = AccountFacade.getCurrentUserInfo().isNotMale()

    private val isOppositeGenderChat
        get() = AccountFacade.getCurrentUserInfo().isMale()

    private var huntingAppendedTimer: TimeoutTimer? = null
    /**
     * Set by checkOppositeSexChat. It is cleared either there or in the appended timer's callback.
     */
    @Volatile
    private var isOppositeSexPending = false

    /**
     * Expects 2 when the current user is male and 1 otherwise, so null never matches; e.g. a
     * non-male user with matchUser 1 gives true.
     */
    @JvmStatic
    fun isOppositeGender(matchUser: Int?): Boolean {
        return if (AccountFacade.getCurrentUserInfo().isMale()) {
            matchUser == 2
        } else {
            matchUser == 1
        }
    }

    fun collectTab(tab: Fragment) {
        if (!isChatUser) return
        communityTabCollector.observeLifecycle(tab)
    }

    fun collectHomePage(page: LifecycleOwner) {
        if (!isChatUser) return
        homePageListCollector.observeLifecycle(page)
    }

    /**
     * Counts an OpenAlbum hunting action only when the lookup says this user has never messaged.
     * Errors are only logged, and the subscription isn't tied to a lifecycle.
     */
    @SuppressLint("CheckResult")
    fun collectUserInfo(userInfo: BaseUserInfo?) {
        if (userInfo == null || !isChatUser) return
        if (!isOppositeGender(userInfo.gender)) {
            return
        }
        hasNoChatAsync(userInfo.userId)
            .observeOnMain()
            .subscribe(
                { onAlbumOpened(it) },
                { e -> logQueryError(userInfo, e) }
            )
    }

    /**
     * A cache hit answers false at once, with no request. Otherwise the server answer is inverted,
     * and only users who have chatted are cached, so users with no chat are asked again on every
     * call.
     */
    private fun hasNoChatAsync(userId: Long): io.reactivex.Observable<Boolean> {
        if (noChatCache.get(userId) == true) {
            Logger.log(
                "StrategyChatCollector",
                "judgeUserHasNoChat: uid = $userId, hasNoChat = false"
            )
            return io.reactivex.Observable.just(false)
        }

        return StrategyMsgApi.isOtherSendMsgToMe(userId)
            .map { hasChat ->
                val hasNoChat = !hasChat
                Logger.log(
                    "StrategyChatCollector",
                    "judgeUserHasNoChat: uid = $userId, hasNoChat = $hasNoChat"
                )
                if (hasChat) noChatCache.put(userId, true)
                hasNoChat
            }
    }


    /**
     * Same gate and lookup as collectUserInfo, but disposed at ON_DESTROY of lifecycleOwner; a
     * no-chat result starts profile-page collection on that owner.
     */
    fun collectUserNoChat(userInfo: UserInfo?, lifecycleOwner: LifecycleOwner) {
        if (userInfo == null || !isChatUser) return
        if (!isOppositeGender(userInfo.gender)) {
            return
        }
        hasNoChatAsync(userInfo.userId)
            .observeOnMain()
            .`as`(com.uber.autodispose.AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(lifecycleOwner, Lifecycle.Event.ON_DESTROY)))
            .subscribe(
                Consumer<Boolean> { hasNoChat -> onNoChatForProfile(lifecycleOwner, hasNoChat) },
                Consumer<Throwable> { e -> logNoChatError(userInfo, e) }
            )
    }


    /**
     * Sets the pending flag, then acts by stage. In the hunting-appended stage it cancels the
     * timer, clears the flag and reports true; this report runs before the stage switch so that
     * its isHuntingAppended check still passes. In the normal stage it moves to STAGE_HUNTING and
     * keeps the flag set. Any other stage only keeps the flag.
     */
    @SuppressLint("CheckResult")
    fun checkOppositeSexChat(userInfo: BaseUserInfo?) {
        if (userInfo == null || !isChatUser) return
        if (!isOppositeGender(userInfo.gender)) {
            return
        }
        Logger.log(
            "StrategyChatCollector",
            "checkActionOppositeSexChat: OppositeSexChat stage=" + huntingActionTrigger.stage
        )

        isOppositeSexPending = true

        if (huntingActionTrigger.isHuntingAppended()) {
            huntingAppendedTimer?.cancel()
            isOppositeSexPending = false

            onHuntingAppendedCollected(true)
            huntingActionTrigger.stage = ChatStage.STAGE_HUNTING
        } else if (huntingActionTrigger.isNormalStage()) {
            huntingActionTrigger.stage = ChatStage.STAGE_HUNTING
        }
    }
    fun onCalvoVanMode() {
        if (isOppositeGenderChat) {
            Logger.log("StrategyChatCollector", "onCalvoVanModeActive")
            huntingActionTrigger.updateStageActive(true)
        }
    }

    /**
     * Builds a timer only when none exists or the last one was cancelled, then starts it if idle.
     * When it fires, it reports the pending flag. A pending chat is cleared and the stage becomes
     * STAGE_HUNTING; if no chat is pending, start is called on the callback's timer again.
     */
    fun startHuntingAppendedTimer() {
        if (!isChatUser) {
            return
        }
        Logger.log("StrategyChatCollector", "startHuntingAppendedTimer")

        if (huntingAppendedTimer == null || huntingAppendedTimer!!.isCancelled()) {
            huntingAppendedTimer = TimeoutTimer {
                Logger.log("StrategyChatCollector", "onHuntingAppendedTimer")
                onHuntingAppendedCollected(isOppositeSexPending)
                if (isOppositeSexPending) {
                    isOppositeSexPending = false
                    huntingActionTrigger.stage = ChatStage.STAGE_HUNTING
                } else {
                    it.start()
                }
            }
        }
        huntingAppendedTimer?.startIfIdle()
    }

    /**
     * hasChat is only logged; the trigger's appended timer starts only in the hunting-appended
     * stage, other stages just log.
     */
    fun onHuntingAppendedCollected(hasChat: Boolean) {
        val actionTrigger = huntingActionTrigger
        if (actionTrigger.isHuntingAppended()) {
            Logger.log(
                "StrategyChatCollector",
                "onHuntingAppendedActionCollected: hasChat = $hasChat"
            )
            actionTrigger.startHuntingAppendedTimer()
        } else {
            Logger.log("StrategyChatCollector", "stage=" + actionTrigger.stage)
        }
    }

    /**
     * scene only labels the log; the trigger's hunting timer starts only when isHunting holds.
     */
    fun onHuntingAction(scene: String) {
        val actionTrigger = huntingActionTrigger
        if (actionTrigger.isHunting()) {
            Logger.log("StrategyChatCollector", "onHuntingActionCollected: $scene")
            actionTrigger.startHuntingTimer()
        } else {
            Logger.log("StrategyChatCollector", "stage=" + actionTrigger.stage)
        }
    }

    private fun logQueryError(
        userInfo: BaseUserInfo,
        e: Throwable
    ) {
        Logger.log(
            "StrategyChatCollector",
            "judgeUserHasNoChat: uid = " + userInfo.userId + ", error = " + e
        )
    }

    private fun logNoChatError(
        userInfo: UserInfo,
        e: Throwable
    ) {
        Logger.log(
            "StrategyChatCollector",
            "judgeUserHasNoChat: uid = " + userInfo.userId + ", error = " + e
        )
    }

    private fun onAlbumOpened(it: Boolean) {
        if (it) {
            onHuntingAction("OpenAlbum")
        }
    }

    private fun onNoChatForProfile(
        lifecycleOwner: LifecycleOwner,
        it: Boolean
    ) {
        if (it) {
            collectProfilePage(lifecycleOwner)
        }
    }

    fun collectProfilePage(page: LifecycleOwner) {
        if (!isChatUser) return
        profilePageCollector.observeLifecycle(page)
    }

}
