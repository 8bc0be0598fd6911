/*
 * Tracks whether the app is in the foreground and passes activity, dialog, touch and app-state
 * events to one of two status listeners, which report an online free or busy status through
 * UserRequests.reportOnlineStatus. register hooks the activity lifecycle and the FeatureFlags
 * app-state listener. onHostIdentityChange then picks HostStatusListener or UserStatusReporter
 * from the session's isAnchor flag. Every forwarding call does nothing while no listener is set. A
 * host's status follows the resumed activity directly. The user reporter marks itself free only
 * after an idle delay, with the main screen shown and no dialogs open, and each touch restarts
 * that delay.
 */
package app.report3

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import androidx.fragment.app.Fragment
import app.approach.StrategyChatManager
import app.bootstrap.FeatureFlags
import app.common.ActivityTracker
import app.live.LongConnection
import app.model.UserRequests
import account.AbstractAccountManager
import appstate.AppStateListener
import com.soldavik.android.im.chat.ImChatActivity
import com.soldavik.android.main.MainActivity
import config.AppConfig
import dialog2.TipDialog
import logging.Logger
import org.cocos2dx.javascript.GameActivity

object UserStatusReporterHelper {
    private const val TAG = "UserStatusReporter"
    /**
     * Fallback in milliseconds, used when the configured spare wait is zero or negative.
     */
    private const val DEFAULT_DELAY_MS = 15000

    // status 1: the app went to the background, status 2: the app came to the foreground
    private val appStatusListener: AppStateListener = object : AppStateListener {
        // isForeground is updated before the listener is notified, so listener code that reads it
        // sees the new value. Other status values leave it unchanged but are still forwarded.
        override fun onAppStateChanged(currentActivity: Activity?, status: Int) {
            if (status == 1) {
                isForeground = false
                Logger.log(TAG, "switch background-isForeground=$isForeground")
            } else if (status == 2) {
                isForeground = true
                Logger.log(TAG, "switch foreground-isForeground=$isForeground")
            }
            listener?.onAppStatusChanged(currentActivity, status)
        }
    }
    private var listener: StatusListener? = null
    /**
     * Last isAnchor value seen. It starts as null, so a first call whose isAnchor is also null
     * returns early and leaves no listener set.
     */
    var lastIsHost: Boolean? = null
    private var cachedSpareDelay: Int? = null
    var isForeground: Boolean = true
        private set

    /**
     * The configured value is in seconds and is converted to milliseconds: a wait time of 20 gives
     * 20000, while 0 or a negative value gives DEFAULT_DELAY_MS. The result is never null.
     */
    fun getSpareDelay(): Int? {
        var delay = cachedSpareDelay
        if (delay == null) {
            delay = AppConfig.getWaitTime("user_enter_spare") * 1000
        }
        return if (delay <= 0) DEFAULT_DELAY_MS else delay
    }

    /**
     * Only resume and pause are forwarded; the other lifecycle callbacks are empty.
     */
    fun register(context: Application) {
        context.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            }

            override fun onActivityStarted(activity: Activity) {
            }

            override fun onActivityResumed(activity: Activity) {
                Logger.log(TAG, "onActivityResumed--activity=" + activity.javaClass.simpleName)
                listener?.onActivityResumed(activity)
            }

            override fun onActivityPaused(activity: Activity) {
                Logger.log(TAG, "onActivityPaused--activity=" + activity.javaClass.simpleName)
                listener?.onActivityPaused(activity)
            }

            override fun onActivityStopped(activity: Activity) {
            }

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
            }

            override fun onActivityDestroyed(activity: Activity) {
            }
        })

        // Foreground and background changes arrive through appStatusListener, which keeps
        // isForeground current for both listeners.
        FeatureFlags.getInstance().addListener(appStatusListener)
    }

    fun onDialogShown(dialogFragment: Fragment) {
        Logger.log(TAG, "onMainDialogShow--dialog=$dialogFragment")
        listener?.onMainDialogShown(dialogFragment)
    }

    fun onDialogDismissed(dialogFragment: Fragment) {
        Logger.log(TAG, "onMainDialogDismiss--dialog=$dialogFragment")
        listener?.onMainDialogDismissed(dialogFragment)
    }

    /**
     * Only the regular-user reporter reacts to touches. A touch turns a free status back to busy
     * and restarts the countdown: with the default delay, the next free report comes 15 s after
     * the last touch.
     */
    fun onUserTouch(ev: MotionEvent?) {
        if (listener is UserStatusReporter) {
            val reporter = listener as UserStatusReporter
            if (reporter.freeStatus) {
                reporter.changeFreeStatus(false)
            }
            reporter.scheduleFreeStatus()
        }
    }

    /**
     * Listeners change only when the role changes. An unchanged role keeps the current listener
     * and its state, such as the dialog count and any pending timer. A null isAnchor clears the
     * listener, so events are dropped until a role is known. A new listener calls refreshStatus
     * right away, so a status is sent for the new role.
     */
    fun onHostIdentityChange() {
        val isHost = AbstractAccountManager.getInstance().getSessionInfo().isAnchor
        Logger.log(TAG, "onHostIdentityChange--isHost=$isHost,prevIsHost=$lastIsHost")
        if (isHost == lastIsHost) {
            return
        }
        lastIsHost = isHost
        if (isHost == null) {
            listener = null
        } else if (isHost) {
            if (listener !is HostStatusListener) {
                listener = HostStatusListener()
                (listener as HostStatusListener?)!!.refreshStatus()
            }
        } else {
            if (listener !is UserStatusReporter) {
                listener = UserStatusReporter()
                (listener as UserStatusReporter?)!!.refreshStatus()
            }
        }
    }

    fun refreshCurrentStatus() {
        listener?.refreshStatus()
    }

    fun updateFreeStatus(isFreeStatus: Boolean) {
        listener?.changeFreeStatus(isFreeStatus)
    }

    /**
     * Callbacks shared by both roles: changeFreeStatus sends a status, and refreshStatus works it
     * out again from current state.
     */
    internal interface StatusListener {
        fun onAppStatusChanged(currentActivity: Activity?, status: Int)

        fun onMainDialogShown(dialogFragment: Fragment)

        fun onActivityPaused(activity: Activity)

        fun onActivityResumed(activity: Activity)

        fun changeFreeStatus(isFreeStatus: Boolean)

        fun refreshStatus()

        fun onMainDialogDismissed(dialogFragment: Fragment)
    }

    /**
     * Host role: reports with true as the first reportOnlineStatus argument, with no delay and no
     * dialog counting.
     */
    internal class HostStatusListener : StatusListener {
        /**
         * Going to the background marks the host busy; returning to the foreground sends nothing
         * from this method.
         */
        override fun onAppStatusChanged(currentActivity: Activity?, status: Int) {
            if (status == 1) {
                changeFreeStatus(false)
            }
        }

        override fun onMainDialogShown(dialogFragment: Fragment) {
            // (dialogName was read for the fragment tag the dialog is shown under, here and below)
            // Only the game recall dialog affects a host's status; other dialogs are ignored.
            if (dialogFragment is TipDialog && "RalviTixDialog" == dialogFragment.tag) {
                changeFreeStatus(false)
            }
        }

        /**
         * Dismissing that dialog works the status out again instead of setting free, so a host
         * still in a game or chat screen stays busy.
         */
        override fun onMainDialogDismissed(dialogFragment: Fragment) {
            if (dialogFragment is TipDialog && "RalviTixDialog" == dialogFragment.tag) {
                refreshStatus()
            }
        }

        override fun onActivityPaused(activity: Activity) {
        }

        /**
         * Every resumed activity sets the status: game and chat screens report busy, and any other
         * screen reports free.
         */
        override fun onActivityResumed(activity: Activity) {
            if (isGameOrChatActivity(activity)) {
                changeFreeStatus(false)
            } else {
                changeFreeStatus(true)
            }
        }

        fun isGameOrChatActivity(activity: Activity?): Boolean {
            return activity is GameActivity || activity is ImChatActivity
        }

        override fun changeFreeStatus(isFreeStatus: Boolean) {
            Logger.log(TAG, "changeFreeStatus--isFreeStatus=$isFreeStatus")
            UserRequests.reportOnlineStatus(true, isFreeStatus)
        }

        /**
         * A null current activity matches neither class, so a foreground host with no tracked
         * activity is reported free.
         */
        override fun refreshStatus() {
            val activity = ActivityTracker.getCurrentActivity()
            if (isForeground && !isGameOrChatActivity(activity)) {
                changeFreeStatus(true)
            } else {
                changeFreeStatus(false)
            }
        }
    }

    /**
     * Regular-user role: busy is reported at once, but free only after the spare delay, only from
     * MainActivity and only with no counted dialogs.
     */
    internal class UserStatusReporter : StatusListener {
        /**
         * Bound to the main looper, so the delayed task runs on the main thread.
         */
        private val handler = Handler(Looper.getMainLooper())
        private val delayedFreeTask: Runnable = object : Runnable {
            override fun run() {
                delayedFreeStatus()
            }
        }

        /**
         * Dialogs shown but not yet dismissed; reset to 0 if dismissals outnumber shows.
         */
        private var dialogCount = 0
        /**
         * Last status sent through changeFreeStatus; scheduleFreeStatus does nothing while this is
         * true.
         */
        var freeStatus = false
        private var lastForegroundTime = 0L

        private fun delayedFreeStatus() {
            // Checked again when the task runs: if the app has gone to the background, or
            // onHostIdentityChange has replaced this reporter, the pending task sends nothing.
            if (isForeground && listener === this) {
                changeFreeStatus(true)
            }
        }

        private fun hasOpenDialogs(): Boolean {
            return dialogCount > 0
        }

        private fun isMainActivity(activity: Activity?): Boolean {
            return activity is MainActivity
        }

        /**
         * Going to the background reports busy, which also cancels a pending free task. Returning
         * to the foreground reports nothing; a countdown starts only on a later resume or refresh.
         */
        override fun onAppStatusChanged(currentActivity: Activity?, status: Int) {
            if (status == 1) {
                changeFreeStatus(false)
                LongConnection.setForeground(false)
                StrategyChatManager.onForegroundChanged(false)
            } else if (status == 2) {
                LongConnection.setForeground(true)
                StrategyChatManager.onForegroundChanged(true)
                lastForegroundTime = System.currentTimeMillis()
            }
        }

        /**
         * Each show is counted and reports busy, which also cancels any pending free timer.
         */
        override fun onMainDialogShown(dialogFragment: Fragment) {
            dialogCount++
            changeFreeStatus(false)
        }

        /**
         * Free is scheduled again only after the last counted dialog closes. For example, two
         * shows and one dismiss leave the count at 1 and the user busy.
         */
        override fun onMainDialogDismissed(dialogFragment: Fragment) {
            dialogCount--
            if (dialogCount <= 0) {
                scheduleFreeStatus()
                dialogCount = 0
            }
        }

        override fun onActivityPaused(activity: Activity) {
        }

        /**
         * LongConnection is told again only if this resume comes more than 1000 ms after the last
         * foreground event, so a resume 300 ms after returning skips it. Any other activity
         * reports busy.
         */
        override fun onActivityResumed(activity: Activity) {
            if (isMainActivity(activity)) {
                if (!hasOpenDialogs()) {
                    scheduleFreeStatus()
                }
                if (System.currentTimeMillis() - lastForegroundTime > 1000) {
                    LongConnection.setForeground(true)
                }
            } else {
                changeFreeStatus(false)
            }
        }

        /**
         * No timer is started if the user is already free, a dialog is open, or the app is in the
         * background. Otherwise any pending timer is removed before posting, so only one countdown
         * runs at a time.
         */
        fun scheduleFreeStatus() {
            if (!freeStatus && !hasOpenDialogs() && isForeground) {
                Logger.log(TAG, "delayChangeToFreeStatus--")
                cancelDelayedFree()
                handler.postDelayed(delayedFreeTask, (getSpareDelay() ?: DEFAULT_DELAY_MS).toLong())
            }
        }

        private fun cancelDelayedFree() {
            handler.removeCallbacks(delayedFreeTask)
        }

        /**
         * Always cancels the pending timer, so a stale free report cannot follow a busy one, and a
         * direct free report does not repeat later.
         */
        override fun changeFreeStatus(isFreeStatus: Boolean) {
            Logger.log(TAG, "changeFreeStatus--isFreeStatus=$isFreeStatus")
            freeStatus = isFreeStatus
            cancelDelayedFree()
            UserRequests.reportOnlineStatus(false, isFreeStatus)
        }

        /**
         * Never reports free directly; at best it starts the countdown.
         */
        override fun refreshStatus() {
            val activity = ActivityTracker.getCurrentActivity()
            if (isForeground && isMainActivity(activity) && !hasOpenDialogs()) {
                scheduleFreeStatus()
            } else {
                changeFreeStatus(false)
            }
        }
    }
}
