/*
 * Decides whether to show a chat popup and passes its data to a callback. initAbOption reads the
 * A/B option. show marks the task pending and calls requestPopup, which stops at once for option C
 * and otherwise stores the callback and fetches popup info. A response reaches showPopup only when
 * isPop is true and popupInfo exists, and showPopup also needs both user and msg. Every other
 * outcome, errors included, goes to skipPopup, and quick words are fetched after a popup is shown.
 */
package app.approach

import analytics.DialogHolder
import analytics.PopupTask
import android.annotation.SuppressLint
import androidx.fragment.app.FragmentActivity
import app.h5.AbTestConfig
import app.model.StrategyCalvoVanPopupInfo
import app.model.StrategyMsgApi
import app.rx.subscribeIgnoreErrors
import io.reactivex.Observable
import logging.Logger
import update.LocalizedText

/**
 * Manager for CalvoVan popup strategy
 * Handles fetching popup info, A/B testing, and displaying popups
 */
class StrategyChatPopup(val popupStrategy: DialogHolder) : PopupTask() {
    private var callback: ((StrategyCalvoVanPopupInfo) -> Unit)? = null
    private var quickWords: List<LocalizedText> = emptyList()
    /**
     * Empty until initAbOption runs, so the option C check in requestPopup can only match after
     * that call.
     */
    private var abOption = ""

    private fun showPopup(popupInfo: StrategyCalvoVanPopupInfo) {
        if (popupInfo.user != null && popupInfo.msg != null) {
            Logger.d(TAG, "Female CalvoVan: check popup = true")
            popupStrategy.cancelByKey()

            // invoke returns Unit, which is never null, so start runs only when no callback is
            // stored.
            callback?.invoke(popupInfo) ?: run {
                start()
            }

            // Subscribed here only so that a non-empty result fills quickWords for later calls.
            fetchQuickWords().subscribeIgnoreErrors()
        } else {
            skipPopup()
        }
    }

    fun skipPopup() {
        Logger.d(TAG, "Female CalvoVan: check popup = false")
        popupStrategy.cancelByKey()
        start()
    }

    fun initAbOption() {
        abOption = AbTestConfig.getCalvoVanPopupOption("A")
        Logger.d(TAG, "Female CalvoVan: Popup init ab option = $abOption")
    }

    fun clearCallback() {
        this.callback = null
    }

    fun fetchQuickWords(): Observable<List<LocalizedText>> {
        // The cached list is reused, but an empty result is never cached, so the next call asks
        // the API again.
        return if (quickWords.isNotEmpty()) {
            Observable.just(quickWords)
        } else {
            // A null list or null entries become an empty or shorter list, and any error in this
            // chain yields an empty list instead of failing.
            StrategyMsgApi.fetchCalvoVanTasks()
                .map { it.orEmpty().filterNotNull() }.map {
                    if (it.isNotEmpty()) {
                        quickWords = it
                    }
                    it
                }
                .onErrorResumeNext(Observable.just(emptyList<LocalizedText>()))
        }
    }

    override fun show(activity: FragmentActivity) {
        // Does nothing once started is set; otherwise the popup info later reaches
        // StrategyChatManager.showRecallDialog through the stored callback.
        if (started) return
        pending = true
        requestPopup { popupInfo ->
            StrategyChatManager.showRecallDialog(activity, popupInfo)
        }
    }

    /**
     * Fetch popup info from API with A/B testing logic
     */
    @SuppressLint("CheckResult")
    private fun requestPopup(callback: ((StrategyCalvoVanPopupInfo) -> Unit)?) {
        // A/B test: option C turns the popup off
        if ("C".equals(abOption, ignoreCase = true)) {
            Logger.d(TAG, "Female CalvoVan: check popup off cause option=C")
            popupStrategy.cancelByKey()
            start()
            return
        }
        Logger.d(TAG, "Female CalvoVan: check popup")
        this.callback = callback
        StrategyMsgApi.fetchEarnMoneyPop()
            .subscribe({ response ->
                Logger.d(TAG, "Female CalvoVan: fetch popup info: $response")
                // A null response or a null isPop counts as false and leads to skipPopup.
                val popFlag = response?.isPop == true
                val popupInfo = response?.popupInfo
                if (popFlag && popupInfo != null) {
                    showPopup(popupInfo)
                } else {
                    skipPopup()
                }
            }, { error ->
                Logger.d(TAG, "Female CalvoVan: fetch popup info error $error")
                skipPopup()
            })
    }

    companion object {
        const val TAG = "StrategyChat"
    }
}
