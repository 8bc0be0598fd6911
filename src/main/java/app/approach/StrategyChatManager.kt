/*
 * Decides which approach popup to show and shows the stranger pickup dialog or the recall dialog
 * through a shared DialogHolder. prepare prefetches popup info; a caller that asks while that
 * fetch is running waits on pendingEmitter, and a successful result is cached in popupInfo.
 * startWithCallback hands a valid result to the stored callback; otherwise, or when the shown
 * count has reached its limit, it starts defaultAction. Each shown stranger dialog adds one to a
 * count in the current user's daily store, and the consumed flag blocks any further fetch in this
 * process.
 */
package app.approach

import account.AccountFacade
import account.hasValidId
import account.isMale
import analytics.DialogHolder
import analytics.PopupTask
import android.annotation.SuppressLint
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.dialog3.DialogListener
import app.model.StrategyCalvoVanPopupInfo
import app.model.StrategyChatInfo
import app.model.StrategyMsgApi
import app.rx.observeFlowableOnMain
import app.rx.observeFlowableOnMainThread
import app.rx.subscribeFlowableIoIgnoringErrors
import app.rx.subscribeFlowableOnIo
import app.storage2.GameStorage
import calvovan.CalvoVanMode
import com.soldavik.android.im.approach.strategy.StrategyChatActionTrigger
import com.tencent.mmkv.MMKV
import config.AppConfig
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.functions.Consumer
import logging.Logger
import update.LocalizedText
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.max

object StrategyChatManager {

    private const val approachKey = "chat_approach"
    private const val LOG_TAG = "StrategyChat"

    /**
     * started is set by prepare or startWithCallback and gates foreground events; consumed is set
     * once a stranger dialog is shown; fetching is true only while the prefetch started by
     * fetchPopupInfo is running.
     */
    private val started = AtomicBoolean()
    private val consumed = AtomicBoolean()
    private val fetching = AtomicBoolean()

    /**
     * Holds one waiting subscriber for the in-flight prefetch; it is cleared after it receives a
     * value or an error.
     */
    private var pendingEmitter: ObservableEmitter<StrategyChatInfo>? = null
    /**
     * Only a successful result with a valid user is kept, so a failed result lets the next
     * getPopupInfo fetch again.
     */
    private var popupInfo: StrategyChatInfo? = null
    private var onTrigger: ((StrategyChatInfo) -> Unit)? = null
    private var recallQuickWords = emptyList<LocalizedText>()

    private val store = DialogHolder(approachKey)

    /**
     * The trigger counts as active only when CalvoVanMode reports both earning available and
     * active now.
     */
    private val actionTrigger = StrategyChatActionTrigger().apply {
        activeSupplier = androidx.core.util.Supplier { checkTriggerCondition() }
    }
    private val defaultAction = StrategyChatAction()
    private val popupStore = StrategyChatPopup(store)

    private fun checkTriggerCondition(): Boolean = CalvoVanMode.isEarnAvailable() && CalvoVanMode.isActiveNow()

    fun register(activity: FragmentActivity) {
        activity.lifecycle.addObserver(actionTrigger)
    }

    fun unregister(activity: FragmentActivity) {
        activity.lifecycle.removeObserver(actionTrigger)
    }

    fun onForegroundChanged(isForeground: Boolean) {
        // Foreground changes are ignored until prepare or startWithCallback has run.
        if (started.get()) {
            actionTrigger.onAppStatusChange(isForeground)
        }
    }

    fun observeQuickWords() = popupStore.fetchQuickWords()

    fun resolveAction(): PopupTask? {
        val user = AccountFacade.getCurrentUserInfo()
        // A valid non-male user gets popupStore while it has not started, and null once it has;
        // all other users get the fallback.
        if (user.hasValidId() && !user.isMale()) {
            return getAvailableAction()
        }
        return getFallbackAction()
    }

    fun reset() {
        // With the callback cleared, popup info that arrives later falls through to the default
        // action in onPopupInfo.
        onTrigger = null
        popupStore.clearCallback()
    }

    fun prepare() {
        started.set(true)
        // The prefetch is skipped once a dialog was shown in this process or the stored count has
        // reached its limit.
        if (!consumed.get() && !isApproachExhausted()) {
            fetchPopupInfo()
        }
        popupStore.initAbOption()
        CalvoVanMode.refreshIfNeeded()
        loadQuickWords().subscribeFlowableIoIgnoringErrors()
    }

    class StrategyChatAction : PopupTask() {

        override fun show(activity: FragmentActivity) {
            // started and pending here belong to this PopupTask, not to the manager's flag of the
            // same name.
            if (started) {
                return
            }
            pending = true
            startWithCallback { strategyChatInfo ->
                showStrategyDialog(activity, strategyChatInfo)
            }
        }
    }

    fun loadQuickWords(): Observable<List<LocalizedText>> {
        // Only a non-empty list is cached, so an empty or failed fetch is requested again on the
        // next call.
        if (recallQuickWords.isNotEmpty()) {
            return Observable.just(recallQuickWords)
        }
        return StrategyMsgApi.fetchRecallTasks().map { cacheQuickWords(it.filterNotNull()) }
            .onErrorResumeNext(Observable.just(emptyList<LocalizedText>()))
    }

    private fun cacheQuickWords(words: List<LocalizedText>): List<LocalizedText> {
        if (words.isNotEmpty()) {
            recallQuickWords = words
        }
        return words
    }

    @SuppressLint("CheckResult")
    private fun fetchPopupInfo() {
        fetching.set(true)
        StrategyMsgApi.fetchStrikeupPopup().observeFlowableOnMain()
            .subscribe(Consumer(::onApproachLoaded), Consumer(::onApproachLoadError))
    }

    private fun onApproachLoaded(strategyChatInfo: StrategyChatInfo) {
        fetching.set(false)
        // The waiting subscriber gets every result, even an unsuccessful one, which onPopupInfo
        // then turns into the default action.
        pendingEmitter?.apply {
            if (!isDisposed) {
                onNext(strategyChatInfo)
                pendingEmitter = null
            }
        }
        if (strategyChatInfo.isSuccess() == true && strategyChatInfo.getUserInfo()?.hasValidId() == true) {
            popupInfo = strategyChatInfo
        }
    }

    private fun onApproachLoadError(throwable: Throwable) {
        fetching.set(false)
        pendingEmitter?.apply {
            if (!isDisposed) {
                onError(throwable)
                pendingEmitter = null
            }
        }
    }

    fun getPopupInfo(): Observable<StrategyChatInfo> {
        // A cached result is reused without a network call.
        popupInfo?.let { return Observable.just(it).observeFlowableOnMain() }
        if (fetching.get()) {
            // The emitter is stored when this Observable is subscribed, and onApproachLoaded or
            // onApproachLoadError completes it later.
            return Observable.create<StrategyChatInfo> {
                pendingEmitter = it
            }
        }
        return StrategyMsgApi.fetchStrikeupPopup().observeFlowableOnMain()
    }

    @SuppressLint("CheckResult")
    fun startWithCallback(block: ((StrategyChatInfo) -> Unit)?) {
        started.set(true)
        // Once exhausted, the callback is not stored and the default action starts at once.
        if (isApproachExhausted()) {
            getDefaultAction().start()
            store.cancelByKey()
            return
        }
        onTrigger = block
        getPopupInfo().observeFlowableOnMain().subscribe(Consumer(::onPopupInfo), Consumer(::onApproachError))
    }

    private fun onPopupInfo(strategyChatInfo: StrategyChatInfo) {
        val trigger = onTrigger
        // The callback runs only for a successful result with a valid user and only if reset has
        // not cleared it; every other case starts the default action.
        if (strategyChatInfo.isSuccess() == true && strategyChatInfo.getUserInfo()?.hasValidId() == true && trigger != null) {
            trigger.invoke(strategyChatInfo)
        } else {
            getDefaultAction().start()
        }
        // The holder entry is cancelled in both branches, after the dialog has been handed over or
        // the fallback started.
        store.cancelByKey()
    }

    private fun onApproachError(throwable: Throwable) {
        store.cancelByKey()
        getDefaultAction().start()
    }

    private fun getFallbackAction(): PopupTask? {
        if (isApproachExhausted()) {
            Logger.log(LOG_TAG, "Approach popup times consumed")
            getDefaultAction().start()
            store.cancelByKey()
            return null
        }
        return getDefaultAction()
    }

    private fun getDefaultAction() = defaultAction

    private fun getAvailableAction(): PopupTask? {
        return popupStore.takeIf { !it.started }
    }

    private fun isApproachExhausted(): Boolean {
        if (consumed.get()) {
            return true
        }
        val times = getApproachPrefs().getLong(approachKey, 0L)
        // The limit is at least 1: with a configured 0 and one stored showing the approach is
        // exhausted, and with 3 configured and 2 stored it is not.
        return times >= max(1, AppConfig.getChatApproachTimes())
    }

    fun showStrategyDialog(context: FragmentActivity, strategyChatInfo: StrategyChatInfo) {
        val userInfo = strategyChatInfo.getUserInfo()
        if (userInfo == null) {
            getDefaultAction().start()
            return
        }
        val dialog = ApproachStrangersPickupDialog.newInstance(userInfo).apply {
            addListener(object : DialogListener {

                override fun onDialogShown(dialogFragment: Fragment) {
                }

                override fun onDialogDismissed(dialogFragment: Fragment) {
                    // Dismissing the stranger dialog always chains into the default action.
                    getDefaultAction().start()
                }
            })
        }
        // The count rises inside the show callback, so it grows only when the holder actually
        // shows the dialog.
        store.show(context, dialog) { dialogContext, createdDialog ->
            incrementApproachCount()
            ApproachStrangersPickupDialog.show(dialogContext, createdDialog)
        }
    }

    fun getPopupStore() = popupStore

    private fun incrementApproachCount() {
        consumed.set(true)
        // The stored count is read and written back as two separate steps on the current user's
        // daily store.
        val shownTimes = getApproachPrefs().getLong(approachKey, 0L)
        getApproachPrefs().putLong(approachKey, shownTimes + 1)
    }

    private fun getApproachPrefs() = GameStorage.getDailyUserStore(AccountFacade.getCurrentUserId())

    fun showRecallDialog(context: FragmentActivity, calvoVanPopupInfo: StrategyCalvoVanPopupInfo) {
        val peer = calvoVanPopupInfo.user
        // Without a peer or a message no dialog is built, and the popup store is started instead.
        if (peer == null || calvoVanPopupInfo.msg == null) {
            getPopupStore().start()
            return
        }
        val dialog = ApproachCalvoVanDialog.newInstance(
            peer,
            calvoVanPopupInfo.msg
        ).apply {
            addListener(object : DialogListener {

                override fun onDialogShown(dialogFragment: Fragment) {
                }

                override fun onDialogDismissed(dialogFragment: Fragment) {
                    getPopupStore().start()
                }
            })
        }
        store.show(context, dialog) { dialogContext, createdDialog ->
            ApproachCalvoVanDialog.show(dialogContext, createdDialog)
        }
    }

    fun getStorage(): MMKV = GameStorage.getStore()

    fun getActionTrigger(): StrategyChatActionTrigger = actionTrigger

    fun getAction(): PopupTask? = actionTrigger.getStageSession()

    fun startTriggerCheck() {
        // triggerAction ignores its argument, reloads the trigger config and always returns true;
        // the scheduling helpers drop any error.
        Observable.just(0)
            .subscribeFlowableOnIo()
            .observeFlowableOnMainThread()
            .map { triggerAction(it) }
            .subscribeFlowableIoIgnoringErrors()
    }

    fun triggerAction(eventId: Int): Boolean {
        actionTrigger.loadConfig()
        return true
    }
}
