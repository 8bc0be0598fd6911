/*
 * Joins Ludo private rooms and teams for an activity and reports each outcome as a (code, id,
 * message) callback, where code 0 means success. joinRoom and joinTeamCheck send the request
 * inside RalviTixManager.startRecall and turn its result, or a ClientNetworkError, into that
 * triple. joinRoomByType wraps either path with a loading indicator, then launches the room
 * through GameRoomLauncher or shows an error toast or the balance dialog. joinRoomWithUserCheck
 * sits on top and asks for confirmation in an invitation dialog before calling joinRoomByType when
 * the given user id is not the signed-in account.
 */
package app.gameentry

import account.AccountFacade
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import router.DeepLinkRouter
import app.game.ApiPaths
import app.online.UserInfoRepository
import app.permission.ActivityUtils
import app.rx.observeFlowableOnMain
import app.rx.takeUntilActivityStop
import app.ui.feedback.LoadingIndicator
import com.soldavik.android.R
import com.soldavik.android.network.exception.ClientNetworkError
import dialog2.TipDialog
import ralvitix.RalviTixManager
import gameroom.GameRoomLauncher
import logging.Logger
import org.json.JSONObject
import ui.toast.ToastUtil

/**
 * Entry into Ludo game rooms and teams.
 */
object LudoRoomManager {
    // Private room error codes
    const val codeRoomNotExist = 101000 // Room does not exist.
    const val codeRoomFull = 101001 // Room is full.
    const val codeGameHasBegun = 101002 // The game has already started.

    // Team room error codes
    const val codeTeamNotExist = 103000 // Team does not exist.
    const val codeTeamFull = 103001 // Team is full.
    const val codeTeamHasBegun = 103002 // The team has already started the game.
    const val codeTeamGameStarted = 103003 // Game already started.
    const val codeTeamBalanceShort = 103007 // Insufficient team entry fees.
    const val codeTeamEntryFeeShort = 103007 // Insufficient team entry fees.

    const val codeSpecialError = 121703

    // Room type
    const val roomTypePrivate = "game_room_private"
    /**
     * These two strings are the only roomType values joinRoomByType acts on; any other value is
     * just logged.
     */
    const val roomTypeTeam = "game_room_team"

    /**
     * Only the three private-room codes get specific messages; any other code, including -1 from a
     * non-network failure, falls back to the generic failure text.
     */
    fun showRoomError(context: Context, code: Int, msg: String?) {
        @Suppress("UnnecessaryVariable")
        val toast = when (code) {
            codeRoomNotExist -> context.getString(R.string.ludo_game_error_room_not_exist)
            codeRoomFull -> context.getString(R.string.ludo_game_error_room_is_full)
            codeGameHasBegun -> context.getString(R.string.ludo_game_error_game_has_begun)
            else -> context.getString(R.string.ludo_game_error_operation_fail)
        }
        ToastUtil.showToastLeft(context, toast)
    }

    /**
     * Enter the game room by room ID.
     */
    @SuppressLint("CheckResult")
    fun joinRoom(activity: FragmentActivity, roomId: String?, callback: ((Int, String?, String?) -> Unit)?) {
        // The request is built and subscribed inside the block handed to
        // RalviTixManager.startRecall, so nothing is sent until that block runs; the subscription
        // is bounded by takeUntilActivityStop(activity).
        Logger.debug(logTag, "joinRoom: roomId=$roomId")
        RalviTixManager.startRecall(activity, roomId) {
            observeFlowableOnMain(ApiPaths.joinRoom(roomId))
                .takeUntilActivityStop(activity)
                .subscribe({ onRoomJoinSuccess(roomId, callback, it) }, { onRoomJoinError(roomId, callback, it) })
        }
    }

    /**
     * The response body is ignored; success always reports code 0 with an empty message, which
     * joinRoomByType needs in order to launch the room.
     */
    private fun onRoomJoinSuccess(
        roomId: String?,
        callback: ((Int, String?, String?) -> Unit)?,
        @Suppress("UNUSED_PARAMETER") json: JSONObject?
    ) {
        Logger.debug(logTag, "joinRoom Success: roomId=$roomId")
        callback?.invoke(0, roomId, "")
    }

    private fun onRoomJoinError(
        roomId: String?,
        callback: ((Int, String?, String?) -> Unit)?,
        e: Throwable
    ) {
        // The server code comes from a ClientNetworkError thrown directly or wrapped as the cause.
        // For example, a wrapped error with code 101001 yields (101001, roomId, its message),
        // which showRoomError turns into the room-full toast; any other throwable becomes code -1
        // with an empty message.
        val code: Int
        val msg: String?
        if (e is ClientNetworkError) {
            code = e.code
            msg = e.message
        } else if (e.cause is ClientNetworkError) {
            code = (e.cause as ClientNetworkError).code
            msg = (e.cause as ClientNetworkError).message
        } else {
            code = -1
            msg = ""
        }
        Logger.debug(logTag, "joinRoom Error: roomId=$roomId code=$code")
        callback?.invoke(code, roomId, msg)
    }

    /**
     * Team Room Entry Verification.
     */
    @SuppressLint("CheckResult")
    fun joinTeamCheck(activity: FragmentActivity, teamId: String?, callback: ((Int, String?, String?) -> Unit)?) {
        // Same flow as joinRoom but calls ApiPaths.checkTeamJoin; launching the team room is left
        // to the callback.
        Logger.debug(logTag, "joinGameTeamCheck: teamId=$teamId")
        RalviTixManager.startRecall(activity, teamId) {
            observeFlowableOnMain(ApiPaths.checkTeamJoin(teamId))
                .takeUntilActivityStop(activity)
                .subscribe({ onTeamCheckSuccess(teamId, callback, it) }, { onTeamCheckError(teamId, callback, it) })
        }
    }

    /**
     * Mirrors onRoomJoinSuccess: code 0, the team id and an empty message.
     */
    private fun onTeamCheckSuccess(
        teamId: String?,
        callback: ((Int, String?, String?) -> Unit)?,
        @Suppress("UNUSED_PARAMETER") json: JSONObject?
    ) {
        Logger.debug(logTag, "joinGameTeamCheck Success: teamId=$teamId")
        callback?.invoke(0, teamId, "")
    }

    /**
     * Same unwrapping as onRoomJoinError; the -1 fallback lands in the generic branch of
     * showTeamError.
     */
    private fun onTeamCheckError(
        teamId: String?,
        callback: ((Int, String?, String?) -> Unit)?,
        e: Throwable
    ) {
        val code: Int
        val msg: String?
        if (e is ClientNetworkError) {
            code = e.code
            msg = e.message
        } else if (e.cause is ClientNetworkError) {
            code = (e.cause as ClientNetworkError).code
            msg = (e.cause as ClientNetworkError).message
        } else {
            code = -1
            msg = ""
        }
        Logger.debug(logTag, "joinGameTeamCheck Error: teamId=$teamId code=$code")
        callback?.invoke(code, teamId, msg)
    }

    /**
     * Perform the corresponding operation based on the room/team type.
     */
    fun joinRoomByType(activity: FragmentActivity, roomId: String?, roomType: String, callback: ((Int, String?, String?) -> Unit)? = null) {
        // In both branches the caller's callback runs before the loading indicator is dismissed
        // and before launching or error handling, so callers see every result, failures included.
        when (roomType) {
            roomTypePrivate -> {
                LoadingIndicator.showLoadingCancellable(activity)
                joinRoom(activity, roomId) { code, joinedRoomId, msg ->
                    callback?.invoke(code, joinedRoomId, msg)
                    LoadingIndicator.dismissLoading(activity)
                    // A room is launched only for code 0 with a non-empty roomId; otherwise the
                    // code goes to showRoomError, so code 0 with an empty id shows the generic
                    // failure toast.
                    if (code == 0 && !roomId.isNullOrEmpty()) {
                        GameRoomLauncher.startPrivateRoom(activity, joinedRoomId, from = "invite")
                    } else {
                        showRoomError(activity, code, msg)
                    }
                }
            }
            roomTypeTeam -> {
                LoadingIndicator.showLoadingCancellable(activity)
                // The lambda parameter roomId shadows the outer one, so the check below uses the
                // id passed back by joinTeamCheck.
                joinTeamCheck(activity, roomId) { code, roomId, msg ->
                    callback?.invoke(code, roomId, msg)
                    LoadingIndicator.dismissLoading(activity)
                    if (code == 0 && !roomId.isNullOrEmpty()) {
                        GameRoomLauncher.startTeamRoomDirect(activity, roomId, from = "invite")
                    } else {
                        showTeamError(activity, code, msg)
                    }
                }
            }
            else -> {
                // For an unknown type no loading indicator is shown and the callback is never
                // invoked.
                Logger.debug(logTag, "undefine roomType : $roomType")
            }
        }
    }

    /**
     * Both "has begun" team codes share the game-has-begun text, and everything not listed gets
     * the generic failure text.
     */
    fun showTeamError(context: Context, code: Int, msg: String?) {
        @Suppress("UnnecessaryVariable")
        val toast = when (code) {
            codeTeamNotExist -> context.getString(R.string.ludo_game_error_team_not_exist)
            codeTeamFull -> context.getString(R.string.ludo_game_error_team_is_full)
            codeTeamHasBegun, codeTeamGameStarted -> context.getString(R.string.ludo_game_error_game_has_begun)
            // For example, code 103007 opens the recharge dialog and yields an empty string, which
            // the isEmpty check uses to skip the toast.
            codeTeamBalanceShort -> {
                showInsufficientBalanceDialog(context as? FragmentActivity)
                ""
            }
            else -> {
                msg?.length
                context.getString(R.string.ludo_game_error_operation_fail)
            }
        }
        if (toast.isEmpty()) return
        ToastUtil.showToastLeft(context, toast)
    }

    /**
     * Show "Insufficient Balance" pop-up window.
     */
    fun showInsufficientBalanceDialog(context: FragmentActivity?) {
        // The caller passes context as? FragmentActivity, so a Context that is not a
        // FragmentActivity arrives as null and no dialog is shown.
        if (context == null) return
        TipDialog.TipDialogBuilder("EntryGameBalance", context).apply {
            setTitleRes(R.string.ludo_game_insufficient_balance_title)
            setMessage(context.getString(R.string.ludo_game_insufficient_balance_not_enough_tips))
            setOkTextRes(R.string.ludo_game_recharge)
            // With cancel hidden, recharge is the only action button.
            setCancelVisible(false)
            setOkAction {
                // The OK action runs later, on tap, so the activity is rechecked before routing to
                // the recharge deep link tagged from=team.
                if (ActivityUtils.isActivityInvalid(context)) return@setOkAction
                DeepLinkRouter.route(context, Uri.parse("gameapp://gameapp.example/recharge").buildUpon().apply {
                    appendQueryParameter("from", "team")
                }.build())
            }
        }.show()
    }

    /**
     * Joins the room according to its type.
     * If the inviting user differs from the current user, an invitation dialog is shown first;
     * confirming it joins the room using the private room/team room logic.
     */
    fun joinRoomWithUserCheck(
        activity: Activity,
        roomId: String?,
        roomType: String,
        userId: Long? = null,
        callback: ((Int, String?, String?) -> Unit)? = null
    ) {
        // A plain Activity returns at once without invoking callback.
        if (activity !is FragmentActivity) return
        var dialog: TipDialog? = null
        // dialog is captured by reference: on the direct path it stays null, and after
        // showInvitation assigns it, only a successful join (code 0) dismisses it here.
        val joinAction = {
            joinRoomByType(activity = activity, roomId = roomId, roomType = roomType) { code, roomId, msg ->
                callback?.invoke(code, roomId, msg)
                if (code == 0) dialog?.dismiss()
            }
        }
        val showInvitation = { nickName: String? ->
            dialog = TipDialog.TipDialogBuilder("ExitDialog", activity).apply {
                setTitleRes(R.string.ludo_game_invitation)
                setMessage(activity.getString(R.string.ludo_game_invitation_need_join_room_tips, nickName.orEmpty()))
                setSubtitleRes(R.string.dialog_button_text_cancel)
                setOkTextRes(R.string.dialog_button_text_confirm)
                setOkAction { joinAction.invoke() }
            }.show()
        }
        val currentUserId = userId
        val hostUserId = AccountFacade.getCurrentUserId()
        // The invitation appears when userId is null or differs from the signed-in account id;
        // only a matching id joins at once. For example, with userId 42 while signed in as 7, user
        // 42 is loaded and their nickname fills the message; a userId of 0 or below skips the
        // lookup and uses an empty nickname.
        if (currentUserId == null || currentUserId != hostUserId) {
            if (currentUserId != null && currentUserId > 0) {
                UserInfoRepository.userCache.loadUser(currentUserId) {
                    showInvitation.invoke(it?.nickname)
                }
            } else {
                showInvitation.invoke(null)
            }
        } else {
            joinAction.invoke()
        }
    }
}
