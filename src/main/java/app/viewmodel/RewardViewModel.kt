/*
 * Publishes reward, sign-in, premium and task-stats state as LiveData, filled by Rx fetches and by
 * RewardManager callbacks. At construction the view model registers itself as a weak RewardManager
 * listener, so received rewards arrive through onRewardReceived. Two Throttle instances rate-limit
 * the RewardManager subscription and the stats fetch. rewardPending lives in the companion and is
 * shared by every instance, so once startReward runs, later premium results turn ads on for no
 * instance.
 */
package app.viewmodel

import android.annotation.SuppressLint
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.common.Throttle
import app.model.NoviceSignInTaskInfo
import app.model.TaskApi
import app.model.TaskProgress
import app.model.TaskRewardApi
import app.model.TaskRewardInfo
import app.model.ReceivedTaskReward
import app.premium.PremiumApi
import app.rx.RxExtensions
import reward.RewardCallback
import usertask.RewardManager

class RewardViewModel : ViewModel(), RewardCallback {

    val loadingState: MutableLiveData<Boolean> = MutableLiveData<Boolean>()
    val adsVisible: MutableLiveData<Boolean> = MutableLiveData<Boolean>()
    val rewardReady: MutableLiveData<Boolean> = MutableLiveData<Boolean>()
    val rewardEnabled: MutableLiveData<Boolean> = MutableLiveData<Boolean>()
    val rewardInfo: MutableLiveData<NoviceSignInTaskInfo?> = MutableLiveData<NoviceSignInTaskInfo?>()
    val rewardEvent: MutableLiveData<ReceivedTaskReward?> = MutableLiveData<ReceivedTaskReward?>(null)
    val premiumState: MutableLiveData<Boolean> = MutableLiveData<Boolean>(false)
    private val pollTimer: Throttle
    val statsState: MutableLiveData<TaskRewardInfo> = MutableLiveData<TaskRewardInfo>()
    val adFree: MutableLiveData<Boolean> = MutableLiveData<Boolean>(false)
    private val rewardTimer: Throttle
    /**
     * Stays true until the first successful stats reply, and only that reply may enqueue a
     * claimable reward.
     */
    private var firstLoad: Boolean
    fun startReward() {
        Companion.rewardPending = true
        adsVisible.setValue(false)
    }

    @SuppressLint("CheckResult")
    fun loadPremiumState() {
        RxExtensions.observeFlowableOnMain(PremiumApi.fetchPremium())
            .subscribe(
                { isPremium: kotlin.Boolean ->
                    loadingState.postValue(isPremium)
                    // Ads are shown only for a premium result while no reward has been started; a
                    // false result leaves adsVisible as it was.
                    if (!Companion.rewardPending && isPremium) {
                        adsVisible.postValue(true)
                    }
                },
                { error: Throwable -> loadingState.postValue(false) })
        // Rate-limited by a 1000 ms Throttle. adFree mirrors whether RewardManager reports an
        // external page.
        pollTimer.runThrottled(Runnable {
            RewardManager.subscribeRewardEvents()
            adFree.postValue(RewardManager.isExternalPage())
        })
    }

    @SuppressLint("CheckResult")
    fun loadRewardInfo() {
        RxExtensions.observeFlowableOnMain(TaskApi.fetchSignInInfo()).subscribe(
            { info: NoviceSignInTaskInfo ->
                rewardReady.postValue(info.needsSign)
                rewardEnabled.postValue(info.isVisible)
                rewardInfo.postValue(info)
            },
            { error: Throwable? ->
                rewardReady.postValue(false)
                rewardEnabled.postValue(false)
                rewardInfo.postValue(null)
            })
    }

    override fun onRewardReceived(info: ReceivedTaskReward) {
        rewardEvent.postValue(info)
    }

    @SuppressLint("CheckResult")
    fun fetchStatsAsync() {
        rewardTimer.runThrottled(Runnable {
            TaskRewardApi.fetchRewardInfo()
                .subscribe(
                    { info: TaskRewardInfo ->
                        RewardManager.userTaskRecvRewardKey.cancelByKey()
                        // Example: on the first reply with canRecvRewardNum 3, a reward of 3 is
                        // enqueued; later replies only update the LiveData.
                        if (firstLoad && info.canRecvRewardNum > 0) {
                            RewardManager.enqueueReward(
                                ReceivedTaskReward(
                                    rewardType = info.rewardType,
                                    rewardNum = info.canRecvRewardNum
                                ), true
                            )
                        }
                        firstLoad = false
                        statsState.postValue(info)
                        // premiumState carries hideTaskEntry from the stats reply, not anything
                        // from the premium fetch.
                        premiumState.postValue(info.hideTaskEntry)
                    },
                    { error: Throwable? -> RewardManager.userTaskRecvRewardKey.cancelByKey() })
        })
    }

    val rewardHistory: MutableLiveData<List<TaskProgress>>
        get() = RewardManager.rewardList

    companion object {
        var rewardPending: Boolean = false
    }

    init {
        RewardManager.addWeakListener(this)
        pollTimer = Throttle(1000L)
        rewardTimer = Throttle(2000)
        firstLoad = true
    }
}
