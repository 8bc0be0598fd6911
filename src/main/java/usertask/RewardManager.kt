/*
 * Coordinates task rewards and their popups. enqueueReward queues each received reward with its
 * many-reward flag, removes the matching task from rewardList, notifies the weak listeners and
 * bumps pendingCount. showNextReward takes one queued reward per call and shows it as either a
 * TaskRewardDialog or a RewardPopup. pendingCount carries an ever-rising tick from pendingCounter
 * rather than the queue size, so each post is a new value. Dialogs are shown through DialogHolder
 * keys, using shower objects that call DialogFragment.show.
 */
package usertask

import account.AccountFacade
import account.isMale
import android.annotation.SuppressLint
import android.app.Activity
import android.net.Uri
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import com.soldavik.android.main.MainActivity
import com.soldavik.android.main.community.MomentSendActivity
import com.soldavik.android.main.user.tasks.UserTaskPopupsHost
import com.dallerel.library.webview.WebBrowserActivity
import config2.DebugFlags
import analytics.DialogHolder
import threading.MainHandler
import io.reactivex.functions.Consumer
import java.lang.ref.Reference
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import kotlin.math.abs
import org.cocos2dx.javascript.GameActivity
import app.reward.MotivateRecvReward
import app.rx.RxExtensions
import app.model.OnlineRewardTips
import app.model.TaskApi
import app.model.TaskProgress
import app.model.ReceivedTaskReward
import app.permission.ActivityUtils
// The reward package's dialogs and callbacks this manager uses (imports were missing).
import reward.DataCallback
import reward.OnlineRewardTipDialog
import reward.RewardCallback
import reward.RewardPopup
import reward.TaskRewardDialog

object RewardManager {
    private object UserTaskRecvRewardDialogShower : (FragmentActivity, DialogFragment) -> Unit {
        override fun invoke(activity: FragmentActivity, dialog: DialogFragment) {
            dialog.show(activity.supportFragmentManager, "UserTaskRecvRewardDialog")
        }
    }

    private object OnlineRewardTipDialogShower : (FragmentActivity, DialogFragment) -> Unit {
        override fun invoke(activity: FragmentActivity, dialog: DialogFragment) {
            // Posting null first clears the tip held in rewardTipLiveData before its dialog is
            // shown.
            rewardTipLiveData.postValue(null)
            dialog.show(activity.supportFragmentManager, "UserOnlineRewardTipDialog")
        }
    }

    val pendingCount = MutableLiveData<Int>(0)
    val rewardList = MutableLiveData<List<TaskProgress>>()
    /**
     * The counter only grows: three enqueues post 1, 2 and 3 even if the queue empties in between.
     */
    private val pendingCounter = AtomicInteger(0)
    private val pendingRewards = ConcurrentLinkedQueue<Pair<ReceivedTaskReward, Boolean>>()
    private var lastShownTime: Long = 0
    val rewardTipLiveData = MutableLiveData<OnlineRewardTips?>()
    private var debugUrls: MutableSet<String> = LinkedHashSet()
    private val listeners = ArrayList<DataCallback>()
    /**
     * Weak references let listeners be collected without removal; a cleared reference is skipped
     * on dispatch but stays in the list.
     */
    private val weakListeners = ArrayList<Reference<RewardCallback>>()

    @JvmField
    val userTaskRecvRewardKey = DialogHolder("user_task_recv_reward")
    @JvmField
    val onlineRewardKey = DialogHolder("key_user_online_reward").apply { cancelByKey() }

    fun addWeakListener(listener: RewardCallback) {
        weakListeners.add(WeakReference(listener))
    }

    fun addListener(listener: DataCallback) {
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    fun removeListener(listener: DataCallback) {
        if (listeners.contains(listener)) {
            listeners.remove(listener)
        }
    }

    fun dispatchRecvReward(data: MotivateRecvReward) {
        // Iterating over a copy lets a listener add or remove listeners inside onData.
        listeners.toList().forEach { listener ->
            listener.onData(data)
        }
    }

    fun postRewardTip(data: OnlineRewardTips) {
        rewardTipLiveData.postValue(data)
    }

    fun showOnlineRewardTip(context: FragmentActivity, reward: OnlineRewardTips) {
        val dialog = OnlineRewardTipDialog.newInstance(reward)
        onlineRewardKey.show(context, dialog, OnlineRewardTipDialogShower)
    }

    fun reportSetProfileLocation() {
        TaskApi.triggerTaskAction("set_profile_location")
    }

    fun isLoggedIn(): Boolean = AccountFacade.getCurrentUserInfo().isMale()

    fun requestRefresh() {
        // Skip the refresh while a reward popup was shown less than 10 seconds ago
        if (lastShownTime > 0 && abs(System.currentTimeMillis() - lastShownTime) < TimeUnit.SECONDS.toMillis(10L)) {
            return
        }
        pendingCount.postValue(pendingCounter.incrementAndGet())
    }

    fun enqueueReward(reward: ReceivedTaskReward?, isRewardedMany: Boolean = false) {
        if (reward == null) {
            return
        }
        pendingRewards.add(Pair(reward, isRewardedMany))
        pendingCount.postValue(pendingCounter.incrementAndGet())
        // Tasks whose taskType equals the reward's taskTypeAlias are dropped; when rewardList has
        // no value yet, nothing is posted.
        val currentList = rewardList.value?.filter { it.taskType != reward.taskTypeAlias }
        if (currentList != null) {
            rewardList.postValue(currentList)
        }
        weakListeners.toList().forEach { ref ->
            ref.get()?.onRewardReceived(reward)
        }
    }

    fun addDebugUrl(url: String?) {
        if (DebugFlags.DEBUG) {
            // Only debug builds collect URLs, and null or empty ones are ignored.
            if (url == null || url.isEmpty()) {
                return
            }
            debugUrls.add(url)
        }
    }

    fun isInternalUrl(url: String?): Boolean {
        if (url == null || url.isEmpty()) {
            return true
        }
        if (DebugFlags.DEBUG && debugUrls.contains(url)) {
           return false
        }
        return Uri.parse(url).host?.contains("gamesite.example") == true
    }

    fun isCurrentPageExternal(): Boolean {
        val userInfo = AccountFacade.getCurrentUserInfo()
        // The check uses the current user's avatar URL.
        return !isInternalUrl(userInfo.avatar)
    }

    fun isExternalPage(): Boolean {
        return isCurrentPageExternal()
    }

    fun flushPendingRewards(delayMillis: Long) {
        // This runs on the main handler after the delay and bumps pendingCount only while rewards
        // are waiting; it removes nothing from the queue.
        MainHandler.get().postDelayed({
            if (pendingRewards.isNotEmpty()) {
                pendingCount.postValue(pendingCounter.incrementAndGet())
            }
        }, delayMillis)
    }

    fun getUserTaskRecvRewardKeyHolder(): DialogHolder {
        return userTaskRecvRewardKey
    }

    fun pickRandomReward(): TaskProgress? {
        val current = rewardList.value
        if (current.isNullOrEmpty()) {
            return null
        }
        // Returns null when the list is missing or empty or every task is done; otherwise it
        // returns any unfinished task with equal chance.
        val filtered = current.filter { !it.done }
        return filtered.randomOrNull()
    }

    @SuppressLint("CheckResult")
    fun subscribeRewardEvents() {
        TaskApi.fetchHomeTaskList()
            .subscribe(Consumer<Pair<List<TaskProgress>, Boolean>> { pair ->
                if (pair.second && isLoggedIn()) {
                    rewardList.postValue(emptyList())
                } else {
                    rewardList.postValue(pair.first)
                }
            }, RxExtensions.emptyErrorConsumer)
    }

    fun showNextReward(activity: FragmentActivity) {
        var reward: Pair<ReceivedTaskReward, Boolean>
        // An invalid activity leaves the queue intact, so the reward can be shown on a later call.
        if (pendingRewards.isEmpty() || ActivityUtils.isInvalid(activity)) {
            return
        }
        reward = pendingRewards.poll() ?: return
        // A many-reward entry opens a TaskRewardDialog only on MainActivity; elsewhere it falls
        // through to RewardPopup with hasWonMany set.
        if (reward.second) {
            if (activity is MainActivity) {
                showRewardDialog(activity, reward.first)
                return
            }
        }
        val popup = RewardPopup(activity).apply {
            this.reward = reward.first
            this.hasWonMany = reward.second
        }
        // Only the popup path sets this stamp, which starts the 10-second pause in requestRefresh.
        lastShownTime = System.currentTimeMillis()
        popup.showInActivity(activity)
    }

    fun showRewardDialog(activity: FragmentActivity, reward: ReceivedTaskReward) {
        val dialog = TaskRewardDialog.newInstance(reward)
        userTaskRecvRewardKey.show(activity, dialog, UserTaskRecvRewardDialogShower)
    }

    @JvmStatic
    fun showUserTaskPopups(activity: Activity) {
        if (activity !is FragmentActivity) {
            return
        }
        // Game, moment-sending and web browser screens, along with the debug dev tools screen,
        // never get task popups.
        when (activity) {
            is GameActivity -> return
            is MomentSendActivity -> return
            is WebBrowserActivity -> return
        }
        if (DebugFlags.DEBUG && activity.javaClass.name.contains("AppDevToolsActivity")) {
            return
        }
        // A new UserTaskPopupsHost is attached on each call.
        UserTaskPopupsHost().attach(activity)
    }
}
