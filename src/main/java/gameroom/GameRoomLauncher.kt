/*
 * Launches GameActivity in one of several entry modes, chosen by which start method the caller
 * uses. Each start method fills an Intent with extras such as "auto_match_data", "entry_type" and
 * "page_from". It adds FLAG_ACTIVITY_NEW_TASK when the context is not an Activity, then calls
 * GameEngineStat.getOrCreate()…onCreate() before startActivity. startLocalRoom does not build an
 * Intent itself; it picks between the private and offline paths by network state. A null from is
 * written to the Intent as "other".
 */
package gameroom

import android.app.Activity
import android.content.Context
import android.content.Intent
import app.gameentry.GameRulesStore
import game.ludo.GameEngineStat
import game.room.RoomEnterData
import org.cocos2dx.javascript.GameActivity
import network.NetworkUtil

/**
 * 特定业务入口封装。
 * 隐藏 Activity 细节。
 */
object GameRoomLauncher {
    fun prepare(context: Context) {
        // No-op
    }

    @JvmStatic
    @JvmOverloads
    fun startAutoMatch(context: Context, matchData: RoomEnterData? = null, from: String? = "invite") {
        // A null matchData sends no "auto_match_data" extra at all. A supplied one is changed in
        // place, so the caller's object ends up with enterType "accept_invite" whenever it was
        // null or empty.
        val intent = Intent(context, GameActivity::class.java)
        if (matchData != null) {
            if (matchData.enterType.isNullOrEmpty()) {
                matchData.enterType = "accept_invite"
            }
            intent.putExtra("auto_match_data", matchData)
        }
        // The Intent gets "other" for a null from, but withPageFrom below receives the raw value,
        // so from = null passes null to the stat.
        intent.putExtra("page_from", from ?: "other")
        // Starting an activity from a non-Activity context, such as the application context,
        // requires FLAG_ACTIVITY_NEW_TASK, otherwise Android rejects the call.
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        GameEngineStat.getOrCreate().withPageFrom(from).onCreate()
        context.startActivity(intent)
    }

    @JvmStatic
    @JvmOverloads
    fun startPrivateRoom(context: Context, roomId: String? = null, isRalviTix: Boolean = false, from: String? = "") {
        val intent = Intent(context, GameActivity::class.java)
        intent.putExtra("entry_type", "private_room")
        // A null roomId is sent as an empty string.
        intent.putExtra("room_id", roomId ?: "")
        intent.putExtra("game_recall", isRalviTix)
        intent.putExtra("page_from", from ?: "other")
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        // Here the page source goes only into the Intent; GameEngineStat is not given it.
        GameEngineStat.getOrCreate().onCreate()
        context.startActivity(intent)
    }

    @JvmStatic
    @JvmOverloads
    fun startRoomFull(context: Context, roomId: String?, matchData: RoomEnterData? = null, from: String? = "anchor_order") {
        val pageFrom = from ?: "other"
        // Nothing is launched or recorded when roomId is null or empty.
        if (roomId.isNullOrEmpty()) return
        val intent = Intent(context, GameActivity::class.java)
        val data = matchData ?: RoomEnterData(
            roomId = roomId,
            isAnchor = true,
            enterType = "vying_order"
        )
        // These three fields are overwritten even on a caller-supplied matchData. That object
        // leaves with this roomId, isAnchor = true and enterType "vying_order", whatever it held
        // before.
        data.roomId = roomId
        data.isAnchor = true
        data.enterType = "vying_order"
        intent.putExtra("auto_match_data", data)
        intent.putExtra("page_from", pageFrom)
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        GameEngineStat.getOrCreate().withPageFrom(from).onCreate()
        context.startActivity(intent)
    }

    @JvmStatic
    fun startGuide(context: Context) {
        val intent = Intent(context, GameActivity::class.java)
        intent.putExtra("is_guide", true)
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        GameEngineStat.getOrCreate().onCreate()
        context.startActivity(intent)
    }

    @JvmStatic
    fun startLocalRoom(context: Context, from: String? = "home_private_local") {
        // Private room when the network is available, otherwise offline room
        if (NetworkUtil.isNetworkAvailable(context)) {
            // Goes through startPrivateRoom with roomId null, sent as "", and isRalviTix false.
            startPrivateRoom(context, from = from)
        } else {
            startOfflineRoom(context, from)
        }
    }

    @JvmStatic
    fun startQuickMatch(context: Context, from: String? = "quick_game", entryType: String? = null) {
        val matchData = GameRulesStore.createQuickGameConfig()
        // A null or empty entryType keeps whatever enterType createQuickGameConfig produced.
        if (!entryType.isNullOrEmpty()) {
            matchData.enterType = entryType
        }
        val intent = Intent(context, GameActivity::class.java)
        intent.putExtra("auto_match_data", matchData)
        intent.putExtra("page_from", from ?: "other")
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        GameEngineStat.getOrCreate().withPageFrom(from).onCreate()
        context.startActivity(intent)
    }

    @JvmStatic
    @JvmOverloads
    fun startTeamRoomDirect(context: Context, teamId: String? = null, isRalviTix: Boolean = false, from: String? = "home_team") {
        val intent = Intent(context, GameActivity::class.java)
        intent.putExtra("entry_type", "team_room")
        intent.putExtra("team_id", teamId ?: "")
        intent.putExtra("game_recall", isRalviTix)
        intent.putExtra("page_from", from ?: "other")
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        GameEngineStat.getOrCreate().onCreate()
        context.startActivity(intent)
    }

    @JvmStatic
    fun startOfflineRoom(context: Context, from: String? = "home_local") {
        val intent = Intent(context, GameActivity::class.java)
        intent.putExtra(
            "entry_type",
            "offline_room"
        )
        intent.putExtra("page_from", from ?: "other")
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        GameEngineStat.getOrCreate().onCreate()
        context.startActivity(intent)
    }

    @JvmStatic
    @JvmOverloads
    fun startRecallFrom(context: Context, isRalviTix: Boolean = false, from: String? = "other") {
        val intent = Intent(context, GameActivity::class.java)
        intent.putExtra("game_recall", isRalviTix)
        intent.putExtra("page_from", from ?: "other")
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        GameEngineStat.getOrCreate().onCreate()
        context.startActivity(intent)
    }

    /**
     * Like prepare, takes no action on the context, and a null context is accepted.
     */
    fun dispose(context: Context?) {
        // No-op
    }
}
