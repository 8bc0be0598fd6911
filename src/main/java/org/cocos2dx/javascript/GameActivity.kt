/*
 * Hosts the game screen and switches the entry panels shown over the game. onCreate attaches the
 * game engine with callbacks that show or hide entry fragments. It registers a connectivity
 * receiver and picks an entry fragment from the launch intent's extras, and it can resume a
 * recalled game. Each entry fragment is swapped into the same container under a fixed tag, and
 * those tags tell whether an entry is visible for back handling and new intents. A network-driven
 * check runs on resume and on connectivity changes unless an offline room was opened.
 */
package org.cocos2dx.javascript

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import androidx.fragment.app.Fragment
import com.soldavik.android.R
import com.soldavik.android.game.engine.GameEngine
import com.soldavik.android.game.engine.JsApiLudoClientMatch
import com.soldavik.android.game.web.GameWebMobileActivity
import com.soldavik.android.im.chat.remind.call.FloatWindowServices
import app.core.ModuleRegistry
import app.core.GameCore
import app.call.PhoneCallSession
import app.common.AppUtil
import app.gameentry.FeatureToggles
import app.gameentry.FragmentListener
import app.gameentry.GameEntryFragment
import app.gameentry.BaseGameEntryFragment
import app.gameentry.GameRulesStore
import app.gameentry.MatchEntryFragment
import app.gameentry.TeamRoomFragment
import app.language.LanguageUtils
import network.NetworkUtil
import app.permission.ActivityUtils
import app.ui.feedback.LoadingIndicator
import dialog2.TipDialog
import game.ludo.GameEngineProvider
import game.ludo.GameEngineStat
import game.ludo.ViewVisibility
import logging.Logger
import ui.toast.ToastUtil.showToastResource
import org.cocos2dx.javascript.lib.CCSdkKits
import org.cocos2dx.javascript.service.ServiceLudoImGame

class GameActivity : GameWebMobileActivity(), GameEngineProvider, FragmentListener {
    /**
     * True only between onResume and onPause; the connectivity receiver reads it to decide whether
     * to run the check.
     */
    private var resumed = false
    /**
     * Created once and reused by registerConnectivityReceiver through the elvis operator.
     */
    private var connectivityReceiver: BroadcastReceiver? = null
    private var gameEngine = GameEngine()
    override val engine: GameEngine get() = gameEngine
    /**
     * ServiceLudoImGame is added before onCreate calls attachActivity.
     */
    private val cocosKits = CCSdkKits().apply {
        addKits(ServiceLudoImGame::class.java)
    }
    /**
     * Set to true only by the offline_room entry and never reset, so the check stays off for the
     * rest of this activity.
     */
    private var offlineRoomMode = false

    override fun attachBaseContext(newBase: Context?) {
        super.attachBaseContext(LanguageUtils.wrap(newBase!!))
    }

    /**
     * setupGameEngine runs before handleEntryIntent, so the engine is attached and its script
     * evaluator set before a recall can call startGameByRecall.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        GameEngineStat.current.onCreate()
        setupGameEngine()
        setKeepScreenOn(true)
        cocosKits.attachActivity(this)
        handleEntryIntent(intent)
        reportGameStart()
    }

    override fun onFragmentReady(fragment: BaseGameEntryFragment?) {
    }

    private fun reportGameStart() {
        // Hangs up the current call session when it reports that no call can start, then hides the
        // floating call windows; onDestroy shows them again.
        if (!PhoneCallSession.getInstance().canStartCall()) {
            PhoneCallSession.getInstance().hangUpWithReason("hand_up", suffixReason = "start_game")
        }

        // 隐藏悬浮通话框
        FloatWindowServices.setAllVisibility(false)
    }

    /**
     * While no entry fragment is visible the new intent is dropped. Otherwise setIntent stores it
     * so later getIntent calls see it, and it is handled like a launch intent.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        if (isNoEntryShowing()) {
            return
        }
        setIntent(intent)
        handleEntryIntent(intent)
    }

    /**
     * Two independent steps: a recall flag starts an asynchronous recall, and then entry_type
     * always picks a fragment. A missing or unknown type shows the match entry. For example,
     * game_recall=true with no entry_type shows the match entry first, and a successful recall
     * hides it later.
     */
    private fun handleEntryIntent(intent: Intent?) {
        if (intent?.getBooleanExtra("game_recall", false) == true) {
            LoadingIndicator.showLoadingCancellable(this)
            engine.startGameByRecall { result ->
                if (isDestroyed || isFinishing) {
                    return@startGameByRecall
                }
                Logger.d(logTag, "startGameByRecall--result=$result")
                if (result) {
                    resumeGameFromRecall()
                } else {
                    showToastResource(this, R.string.web_loading_error)
                }
                LoadingIndicator.dismissLoading(this)
            }
        }
        when (intent?.getStringExtra("entry_type")) {
            "private_room" -> showPrivateEntry()
            "offline_room" -> {
                // Set before showing, so postDelayedCheck skips the network check for the rest of
                // this activity's life.
                offlineRoomMode = true
                showEntryFragment(FRAGMENT_TAG_PRIVATE_LOCAL, GameEntryFragment.newOfflineFragment())
            }
            "team_room" -> {
                showEntryFragment(FRAGMENT_TAG_TEAM_ONLINE, TeamRoomFragment())
            }
            else -> showMatchEntry()
        }
    }

    /**
     * Hides all three entry tags so the recalled game is not covered by an entry panel.
     */
    private fun resumeGameFromRecall() {
        hidePrivateEntry()
        hideMatchEntry()
        hideTeamEntry()
    }

    /**
     * resumed is set before super.onResume so a connectivity broadcast during resume already sees
     * it; the check is posted with a 500 ms delay.
     */
    override fun onResume() {
        resumed = true
        super.onResume()
        postDelayedCheck(500L)
    }

    private fun postDelayedCheck(delayed: Long) {
        // Offline rooms need no network, so the network check is skipped.
        if (offlineRoomMode) return
        // Passes the delay on to AppUtil.restartWithDelay: 500 ms from onResume and 0 from the
        // receiver.
        AppUtil.restartWithDelay(this, delayed)
    }

    override fun onPause() {
        resumed = false
        FeatureToggles.refreshFeature()
        super.onPause()
    }

    override fun onDestroy() {
        FeatureToggles.refreshFeature()
        GameCore.getInstance2().initPlugins(this)
        // The receiver is unregistered before super.onDestroy; lifecycle observation of the kits
        // ends after it.
        unregisterConnectivityReceiver()
        super.onDestroy()
        cocosKits.unobserveLifecycle(this)

        FloatWindowServices.setAllVisibility(true)
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // Only the key-up of Back is routed to onBackPressed and consumed; other key events go to
        // the default dispatch.
        if (event.keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
            onBackPressed()
            return true
        }
        return super.dispatchKeyEvent(event)
    }

    /**
     * When an entry panel is visible, Back finishes at once without the exit dialog. Otherwise
     * tryInterceptBackPress gets the first chance, and then closeActivity runs.
     */
    override fun handleBackPress() {
        if (isEntryVisible()) {
            finish()
            return
        }
        if (tryInterceptBackPress()) {
            return
        }
        closeActivity()
    }

    override fun closeActivity() {
        // showExitDialog returns true after showing the dialog, so the activity finishes when the
        // dialog's OK action runs.
        if (showExitDialog()) return
        finish()
    }

    private fun showExitDialog(): Boolean {
        val builder = TipDialog.TipDialogBuilder("ExitDialog", this)
        builder.setTitleRes(R.string.exit)
        builder.setMessageRes(R.string.exit_game_dialog_tips_msg)
        builder.setSubtitleRes(R.string.dialog_button_text_cancel)
        builder.setOkTextRes(R.string.dialog_button_text_confirm)
        builder.setOkAction { finish() }
        builder.show()
        return true
    }

    /**
     * replace keeps at most one fragment in fragment_container, so showing any entry removes the
     * one shown before. commit throws IllegalStateException once the activity state is saved; it
     * is caught here, and the fragment is then not shown.
     */
    private fun showEntryFragment(tag: String, fragment: Fragment) {
        Logger.d(logTag, "showEntryFragment--tag=$tag")
        try {
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragment_container, fragment, tag)
                .commit()
        } catch (e: IllegalStateException) {
        }
    }

    private fun hideEntryFragment(tag: String) {
        Logger.d(logTag, "hideEntryFragment--tag=$tag")
        // BaseGameEntryFragment instances close themselves through closeFragment; any other
        // fragment under the tag is removed by a transaction. An absent tag does nothing.
        supportFragmentManager.findFragmentByTag(tag)?.let { fragment ->
            if (fragment is BaseGameEntryFragment) {
                fragment.closeFragment()
            } else {
                supportFragmentManager.beginTransaction().remove(fragment).commit()
            }
        }
    }

    private fun isEntryVisible(): Boolean {
        // Counts an entry as shown only if a fragment under one of the three tags exists and
        // isVisible is true; being added is not enough.
        return listOf(FRAGMENT_TAG_MATCH, FRAGMENT_TAG_PRIVATE_LOCAL, FRAGMENT_TAG_TEAM_ONLINE).any { tag ->
            supportFragmentManager.findFragmentByTag(tag)?.isVisible == true
        }
    }

    private fun isNoEntryShowing(): Boolean {
       return !isEntryVisible()
    }

    override fun onFragmentDismissed(fragment: BaseGameEntryFragment?) {
        Logger.d(logTag, "onEntryDismiss--fragment=$fragment")
    }

    private fun showMatchEntry() {
        showEntryFragment(FRAGMENT_TAG_MATCH, MatchEntryFragment())
    }

    private fun hideMatchEntry() {
        hideEntryFragment(FRAGMENT_TAG_MATCH)
    }

    private fun showPrivateEntry() {
        showEntryFragment(FRAGMENT_TAG_PRIVATE_LOCAL, GameEntryFragment.newPrivateFragment())
    }

    private fun hidePrivateEntry() {
        hideEntryFragment(FRAGMENT_TAG_PRIVATE_LOCAL)
    }

    private fun hideTeamEntry() {
        hideEntryFragment(FRAGMENT_TAG_TEAM_ONLINE)
    }

    private fun setupGameEngine() {
        registerConnectivityReceiver()
        // Each callback does nothing once the activity is destroyed and refreshes feature toggles
        // before changing fragments. The mapping is: header to the private entry, footer to the
        // offline entry, board to the team room and panel to the match entry. Header and footer
        // both use the private-local tag.
        gameEngine.attach(this, object : ViewVisibility {
            override fun setHeaderVisible(visible: Boolean) {
                if (ActivityUtils.isActivityDestroyed(this@GameActivity)) {
                    return
                }
                FeatureToggles.refreshFeature()
                if (!visible) {
                    hidePrivateEntry()
                } else {
                    showPrivateEntry()
                }
            }

            override fun setFooterVisible(visible: Boolean) {
                if (ActivityUtils.isActivityDestroyed(this@GameActivity)) {
                    return
                }
                FeatureToggles.refreshFeature()
                if (!visible) {
                    hideEntryFragment(FRAGMENT_TAG_PRIVATE_LOCAL)
                } else {
                    showEntryFragment(FRAGMENT_TAG_PRIVATE_LOCAL, GameEntryFragment.newOfflineFragment())
                }
            }

            override fun setBoardVisible(visible: Boolean) {
                if (ActivityUtils.isActivityDestroyed(this@GameActivity)) {
                    return
                }
                FeatureToggles.refreshFeature()
                if (!visible) {
                    hideEntryFragment(FRAGMENT_TAG_TEAM_ONLINE)
                } else {
                    showEntryFragment(FRAGMENT_TAG_TEAM_ONLINE, TeamRoomFragment())
                }
            }

            override fun setPanelVisible(visible: Boolean) {
                if (ActivityUtils.isActivityDestroyed(this@GameActivity)) {
                    return
                }
                FeatureToggles.refreshFeature()
                if (!visible) {
                    hideMatchEntry()
                } else {
                    showMatchEntry()
                }
            }
        })
        // The evaluator comes from jsApiRegistry, and JsApiLudoClientMatch is registered under the
        // name ludo.client.match with the same engine instance.
        gameEngine.scriptEvaluator = jsApiRegistry.createScriptEvaluator()
        jsApiRegistry.register(JsApiLudoClientMatch(gameEngine), "ludo.client.match")
        GameCore.getInstance2().initServices(this)
        GameRulesStore.prefetchGameRules()
    }

    private fun registerConnectivityReceiver() {
        connectivityReceiver = connectivityReceiver ?: object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // The check runs only for CONNECTIVITY_ACTION broadcasts, and only while resumed
                // or when the network is available. For example, a broadcast while paused and
                // offline runs nothing, and postDelayedCheck still returns early in offline room
                // mode.
                if (TextUtils.equals(ConnectivityManager.CONNECTIVITY_ACTION, intent.action) &&
                    (resumed || NetworkUtil.isNetworkAvailable(context))
                ) {
                    postDelayedCheck(0L)
                }
            }
        }
        registerReceiver(connectivityReceiver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
    }

    private fun unregisterConnectivityReceiver() {
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered; any exception here is caught and ignored.
        try {
            unregisterReceiver(connectivityReceiver)
        } catch (e: Exception) {
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // 分发给CocosKits
        cocosKits.dispatchActivityResult(requestCode, resultCode, data)

        // 分发给模块注册系统
        ModuleRegistry.dispatchToAllModules(this, requestCode, resultCode, data)
    }

    companion object {
        /**
         * Public so other code can log under the same tag.
         */
        val logTag = "GameActivityTAG"

        /**
         * Tags in the three fragment transactions and in isEntryVisible; the private-local tag is
         * shared by the private and offline entry fragments.
         */
        private const val FRAGMENT_TAG_PRIVATE_LOCAL = "GameEntryPrivateLocalFragment"
        private const val FRAGMENT_TAG_TEAM_ONLINE = "GameEntryTeamFragment"
        private const val FRAGMENT_TAG_MATCH = "GameMatchEntryFragment"
    }
}
