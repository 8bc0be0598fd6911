/*
 * Shows a chat reminder view inside the current activity for each incoming message, unless the
 * sender is blocked. The companion attach creates an instance for a FragmentActivity. The instance
 * attach registers it as a lifecycle observer and subscribes to the message stream. Each message
 * passes through dispatchRemind, which moves to the UI thread and checks the resumed state and
 * RemindGuard before calling showRemind. showRemind passes a fetched reward when the current user
 * is male and none otherwise. onDestroy disposes the subscription before the base class releases
 * the activity.
 */
package com.soldavik.android.im.chat.remind

import android.annotation.SuppressLint
import android.app.Activity
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import account.AccountFacade
import account.isMale
import app.chat.message.ChatMessageBase
import app.chat2.ChatManager
import app.permission.ActivityUtils
import app.chat.ui.UserBlockManager
import app.relation.UserCache
import app.remind.ChatRemindView
import app.remind.RemindGuard
import app.reward.BonusReward
import io.reactivex.disposables.Disposable
import logging.Logger

class ImChatRemind : RemindBarAttach() {

    private var remindDisposable: Disposable? = null

    fun subscribeMessages() {
        remindDisposable = ChatManager.getInstance().observeMessages { message ->
            if (UserBlockManager.getBlockedIds().contains(message.senderId)) {
                // Messages from blocked senders are dropped before any UI thread work or logging.
                return@observeMessages
            }
            dispatchRemind(message)
        }
    }

    fun dispatchRemind(message: ChatMessageBase) {
        Logger.debug(TAG, "onReceivedMessageRemind: ${message.getImpl()}")
        // If the activity is already gone when the message arrives, nothing is posted; inside the
        // runnable the activity is read again, because the reference may clear or the activity may
        // pause before the runnable runs.
        getActivity()?.runOnUiThread {
            val activity = getActivity()
            if (isResumed() && activity != null) {
                if (!RemindGuard.canShowRemind(activity)) {
                    return@runOnUiThread
                }
                Logger.debug(TAG, "onReceivedMessageRemind: show ${message.getImpl()}")
                showRemind(activity, message)
            }
        }
    }

    override fun attach(activity: FragmentActivity) {
        super.attach(activity)
        subscribeMessages()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        // The subscription is disposed before super.onDestroy clears the activity reference, so
        // later messages cannot reach dispatchRemind.
        remindDisposable?.let {
            if (!it.isDisposed) {
                it.dispose()
            }
        }
        super.onDestroy(owner)
    }

    companion object {
        const val TAG = "ImChatRemind"

        @JvmStatic
        fun attach(activity: Activity) {
            // Any other Activity gets no instance, no observer and no subscription.
            if (activity is FragmentActivity) {
                ImChatRemind().attach(activity)
            }
        }

        @JvmStatic
        @SuppressLint("CheckResult")
        fun showRemind(activity: Activity, message: ChatMessageBase) {
            if (ActivityUtils.isFinishedOrDestroyed(activity)) return

            fun show(reward: BonusReward?) {
                // Checked again because the fetchUser callback can arrive after the activity has
                // finished.
                if (ActivityUtils.isFinishedOrDestroyed(activity)) return
                val remindView = ChatRemindView(activity)
                remindView.bindMessage(message)
                remindView.showReward(reward)
                remindView.showInActivity(activity)
            }

            if (AccountFacade.getCurrentUserInfo().isMale()) {
                UserCache.fetchUser(
                    uid = message.senderId.toLongOrNull() ?: 0L,
                    cacheFirst = false
                ) {
                    show(it)
                }
            } else {
                show(null)
            }
        }
    }
}
