/*
 * Queues intimacy popups from incoming JSON and shows them one at a time on a FragmentActivity,
 * while a per-peer intimacy level is cached alongside. enqueuePopup adds an entry, records the
 * peer's intimacy and bumps popupCounter; tryShowPopup then takes the head of the queue, but only
 * for a female action trigger in a pickup stage. When a popup cannot be shown yet, scheduleRetry
 * bumps popupCounter again after a delay. popupShowing is set from outside through
 * setPopupShowing, and while it is true nothing is shown.
 */
package app.approach

import account.AccountFacade
import account.BaseUserInfo
import app.chat.strategy.ChatStage
import app.dialog3.BackStackDialogFragment
import app.json2.jsonObjectIsEmpty
import app.online.UserInfoRepository
import app.relation.RelationHelper
import app.rx.getEmptyErrorConsumer
import android.annotation.SuppressLint
import android.app.Activity
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import com.soldavik.android.im.approach.IntimatePopupsHost
import com.soldavik.android.im.chat.ImChatActivity
import com.soldavik.android.im.chat.phone.PhoneCallActivity
import com.soldavik.android.main.MainActivity
import com.soldavik.android.main.settings.userinfo.UserInfoActivity
import config.AppConfig
import threading.MainHandler
import logging.Logger
import org.cocos2dx.javascript.GameActivity
import org.json.JSONObject
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.atomic.AtomicInteger

object IntimatePopups {

    /**
     * Each entry holds the popup_type and its popup_data object in arrival order; entries leave
     * only through tryShowPopup or clearPending.
     */
    private val pendingPopups = ConcurrentLinkedQueue<Pair<String, JSONObject>>()

    @Volatile
    private var popupShowing = false

    val retryDelay get() = AppConfig.getIntimatePopupDismissSeconds()

    private val handler get() = MainHandler.getHandler()

    private val popupSequence = AtomicInteger(0)

    /**
     * Every enqueue and every retry posts a fresh sequence number, so observers always see a
     * changed value even when the queue itself did not change; postValue lets this happen from any
     * thread.
     */
    val popupCounter = MutableLiveData(0)

    // Keyed by "<current user>-<peer uid>"
    private val intimacyCache = mutableMapOf<String, Int>()

    private fun getUserInfo() = AccountFacade.getCurrentUserInfo()

    @SuppressLint("CheckResult")
    fun updateIntimacy(uid: Long, intimacyLevel: Int) {
        if (!BaseUserInfo.isValidUid(uid)) {
            return
        }
        // For current user 7 and peer 42 the key is "7-42", so levels cached under one account are
        // not read under another.
        val key = "${getUserInfo().userId}-$uid"
        // A positive level is stored directly; zero or less fetches the level asynchronously, and
        // on error the cache entry is left as it was.
        if (intimacyLevel > 0) {
            intimacyCache[key] = intimacyLevel
            return
        }
        RelationHelper
            .getUserIntimacy(uid)
            .subscribe({
                intimacyCache[key] = it
            }, getEmptyErrorConsumer())
    }

    fun getIntimacy(uid: Long): Int {
        val key = "${getUserInfo().userId}-$uid"
        return intimacyCache[key] ?: 0
    }

    fun enqueuePopup(popup: JSONObject) {
        val popupType = popup.optString("popup_type")
        val popupData = popup.optJSONObject("popup_data")
        // Popups without a type or with missing or empty data are dropped before they are logged
        // or counted.
        if (popupData == null || popupData.jsonObjectIsEmpty() || popupType.isEmpty()) {
            return
        }
        Logger.log("StrategyChat", "IntimatePopups enqueue: $popupType $popupData")
        pendingPopups.add(Pair(popupType, popupData))
        // optLong and optInt return 0 for absent fields, so a missing user_id is screened out by
        // isValidUid and a missing intimacy_level leads to a fetch.
        updateIntimacy(popupData.optLong("user_id"), popupData.optInt("intimacy_level"))
        popupCounter.postValue(popupSequence.incrementAndGet())
    }

    fun tryShowPopup(activity: FragmentActivity?) {
        // Returning here schedules no retry, so the popup stays queued until popupCounter changes
        // for another reason.
        if (pendingPopups.isEmpty() || activity == null || popupShowing || !canShowStrategy()) {
            return
        }
        val stage = getStage()
        // In any other stage the queue is left untouched.
        if (stage == ChatStage.STAGE_PICKUP || stage == ChatStage.STAGE_PICKUP_END || stage == ChatStage.STAGE_PICKUP_WAITING) {
            // The popup stays at the head of the queue while another dialog is visible, and the
            // retry tries it again; it is taken off the queue only past the dialog check.
            val pair = pendingPopups.peek() ?: return
            if (hasVisibleDialog(activity)) {
                Logger.log(
                    "StrategyChat",
                    "IntimatePopups tryShowPopup: Skip for showing other popups, retry 30s after"
                )
                scheduleRetry(30000)
                return
            }
            pendingPopups.poll()
            Logger.log("StrategyChat", "IntimatePopups tryShowPopup: ${pair.first} ${pair.second}")
            val uid = pair.second.optLong("user_id")
            val popupType = pair.first
            // The recall popup has already been polled, so it goes back at the tail and any popups
            // queued behind it move ahead.
            if (popupType == "recall" && activity is ImChatActivity) {
                pendingPopups.add(pair)
                scheduleRetry(30000)
                return
            }
            // The user is loaded asynchronously, and the entry is already off the queue; a null
            // user, or a type other than seduce or recall, drops the popup for good.
            UserInfoRepository.userCache.loadUser(uid) { userInfo ->
                if (userInfo != null) {
                    if (popupType == "seduce") {
                        // Chat and call screens get the dialog form, and every other screen gets
                        // the popup form.
                        if (activity.isChatOrCallActivity()) {
                            ApproachFemaleIntimatePickupDialog.showDialog(activity, userInfo, pair.second)
                        } else {
                            ApproachFemaleIntimatePickupDialog.showPopup(activity, userInfo, pair.second)
                        }
                    } else if (popupType == "recall") {
                        FemaleIntimateRecallDialog.showNew(activity, userInfo)
                    }
                }
            }
        }
    }

    // The first attached dialog fragment decides the result
    private fun hasVisibleDialog(activity: FragmentActivity): Boolean {
        val dialog = activity.supportFragmentManager.fragments
            .firstOrNull { fragment ->
                (fragment is DialogFragment || fragment is BackStackDialogFragment) &&
                    fragment.isAdded && !fragment.isDetached
            }
        return dialog?.isVisible ?: false
    }

    private fun FragmentActivity.isChatOrCallActivity(): Boolean {
        return this is ImChatActivity || this is PhoneCallActivity
    }

    fun isPopupShowing() = popupShowing

    fun setPopupShowing(showing: Boolean) {
        popupShowing = showing
    }

    private fun canShowStrategy(): Boolean {
        return StrategyChatManager.getActionTrigger().isFemale
    }

    fun clearPending() {
        pendingPopups.clear()
    }

    fun scheduleRetry(delayed: Long) {
        // The same runnable instance is posted on every call, which lets retryRunnable cancel the
        // duplicates.
        handler.postDelayed(retryRunnable, delayed)
    }

    private val retryRunnable = object : Runnable {
        override fun run() {
            // Removing this runnable's other pending posts means that several scheduleRetry calls
            // made before it runs cause only one counter bump.
            handler.removeCallbacks(this)
            popupCounter.postValue(popupSequence.incrementAndGet())
        }
    }

    private fun getStage() = StrategyChatManager.getActionTrigger().stage

    @JvmStatic
    fun showPopupsFor(activity: Activity) {
        if (activity !is FragmentActivity) {
            return
        }
        // GameActivity is rejected before the host checks, so it never gets a host.
        if (activity is GameActivity) {
            return
        }
        if (activity is MainActivity || activity is UserInfoActivity || activity is ImChatActivity) {
            // A new host is created and registered on each call for these three screens.
            IntimatePopupsHost().register(activity)
        }
    }
}
