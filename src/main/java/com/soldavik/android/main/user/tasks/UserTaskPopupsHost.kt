/*
 * Shows reward popups from RewardManager on an activity registered through attach. It becomes a
 * lifecycle observer of that activity and starts observing reward LiveData in onCreate, bound to
 * that lifecycle. The resumed flag, set in onResume and cleared on pause, stop and destroy, gates
 * the pending-count popups. The activity is held through a weak reference.
 */
package com.soldavik.android.main.user.tasks

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.soldavik.android.main.settings.userinfo.UserInfoEditActivity
import java.lang.ref.WeakReference
import usertask.RewardManager

/**
 * Shows task reward popups on the attached activity while it is resumed.
 */
class UserTaskPopupsHost : DefaultLifecycleObserver {

    private var attached = false
    private var activityRef: WeakReference<Activity>? = null
    private var resumed = false
    /**
     * Lets only one deferral happen in a row; the next emission clears it and shows the reward.
     */
    private var taskDeferred = false


    fun attach(activity: FragmentActivity) {
        activity.lifecycle.addObserver(this)
        attached = true
        setActivity(activity)
    }

    override fun onCreate(owner: LifecycleOwner) {
        // Unlike the pending-count observer, tips are shown whether or not the activity is
        // resumed; null tips are skipped.
        RewardManager.rewardTipLiveData.observe(owner) { tips ->
            if (tips != null) {
                RewardManager.showOnlineRewardTip( getActivity() as FragmentActivity, tips)
            }
        }
        RewardManager.pendingCount.observe(owner, Observer {
            if (!resumed) {
                return@Observer
            }
            // While UserInfoEditActivity is in front, defer once and retry after a delay.
            var nowActivity = getActivity()
            // If UserInfoEditActivity is in front, the first emission sets the flag and flushes
            // after 2000 ms; the following emission clears the flag and shows the next reward.
            if (nowActivity is UserInfoEditActivity && !taskDeferred) {
                taskDeferred = true
                RewardManager.flushPendingRewards(2000L)
                return@Observer
            }
            taskDeferred = false
            RewardManager.showNextReward(getActivity() as FragmentActivity)
        })
    }

    override fun onStart(owner: LifecycleOwner) {}

    override fun onResume(owner: LifecycleOwner) {
        resumed = true
        // Each resume asks for a refresh, so the pending count can emit again once popups are
        // allowed.
        RewardManager.requestRefresh()
    }

    override fun onPause(owner: LifecycleOwner) {
        resumed = false
    }

    override fun onStop(owner: LifecycleOwner) {
        resumed = false
    }

    override fun onDestroy(owner: LifecycleOwner) {
        resumed = false
    }

    fun setActivity(value: Activity?) {
        // A null value clears the reference.
        activityRef = value?.let { WeakReference(it) }
    }

    fun getActivity(): Activity? {
        return activityRef?.get()
    }
}
