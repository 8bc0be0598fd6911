/*
 * Connects a web-based Ludo game to its Android host. Start calls turn room data into JSON events,
 * wrap each one as a call to a script function, and evaluate it through scriptEvaluator on the UI
 * thread. Scripts are evaluated straight away only when both handleLoad has run and the game is
 * active. Otherwise they are queued and flushed in order when the game sends ON_LOAD_LUDO_MATCH.
 * Each start request adds its callback to a per-mode EventTimeoutTracker, and onEvent routes the
 * matching result event back to that tracker. attach must come first, and release or activity
 * destruction detaches the engine.
 */
package com.soldavik.android.game.engine

import app.callback.JsEvaluator
import android.app.Activity
import androidx.core.util.Consumer
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.json.JsonUtils
import app.permission.ActivityUtils
import app.ui.JsStringer
import app.webbridge.JsBridge
import game.ludo.EventTimeoutTracker
import game.ludo.GameEngineStat
import game.ludo.ViewVisibility
import game.room.GameLocalRoomData
import game.room.GameRoomData
import game.room.PrivateRoomData
import game.room.RoomEnterData
import game.room.TeamRoomData
import logging.Logger
import org.json.JSONObject

class GameEngine : JsBridge(), JsEvaluator, DefaultLifecycleObserver {

    /**
     * Set by ON_LOAD_LUDO_MATCH, or by a visible entry scene once loaded is true. Cleared by each
     * successful result, so scripts sent after a finished session are queued until the game
     * reactivates.
     */
    private var active = false
    /**
     * Set only by handleLoad and never cleared here. Entry scenes reactivate the engine only when
     * this is true.
     */
    private var loaded = false
    /**
     * Receives the final script text. When null, evaluateJavascript drops the script without
     * error.
     */
    var scriptEvaluator: JsEvaluator? = null
    private var activity: FragmentActivity? = null
    var listener: ViewVisibility? = null

    /**
     * Shared by startLudoMatch and startAnchorLudoMatch, so both add callbacks to the same tracker
     * and both resolve on the same result event.
     */
    private var matchChannel = EventTimeoutTracker(
        "START_LUDO_MATCH",
        "ON_START_LUDO_MATCH_RESULT"
    )

    private var privateChannel = EventTimeoutTracker(
        "START_LUDO_PRIVATE",
        "ON_START_LUDO_PRIVATE_RESULT"
    )

    private var recallChannel = EventTimeoutTracker(
        "START_LUDO_GAME_RECALL",
        "ON_START_LUDO_GAME_RECALL_RESULT"
    )

    private var localChannel = EventTimeoutTracker(
        "START_LUDO_LOCAL",
        "ON_START_LUDO_LOCAL_RESULT"
    )

    private var teamChannel = EventTimeoutTracker(
        "START_LUDO_TEAM",
        "ON_START_LUDO_TEAM_RESULT"
    )

    private var guideChannel = EventTimeoutTracker(
        "START_LUDO_GUIDE",
        "ON_START_LUDO_GUIDE_RESULT"
    )

    /**
     * Scripts built while the game could not take them, kept in send order. Only
     * consumePendingScripts drains this list.
     */
    private var pendingScripts = mutableListOf<String>()

    /**
     * Follows the pattern of the other on*Result handlers. The tracker hears the outcome first,
     * and only success records a show and clears active; a failure leaves active unchanged.
     */
    fun onTeamResult(isSuccess: Boolean) {
        teamChannel.notifyResult(isSuccess)
        if (isSuccess) {
            GameEngineStat.current.onShow()
            this.active = false
        }
    }

    /**
     * Adds the callback without calling startTimeout on the local tracker, unlike the other start
     * methods.
     */
    fun startLocalMatch(data: GameLocalRoomData, callback: Consumer<Boolean>) {
        Logger.v("GameEngine", "startLudoLocal: $data")
        localChannel.callbacks.add(callback)
        val evt: String = localChannel.startEvent
        sendEvent(evt, JsonUtils.toJsonObject(data))
    }

    private fun sendEvent(name: String, data: JSONObject?) {
        // The check lambda decides the script's fate. For example, with active false and loaded
        // false the script is queued and the lambda returns false, so nothing is evaluated. With
        // active true and loaded false the script is queued and onCallStart is still recorded.
        // With both true the script is not queued and is evaluated at once.
        sendEventToGame(name, data) { script: String ->
            // Scripts sent before the game is loaded and active are queued until it is ready.
            if (!this.active || !this.loaded) {
                Logger.v("GameEngine", "pendingScripts: length = ${script.length} ")
                pendingScripts.add(script)
            }

            if (this.active) {
                GameEngineStat.current.onCallStart()
            }
            return@sendEventToGame this.active && this.loaded
        }
    }

    /**
     * When isHidden is true, the footer is hidden and a show is recorded. Any other value,
     * including null args, shows the footer, but the engine reactivates only if handleLoad has
     * already run.
     */
    fun showLocalEntryScene(args: JSONObject?) {
        Logger.v("GameEngine", "showLocalEntryScene: $args")
        if (args?.optBoolean("isHidden", false) == true) {
            GameEngineStat.current.onShow()
            this.listener?.setFooterVisible(false)
        } else {
            this.listener?.setFooterVisible(true)
            if (this.loaded) {
                this.active = true
            }
        }
    }

    fun onRecallResult(isSuccess: Boolean) {
        recallChannel.notifyResult(isSuccess)
        if (isSuccess) {
            GameEngineStat.current.onShow()
            this.active = false
        }
    }

    /**
     * Same rule as showLocalEntryScene, applied to the board view.
     */
    fun showTeamEntryScene(args: JSONObject?) {
        Logger.v("GameEngine", "showTeamEntryScene: $args")
        if (args?.optBoolean("isHidden", false) == true) {
            GameEngineStat.current.onShow()
            this.listener?.setBoardVisible(false)
        } else {
            this.listener?.setBoardVisible(true)
            if (this.loaded) {
                this.active = true
            }
        }
    }

    /**
     * The event name selects the handler. Names that match no branch are ignored.
     */
    fun onEvent(evt: JSONObject) {
        Logger.v("GameEngine", "onEvent: $evt")
        val name = evt.optString("name")
        val data = evt.optJSONObject("data")
        if ("ON_LOAD_LUDO_MATCH" == name) {
            this.active = true
            consumePendingScripts()
        } else if ("ON_START_LUDO_MATCH" == name || "ON_FINISH_LUDO_MATCH" == name) {
            onMatchResult(true)
        } else if (matchChannel.resultEvent == name) {
            // A missing data object or a missing isSuccess field counts as failure.
            onMatchResult(data?.optBoolean("isSuccess", false) ?: false)
        } else if (privateChannel.resultEvent == name) {
            onPrivateResult(data?.optBoolean("isSuccess", false) ?: false)
        } else if (recallChannel.resultEvent == name) {
            onRecallResult(data?.optBoolean("isSuccess", false) ?: false)
        } else if (localChannel.resultEvent == name) {
            onLocalResult(data?.optBoolean("isSuccess", false) ?: false)
        } else if (teamChannel.resultEvent == name) {
            onTeamResult(data?.optBoolean("isSuccess", false) ?: false)
        } else if (guideChannel.resultEvent == name) {
            onGuideResult(data?.optBoolean("isSuccess", false) ?: false)
        }
    }

    /**
     * The check runs twice. The first check avoids posting needless work. The second runs on the
     * UI thread, because the activity may finish or be released before the posted block runs.
     */
    override fun evaluateJavascript(script: String?) {
        if (this.isActivityFinished() || script.isNullOrEmpty()) {
            return
        }
        this.runOnUiThread {
            if (this.isActivityFinished() || script.isNullOrEmpty()) {
                return@runOnUiThread
            }
            this.scriptEvaluator?.evaluateJavascript(script)
        }
    }

    override fun getActivity(): Activity? {
        return activity
    }

    fun onGuideResult(isSuccess: Boolean) {
        guideChannel.notifyResult(isSuccess)
        if (isSuccess) {
            GameEngineStat.current.onShow()
            this.active = false
        }
    }

    /**
     * Fires because attach registered this engine as an observer of the activity's lifecycle.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        release()
    }

    /**
     * Afterwards isActivityFinished returns true and runOnUiThread does nothing, so later scripts
     * are dropped. Queued scripts stay in pendingScripts.
     */
    fun release() {
        activity?.lifecycle?.removeObserver(this)
        activity = null
        listener = null
    }

    fun onPrivateResult(isSuccess: Boolean) {
        privateChannel.notifyResult(isSuccess)
        if (isSuccess) {
            GameEngineStat.current.onShow()
            this.active = false
        }
    }

    private fun consumePendingScripts() {
        // onReady is recorded even when the queue is empty.
        GameEngineStat.current.onReady()
        if (this.pendingScripts.isEmpty()) {
            return
        }
        GameEngineStat.current.onCallStart()
        // The queue is copied and cleared before any evaluation, so each queued script is sent
        // once per flush. Each evaluation is posted to the UI thread and dropped if the activity
        // is gone by then.
        val scripts = this.pendingScripts.toMutableList()

        this.pendingScripts.clear()
        for (script in scripts) {
            Logger.v("GameEngine", "consumePendingScript: length = ${script.length} ")
            evaluateJavascript(script)
        }
    }

    fun startLudoMatch(data: GameRoomData, callback: Consumer<Boolean>) {
        Logger.v("GameEngine", "startLudoMatch: $data")
        matchChannel.callbacks.add(callback)
        matchChannel.startTimeout(TIMEOUT_SECONDS)
        val evt: String = matchChannel.startEvent
        sendEvent(evt, JsonUtils.toJsonObject(data))
    }

    fun handleLoad() {
        loaded = true
        Logger.v("GameEngine", "onLoad")
        GameEngineStat.current.onLoad()
    }

    /**
     * Wraps {name, data} as a single call to __ludo_client_match_on_received. With no check the
     * script is evaluated at once. Otherwise check decides, and it may keep the script itself, as
     * sendEvent's queue does.
     */
    fun sendEventToGame(
        name: String,
        data: JSONObject?,
        check: ((String) -> Boolean)? = null
    ) {

        Logger.v("GameEngine", "sendEventToGame--name=$name")
        val msg = JSONObject()
        msg.put("name", name)
        msg.put("data", data)

        val stringer = JsStringer()
        JsStringer.appendFunctionCall(
            stringer,
            "__ludo_client_match_on_received",
            listOf(msg),
            false
        )
        val script = stringer.toString()

        val result = when (check) {
            null -> true
            else -> check(script)
        }
        if (result) {
            evaluateJavascript(script)
        }
    }

    fun startGameByRecall(callback: Consumer<Boolean>) {
        Logger.v("GameEngine", "startGameByRecall")
        recallChannel.callbacks.add(callback)
        recallChannel.startTimeout(TIMEOUT_SECONDS)
        sendEvent(recallChannel.startEvent, null)
    }

    fun onMatchResult(isSuccess: Boolean) {
        matchChannel.notifyResult(isSuccess)
        if (isSuccess) {
            GameEngineStat.current.onShow()
            this.active = false
        }
    }

    fun startLudoTeam(data: TeamRoomData, callback: Consumer<Boolean>) {
        Logger.v("GameEngine", "startLudoTeam: $data")
        teamChannel.callbacks.add(callback)
        teamChannel.startTimeout(TIMEOUT_SECONDS)
        val evt: String = teamChannel.startEvent
        sendEvent(evt, JsonUtils.toJsonObject(data))
    }

    fun onLocalResult(isSuccess: Boolean) {
        localChannel.notifyResult(isSuccess)
        if (isSuccess) {
            GameEngineStat.current.onShow()
            this.active = false
        }
    }

    fun showMatchEntryScene(args: JSONObject?) {
        Logger.v("GameEngine", "showMatchEntryScene: $args")
        if (args?.optBoolean("isHidden", false) == true) {
            GameEngineStat.current.onShow()
            this.listener?.setPanelVisible(false)
        } else {
            this.listener?.setPanelVisible(true)
            if (this.loaded) {
                this.active = true
            }
        }
    }

    fun startAnchorLudoMatch(data: RoomEnterData, callback: Consumer<Boolean>) {
        Logger.v("GameEngine", "startAnchorLudoMatch: $data")
        matchChannel.callbacks.add(callback)
        matchChannel.startTimeout(TIMEOUT_SECONDS)
        val evt: String = matchChannel.startEvent
        sendEvent(evt, data.toJsonObject())
    }

    fun startLudoPrivate(data: PrivateRoomData, callback: Consumer<Boolean>) {
        Logger.v("GameEngine", "startLudoPrivate: $data")
        privateChannel.callbacks.add(callback)
        privateChannel.startTimeout(TIMEOUT_SECONDS)
        val evt: String = privateChannel.startEvent
        sendEvent(evt, JsonUtils.toJsonObject(data))
    }

    /**
     * A null activity, before attach or after release, counts as finished.
     */
    override fun isActivityFinished(): Boolean {
        val act = this.activity
        return act == null || ActivityUtils.isFinished(act)
    }

    fun showPrivateEntryScene(args: JSONObject?) {
        Logger.v("GameEngine", "showPrivateEntryScene: $args")
        if (args?.optBoolean("isHidden", false) == true) {
            GameEngineStat.current.onShow()
            this.listener?.setHeaderVisible(false)
        } else {
            this.listener?.setHeaderVisible(true)
            if (this.loaded) {
                this.active = true
            }
        }
    }

    /**
     * Must run before any script can be evaluated, because evaluateJavascript and runOnUiThread
     * both depend on this activity. Registering as a lifecycle observer lets onDestroy call
     * release.
     */
    fun attach(activity: FragmentActivity, listener: ViewVisibility) {
        this.listener = listener
        this.activity = activity
        activity.lifecycle.addObserver(this)
    }

    fun startLudoGuide(callback: Consumer<Boolean>) {
        // The guide start sends no room data, only isGuide set to true.
        val args = JSONObject()
        args.put("isGuide", true)

        Logger.v("GameEngine", "startLudoGuide: $args")
        guideChannel.callbacks.add(callback)
        guideChannel.startTimeout(TIMEOUT_SECONDS)
        val evt: String = guideChannel.startEvent
        sendEvent(evt, args)
    }

    override fun runOnUiThread(action: Runnable?) {
        this.activity?.runOnUiThread(action)
    }

    companion object {
        /**
         * Passed to startTimeout by every start method except startLocalMatch.
         */
        const val TIMEOUT_SECONDS = 10
    }
}
