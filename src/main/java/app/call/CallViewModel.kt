/*
 * Holds the per-call screen state for one peer: profile data, reward balance and the current
 * reward period's countdown, each exposed as LiveData. setPeerUid must be called first, because
 * every request uses peerUid. requestCallRecord and requestCallUpdate fetch reward data from
 * TaskApi only while PhoneCallSession is on a call. They post the result and credit the profit to
 * the session. getRemainingSeconds then works out the time left from the last record posted.
 */
package app.call

import android.annotation.SuppressLint
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import account.AccountFacade
import account.BaseUserInfo
import account.isMale
import app.common.ClickThrottle
import app.imchat.TaskApi
import app.model.UserProfileDetail
import app.online.UserProfileRepository
import app.reward.PhonePageCountdown
import app.rx.observeFlowableOnMain
import threading.MainHandler

class CallViewModel : ViewModel() {

    /**
     * Stays 0 until setPeerUid is called, so any request made earlier sends "0" as the peer id.
     */
    private var peerUid = 0L

    fun setPeerUid(uid: Long) {
        this.peerUid = uid
    }

    val callDetailLiveData = MutableLiveData<BaseUserInfo>()
    val callInfoLiveData = MutableLiveData<UserProfileDetail?>() //附加信息
    /**
     * -1.0 marks a failed requestCallUpdate, which sets it apart from the 0.0 it starts with.
     */
    val balanceLiveData = MutableLiveData<Double>(0.0)
    /**
     * first is the local wall-clock time in ms when the record was posted; second is the server
     * countdown. getRemainingSeconds needs both.
     */
    val callRecordLiveData = MutableLiveData<Pair<Long, PhonePageCountdown>>()

    private val requestGuard = ClickThrottle()

    /**
     * 获取当前的通话信息
     */
    fun getCurrentCall() = callRecordLiveData.value?.second

    @SuppressLint("CheckResult")
    fun requestCallUpdate() {
        //准备通话 不查询
        if (!PhoneCallSession.getInstance().isOnCall()) return
        // An empty period id is sent when no countdown has been received yet.
        val periodId = getCurrentCall()?.countdownPeriod?.periodId ?: ""
        TaskApi.recvCallReward(periodId, peerUid.toString(), PhoneCallSession.getInstance().getChannelIdOrEmpty())
            .subscribe({ reward ->
                balanceLiveData.postValue(reward.rewardNum)

                //延迟增加金币数
                MainHandler.postDelayed({
                    // The session profit is credited 3 s after the balance is posted, so observers
                    // of the two see the change at different times.
                    PhoneCallSession.getInstance().addProfit(reward.rewardNum)
                }, 3000)

                val countdownInfo = PhonePageCountdown(
                    reward.hasNextPeriod,
                    reward.nextPeriod,
                    reward.serverTime
                )
                // The local timestamp is taken on receipt, so later countdown maths starts from
                // when the reply arrived.
                callRecordLiveData.postValue(Pair(System.currentTimeMillis(), countdownInfo))
            }, {
                balanceLiveData.postValue(-1.0)
            })

    }

    /**
     * 请求通话信息
     */
    @SuppressLint("CheckResult")
    fun requestCallRecord() {
        // Returns early whenever requestGuard.tryPass() is true. The next two checks then limit
        // the request to a male current user on an active call.
        if (requestGuard.tryPass()) return
        if (!PhoneCallSession.getInstance().isOnCall()) return
        if (!AccountFacade.getCurrentUserInfo().isMale()) return
        TaskApi.getCallCountDown(peerUid.toString(), PhoneCallSession.getInstance().getChannelIdOrEmpty())
            .observeFlowableOnMain()
            .subscribe({ value ->
                balanceLiveData.postValue(value.autoRewardNum)
                // Unlike requestCallUpdate, the profit is added at once and the result is observed
                // on the main thread; errors are ignored.
                PhoneCallSession.getInstance().addProfit(value.autoRewardNum)
                callRecordLiveData.postValue(Pair(System.currentTimeMillis(), value))
            }, {

            })

    }

    fun fetchCallInfo() {
        UserProfileRepository.getProfile(peerUid) {
            callInfoLiveData.postValue(it)
            // A fresh BaseUserInfo is posted even when the profile is null, so observers always get a
            // value.
            val latestCall = BaseUserInfo()
            it?.fillInfo(latestCall)
            callDetailLiveData.postValue(latestCall)
        }
    }

    fun getCallToken(): String {
        return UserProfileRepository.getDistanceText(peerUid)
    }

    /**
     * Returns milliseconds, not seconds: the server's seconds-to-end, anchored at the local
     * receipt time and measured against now.
     */
    fun getRemainingSeconds(): Long {
        val localTime = callRecordLiveData.value?.first ?: 0
        // 服务端给出的结束时间点，单位是秒（计算毫秒时应用 *(1000)）
        val endTime = getCurrentCall()?.countdownPeriod?.canRecvTime ?: 0
        // Gives the seconds left as the server saw them; for example, a canRecvTime of 1000 and a
        // serverTime of 940 give 60.
        val calculatedEndTime = endTime - (getCurrentCall()?.serverTime ?: 0)
        // Converts to ms and adds the receipt time L, so 60 becomes L + 60000; 5 s after receipt
        // the method returns 55000. With no record every term is 0, so the result is negative.
        val residualTimeMs = calculatedEndTime * 1000 + localTime
        return residualTimeMs - System.currentTimeMillis()
    }


    fun getCallInfoText(): String {
        return callInfoLiveData.value?.city ?: ""
    }

    fun hasExtraInfo(): Boolean {
        // True only when a profile is loaded and its albumImages is neither null nor empty.
        return !callInfoLiveData.value?.albumImages.isNullOrEmpty()
    }
}
