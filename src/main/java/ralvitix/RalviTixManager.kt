package ralvitix

import account.AccountFacade
import analytics.MainDialogQueueHelper
import android.annotation.SuppressLint
import androidx.fragment.app.FragmentActivity
import app.cache.ExpiringCache
import app.game.ApiPaths
import app.game.UserGameStatusInfo
import app.rx.takeUntilActivityStop
import com.soldavik.android.R
import com.soldavik.android.main.MainActivity
import dialog2.TipDialog
import dialog2.TipDialogV2
import gameroom.GameRoomLauncher
import logging.Logger
import org.cocos2dx.javascript.GameActivity
import org.json.JSONObject

/**
 * Manager for game room recall functionality
 * Handles the logic for showing recall dialog while the user is still in a game (status 1 to 3)
 */
object RalviTixManager {

    const val TAG = "RalviTix"
    val statusCache = ExpiringCache<Long, UserGameStatusInfo>(60, 3)
    private val userId: Long
        get() {
            return AccountFacade.getCurrentUserId()
        }

    const val DIALOG_TAG = "RalviTixDialog"
    /**
     * Guards against overlapping requests; cleared whenever the request stream ends, including a
     * stream stopped with the activity before either callback runs, which also finishes the
     * dialog queue check.
     */
    private var running = false

    /**
     * Main method to start the recall status check
     * 1. If the status belongs to the given room: Continue with operation
     * 2. Otherwise, for status 1, 2 or 3: Show recall dialog
     * 3. Other status values: Continue with operation
     */
    @SuppressLint("CheckResult")
    fun startRecall(
        activity: FragmentActivity,
        roomId: String? = null,
        continueOperate: (() -> Unit)? = null  // Callback to continue business operation
    ) {
        if (running) return
        running = true
        ApiPaths.getUserStatus().takeUntilActivityStop(activity)
            .doFinally {
                running = false
                MainDialogQueueHelper.finishDialogCheck("game_recall")
            }
            .subscribe({ statusInfo ->
                statusCache.put(userId, statusInfo)
                // A null roomId matches a status whose roomIdText is also null, so the operation
                // continues without a dialog.
                if(statusInfo.roomId == roomId){
                    continueOperate?.invoke()
                }else {
                    showRecallDialog(statusInfo, activity, continueOperate)
                }
                // The dialog queue is released after the dialog is only queued or shown, not after
                // the user answers it.
                MainDialogQueueHelper.finishDialogCheck("game_recall")
                running = false
            }, { error ->
                Logger.log(TAG, "tryShowRalviTixDialog--error=${error}")
                // A failed request drops the cached status so getCachedStatus never returns an
                // outdated entry.
                statusCache.remove(userId)
                continueOperate?.invoke()
                MainDialogQueueHelper.finishDialogCheck("game_recall")
                running = false
            })
    }

    /**
     * Refresh the status on the server, then continue with operation
     */
    private fun checkStatus(
        statusInfo: UserGameStatusInfo,
        continueOperate: (() -> Unit)?
    ) {
        refreshStatus(statusInfo, continueOperate)
    }

    private fun runContinue(continueOperate: (() -> Unit)?, it: JSONObject?) {
        continueOperate?.invoke()
    }

    /**
     * Show the recall dialog with appropriate message
     */
    private fun showRecallDialog(
        statusInfo: UserGameStatusInfo,
        activity: FragmentActivity,
        continueOperate: (() -> Unit)? = null
    ): Boolean {
        // Only show dialog for status 1, 2, 3
        val status = statusInfo.status ?: -1
        // A null status is read as -1, so it falls outside 1..3 and the operation continues.
        if (status !in 1..3) {
            // Status is not 1, 2, or 3, continue with operation
            continueOperate?.invoke()
            return false
        }

        val builder: TipDialog.AbstractDialogBuilder<*> = if (activity is GameActivity) {
            TipDialog.TipDialogBuilder(DIALOG_TAG, activity)
        } else {
            TipDialogV2.TipDialogV2Builder(DIALOG_TAG, activity)
        }
        builder.setTitleRes(R.string.tips)
            .setMessageRes(R.string.tips_gaming_or_waiting)
            .setOkTextRes(R.string.confirm)
            .setCancelAction {
                // Cancel refreshes the server status first and runs the operation only after that
                // request finishes or fails.
                checkStatus(statusInfo, continueOperate)
            }
            .setCloseHidden()
            .setOkAction {
                // A type other than 1, 2 or 3 makes OK close nothing and launch nothing, and
                // continueOperate is not called.
                when (statusInfo.type) {
                    2 -> {
                        GameRoomLauncher.startRecallFrom(activity, true, "recall")
                    }

                    1 -> {
                        GameRoomLauncher.startPrivateRoom(activity, isRalviTix = true, from = "recall")
                    }

                    3 -> {
                        GameRoomLauncher.startTeamRoomDirect(activity, isRalviTix = true, from = "recall")
                    }

                }
            }
        val dialog = builder.create()
        // The dialog cannot be dismissed by back or by tapping outside, so one of the two buttons
        // must be used.
        dialog.setCancelable(false)
        dialog.dialog?.setCanceledOnTouchOutside(false)

        // Use the helper method to queue the dialog
        if (activity is MainActivity) {
            // In MainActivity the dialog waits its turn in the shared queue; other activities show
            // it at once.
            MainDialogQueueHelper.tryShowDialog(
                key = "game_recall",
                dialogFragment = dialog
            ) {
                dialog.show(activity.supportFragmentManager, DIALOG_TAG)
            }
        } else {
            // For non-MainActivity, just show the dialog normally
            dialog.show(activity.supportFragmentManager, DIALOG_TAG)
        }

        return true
    }

    fun getCachedStatus(): UserGameStatusInfo? {
        return statusCache.get(userId)
    }

    @SuppressLint("CheckResult")
    fun refreshStatus(
        statusInfo: UserGameStatusInfo,
        continueOperate: (() -> Unit)? = null
    ) {
        statusCache.remove(userId)
        // Cache is cleared before the request, so reads during the call see no status.
        ApiPaths.cancelUserStatus(statusInfo.version).subscribe({ obj ->
            runContinue(continueOperate, obj)
        }, { _ ->
            continueOperate?.invoke()
        })
    }
}
