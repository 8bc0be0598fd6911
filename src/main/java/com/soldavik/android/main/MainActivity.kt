package com.soldavik.android.main

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.MotionEvent
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import analytics.AnalyticsEvents
import analytics.MainDialogQueueHelper
import analytics.MainTabs
import app.approach.StrategyChatManager
import app.bootstrap.AppInitiator
import app.choice.FragmentTabAdapter
import app.common.PermissionHelper
import app.common.TextFormatter
import app.dialog3.DialogListener
import app.h5.H5Links
import app.location.LocationHelper
import app.model.TaskApi
import app.push.PushManager
import app.report3.UserStatusReporterHelper
import app.rx.observeFlowableOnMain
import app.time.ImPrefs
import app.ui.binding2.MainActivityBinding
import app.webbridge2.WebNavigator
import com.soldavik.android.app.UpgradePresenter
import com.soldavik.android.main.social.message.models.MessageSessionViewModel
import ralvitix.RalviTixManager
import router.DeepLinkRouter

/**
 * The main screen: four tabs (home, community, message, me) in a MainTabIndicator, one fragment a
 * tab kept while switching; the main dialog queue and the popup tasks run while it is in front, and
 * the queue's checks (upgrade, novice check-in, game recall, approach, notification and overlay
 * permissions) start with it. The message tab carries the unread count of the message tab's
 * sessions. Its touches and the dialogs shown over it (they take the activity as their
 * DialogListener) go to the user status reporter.
 */
class MainActivity : AppCompatActivity(), DialogListener {

    lateinit var binding: MainActivityBinding
    private val sessionViewModel: MessageSessionViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppInitiator.startIfNotStarted()
        binding = MainActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val tabs = binding.homeIndicator
        tabs.setAdapter(FragmentTabAdapter(this))
        for ((item, supplier) in MainTabs.buildTabs(this)) {
            tabs.addTab(item, supplier)
        }
        tabs.setTabClickListener { key -> onTabShown(key) }
        onTabShown(MainTabs.TAB_HOME)
        sessionViewModel.foldedUnreadCount.observe(this) { count ->
            tabs.updateTab(MainTabs.TAB_MESSAGE) { it.badge = TextFormatter.formatUnread(count ?: 0) }
        }

        StrategyChatManager.register(this)
        StrategyChatManager.prepare()
        MainBizScheduler.instance.add(LocationHelper.getHandlerIfIdle())
        MainBizScheduler.instance.add(StrategyChatManager.resolveAction())
        UpgradePresenter.checkUpgrade(this)
        checkNoviceSignIn()
        RalviTixManager.startRecall(this)
        PermissionHelper.promptNotifications(this)
        PermissionHelper.promptIfNeeded(this)
        if (savedInstanceState == null) {
            handleLink(intent?.data)
            PushManager.handlePushIntentDispatch(this, intent)
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        handleLink(intent.data)
        PushManager.handlePushIntentDispatch(this, intent)
    }

    override fun onResume() {
        super.onResume()
        MainBizScheduler.instance.attach(this)
        MainDialogQueueHelper.onMainActivityResume()
    }

    override fun onPause() {
        MainBizScheduler.instance.detach(this)
        super.onPause()
    }

    override fun onDestroy() {
        StrategyChatManager.unregister(this)
        binding.homeIndicator.unregisterListeners()
        super.onDestroy()
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        UserStatusReporterHelper.onUserTouch(ev)
        return super.dispatchTouchEvent(ev)
    }

    override fun onDialogShown(dialog: Fragment) = UserStatusReporterHelper.onDialogShown(dialog)

    override fun onDialogDismissed(dialog: Fragment) = UserStatusReporterHelper.onDialogDismissed(dialog)

    private fun onTabShown(key: String) {
        when (key) {
            MainTabs.TAB_COMMUNITY -> AnalyticsEvents.logCommunityTabShow()
        }
    }

    fun selectTab(tabKey: String?) = binding.homeIndicator.selectTabByKey(tabKey)

    /**
     * The novice check-in's turn in the dialog queue: its page opens when the user, who turned the
     * check-in on (as the home tab's check-in icon needs), has today's check-in to do.
     */
    private fun checkNoviceSignIn() {
        val done = { MainDialogQueueHelper.finishDialogCheck(MainDialogQueueHelper.NOVICE_SIGN_IN_TASK_KEY) }
        TaskApi.fetchSignInInfo().observeFlowableOnMain().subscribe({ info ->
            if (info.needsSign && ImPrefs.isEnableNoviceSignTask()) showNoviceSignIn()
            done()
        }, { done() })
    }

    /** Opens the novice check-in page over the main screen. */
    fun showNoviceSignIn() {
        AnalyticsEvents.logSignInIconClick()
        WebNavigator.showDialog(this, H5Links.awardSign(), "main")
    }

    /**
     * A link routed to the main screen picks its tab (/main/<tab>) or opens the check-in
     * (sign_in_reward); any other link goes through the router from here.
     */
    private fun handleLink(uri: Uri?) {
        if (uri == null) return
        val routes = app.install.DeepLinkRouter.getRouter()
        if (routes.activities[routes.matchUri(uri)] == MainActivity::class.java) {
            if (uri.lastPathSegment == "sign_in_reward") {
                showNoviceSignIn()
            } else {
                selectTab(uri.pathSegments.getOrNull(1))
            }
        } else {
            DeepLinkRouter.openUri(this, uri)
        }
    }

    companion object {
        @JvmStatic
        fun createIntent(context: Context, link: Uri?): Intent {
            val intent = Intent(context, MainActivity::class.java)
            intent.data = link
            return intent
        }
    }
}
