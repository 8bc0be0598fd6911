/*
 * Orders the main screen's popups by priority. Each known key has a MainDialogStatus entry in a
 * list that is sorted once at init. tryShowDialog shows a dialog immediately only when every entry
 * ahead of its key is finished checking and not showing. Otherwise it stores the show action on
 * the entry. A dismissal or finishDialogCheck marks an entry done and schedules a debounced pass
 * on the main looper, which runs the first stored action that may now be shown. Passes are only
 * scheduled while MainActivity is the top activity.
 */
package analytics

import android.os.Handler
import android.os.Looper
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.dialog3.BackStackDialogFragment
import app.dialog3.DialogListener
import app.dialog3.ListenerDialogFragment
import com.soldavik.android.main.MainActivity
import logging.Logger
import org.cocos2dx.javascript.AppApplication

//弹窗队列仅在MainActivity位于顶部时触发，其余界面无法进行触发
object MainDialogQueueHelper {

    private const val TAG = "MainDialogQueueHelper"
    /**
     * The order set by the init sort never changes afterwards. canShowDialog relies on it,
     * scanning from the front and stopping at the first entry whose priority is not lower.
     */
    private val queue = ArrayList<MainDialogStatus>()
    private val mainHandler = Handler(Looper.getMainLooper())
    private val traverseRunnable = Runnable {
        traverseQueue()
    }
    /**
     * Removing the pending callback first collapses a burst of calls into one pass, 200 ms after
     * the last one. If another activity is on top, nothing stays scheduled until
     * onMainActivityResume calls this again.
     */
    private fun scheduleTraverse() {
        mainHandler.removeCallbacks(traverseRunnable)
        if (AppApplication.getTopActivity() !is MainActivity) {
            return
        }
        //200毫秒延迟防止多次执行
        mainHandler.postDelayed(traverseRunnable, 200)
    }

    const val SIGN_PRIORITY = 7
    const val SYSTEM_GAME_INVITE_PRIORITY = 6
    /**
     * PERMISSION_NOTIFY_PRIORITY and KEY_USER_ONLINE_REWARD_PRIORITY are both 9. Because
     * canShowDialog stops at priority >= its own, entries with equal priority never block each
     * other.
     */
    const val PERMISSION_NOTIFY_PRIORITY = 9
    const val PERMISSION_DRAW_OVERLAYS_PRIORITY = 10
    const val CHAT_EARN_MODE_PRIORITY = 3
    const val NOVICE_SIGN_IN_PRIORITY = 1
    const val USER_TASK_RECV_REWARD_PRIORITY = 8
    const val KEY_USER_ONLINE_REWARD_PRIORITY = 9
    const val CHAT_APPROACH_PRIORITY = 4

    /**
     * -100 is lower than every other priority, so no entry ever blocks the upgrade dialog. Every
     * other entry waits until the upgrade entry is finished checking and not showing.
     */
    const val UPGRADE_PRIORITY = -100

    const val LOW_PRIORITY_TWO = 2
    const val SYSTEM_GAME_INVITE_KEY = "system_game_invite"
    const val PERMISSION_NOTIFY_KEY = "permission_notify"
    const val PERMISSION_DRAW_OVERLAYS_KEY = "permission_draw_overlays"
    const val CHAT_EARN_MODE_KEY = "chat_earn_mode"
    const val SIGN_KEY = "sign"
    const val UPGRADE_KEY = "upgrade"
    const val GAME_RECALL_KEY = "game_recall"
    const val NOVICE_SIGN_IN_TASK_KEY = "novice_sign_in_task"
    const val USER_TASK_RECV_REWARD_KEY = "user_task_recv_reward"
    const val KEY_USER_ONLINE_REWARD_KEY = "key_user_online_reward"
    const val CHAT_APPROACH_KEY = "chat_approach"
    const val PRIORITY_GAME_RECALL = 5

    init {
        queue.add(MainDialogStatus(UPGRADE_KEY, UPGRADE_PRIORITY))
        queue.add(MainDialogStatus(GAME_RECALL_KEY, PRIORITY_GAME_RECALL))
        queue.add(MainDialogStatus(SIGN_KEY, SIGN_PRIORITY))
        // This entry starts with isFinishCheck already true, so it blocks later entries only while
        // its dialog is actually showing.
        queue.add(MainDialogStatus(SYSTEM_GAME_INVITE_KEY, SYSTEM_GAME_INVITE_PRIORITY, isFinishCheck = true))
        queue.add(MainDialogStatus(CHAT_EARN_MODE_KEY, CHAT_EARN_MODE_PRIORITY))
        queue.add(MainDialogStatus(CHAT_APPROACH_KEY, CHAT_APPROACH_PRIORITY))
        queue.add(MainDialogStatus(PERMISSION_NOTIFY_KEY, PERMISSION_NOTIFY_PRIORITY))
        queue.add(MainDialogStatus(PERMISSION_DRAW_OVERLAYS_KEY, PERMISSION_DRAW_OVERLAYS_PRIORITY))
        queue.add(MainDialogStatus(NOVICE_SIGN_IN_TASK_KEY, NOVICE_SIGN_IN_PRIORITY))
        queue.add(MainDialogStatus(USER_TASK_RECV_REWARD_KEY, USER_TASK_RECV_REWARD_PRIORITY))
        queue.add(MainDialogStatus(KEY_USER_ONLINE_REWARD_KEY, KEY_USER_ONLINE_REWARD_PRIORITY))
        queue.sort()
    }

    /**
     * A pass stops at the first entry that cannot show and runs at most one stored action. That
     * action goes through showDialog and marks its entry as showing, so the next entry waits for
     * another dismissal.
     */
    private fun traverseQueue() {
        Logger.log(TAG, "start traverseRunnable")
        for (item in queue) {
            val key: String = item.key
            if (!canShowDialog(key)) {
                return
            }
            if (item.showOperator != null) {
                item.showOperator?.invoke() ?: Unit
                return
            }
        }
    }

    fun dismissUpgradeDialog() {
        onDialogDismiss(UPGRADE_KEY)
    }

    /**
     * Any fragment that is neither BackStackDialogFragment nor ListenerDialogFragment throws. Off
     * MainActivity, the action runs directly, with no queue bookkeeping and no dismiss listener.
     * An unknown key passes canShowDialog and shows at once.
     */
    fun tryShowDialog(
        key: String, dialogFragment: Fragment, showOperator: (() -> Unit)?
    ) {
        Logger.log(TAG, "tryShowDialog--key=$key")
        if (dialogFragment !is BackStackDialogFragment && dialogFragment !is ListenerDialogFragment) {
            throw RuntimeException("dialogFragment is must be NonDialogPopupsFragment or DialogPopupsFragment")
        }
        if (AppApplication.getTopActivity() is MainActivity) {
            if (canShowDialog(key)) {
                showDialog(key, dialogFragment, showOperator)
            } else {
                // A deferred action replaces any earlier one stored for the same key. An unknown
                // key has no entry, but it never reaches this branch.
                findQueueItem(key)?.showOperator = {
                    showDialog(key, dialogFragment, showOperator)
                }
            }
        } else {
            showOperator?.invoke()
            return
        }
    }

    /**
     * The entry now counts as done, so it stops blocking later entries, and its stored action is
     * dropped so a pass cannot show it again. A pass is scheduled even for unknown keys.
     */
    fun onDialogDismiss(key: String) {
        val item = findQueueItem(key)
        if (item != null) {
            item.isDialogShowing = false
            item.isFinishCheck = true
            item.showOperator = null
        }
        scheduleTraverse()
        Logger.log(TAG, "onDialogDismiss--key=$key")
    }

    fun onUpgradeShown() {
        onDialogShow(UPGRADE_KEY)
    }

    private fun onDialogShow(key: String) {
        val item = findQueueItem(key)
        if (item != null) {
            item.isDialogShowing = true
        }
        Logger.log(TAG, "onDialogShow--key=$key")
    }


    private fun findQueueItem(key: String): MainDialogStatus? {
        for (item in queue) {
            val qKey: String = item.key
            if (qKey == key) {
                return item
            }
        }
        return null
    }

    /**
     * Example: for SIGN_KEY, every entry sorted ahead of it with a lower priority must be finished
     * checking and not showing. Any entry still unchecked or showing returns false.
     */
    private fun canShowDialog(key: String): Boolean {
        val item = findQueueItem(key) ?: return true

        if (item.isDialogShowing) {
            return false
        }
        for (queueItem in queue) {
            if (queueItem.priority >= item.priority) {
                break;
            }
            if (queueItem.isFinishCheck && !queueItem.isDialogShowing) {
                continue
            } else {
                return false
            }
        }
        return true
    }

    /**
     * The show action runs before the entry is marked showing. The listener removes itself on
     * dismissal and then releases the queue through onDialogDismiss.
     */
    private fun <F : Fragment> showDialog(
        key: String, dialogFragment: F, showOperator: (() -> Unit)?
    ) {
        showOperator?.invoke()
        onDialogShow(key)
        if (dialogFragment is ListenerDialogFragment) {
            dialogFragment.addListener(object : DialogListener {
                override fun onDialogShown(fragment: Fragment) {
                }

                override fun onDialogDismissed(fragment: Fragment) {
                    dialogFragment.removeListener(this)
                    onDialogDismiss(key)
                }
            })
        }else if (dialogFragment is BackStackDialogFragment){
            dialogFragment.addListener(object : DialogListener {
                override fun onDialogShown(fragment: Fragment) {
                }

                override fun onDialogDismissed(fragment: Fragment) {
                    dialogFragment.removeListener(this)
                    onDialogDismiss(key)
                }
            })
        }
    }

    /**
     * 没有展示弹窗的情况，不影响小优先级的弹窗展示
     */
    fun finishDialogCheck(key: String) {
        val item = findQueueItem(key)
        if (item != null && !item.isFinishCheck) {
            item.isFinishCheck = true
            scheduleTraverse()
            Logger.log(TAG, "finishDialogCheck--key=$key")
        }
    }


    /**
     *
     * @param activity 当前显示的activity
     * @param dialogFragment  需要显示的fragment，DialogPopupsFragment：弹窗，dialog NonDialogPopupsFragment: 整个弹窗
     * @param dialogTag 弹窗的标记
     */
    fun <T : Fragment> tryShowDialogInActivity(
        key: String,
        activity: FragmentActivity,
        dialogFragment: T,
        dialogTag: String,
        showOperator: ((FragmentActivity, T, String) -> Unit)?
    ) {
        // Captures activity, fragment and tag in a no-argument action, so the queue can run it
        // later unchanged.
        tryShowDialog(key, dialogFragment) {
            showOperator?.invoke(activity, dialogFragment, dialogTag)
        }
    }

    private fun <F : androidx.fragment.app.DialogFragment> showFragment(
        activity: FragmentActivity,
        fragment: F,
        dialogTag: String
    ) {
        fragment.show(activity.supportFragmentManager, dialogTag)
    }

    /**
     * This is the only re-trigger after scheduleTraverse has ignored calls made while another
     * activity was on top.
     */
    fun onMainActivityResume() {
        Logger.log(TAG, "onMainActivityResume--")
        scheduleTraverse()
    }
}
