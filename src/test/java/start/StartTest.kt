package tests.start

import android.app.Activity
import android.content.Intent
import android.net.Uri
import app.community2.MomentsFragment
import app.deeplink.UriValueMap
import app.home.explore.ExploreFragment
import app.message.list.MessageFragment
import com.soldavik.android.core.account.login.LagoLoginActivity
import com.soldavik.android.main.MainActivity
import com.soldavik.android.main.settings.SettingsActivity
import org.cocos2dx.javascript.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import app.storage2.GameStorage
import tests.common.Screen
import tests.common.StubServerRule
import tests.common.StoredAccount
import ui.me.MeFragment

/** The start's jobs, from the launcher on, with the server stand-in running. */
@RunWith(RobolectricTestRunner::class)
class StartTest {
    @get:Rule
    val api = StubServerRule()

    private val app get() = shadowOf(RuntimeEnvironment.getApplication())

    /** A new install: what an earlier test stored (the MMKV stand-in outlives a test) is gone. */
    @Before
    fun freshInstall() {
        GameStorage.getStore().clearAll()
    }

    /** Launches the splash screen (with a link, if given) and returns the intent it started. */
    private fun launch(link: Uri? = null): Intent {
        val splash = Intent(RuntimeEnvironment.getApplication(), SplashActivity::class.java).setData(link)
        val activity = Robolectric.buildActivity(SplashActivity::class.java, splash).setup().get()
        assertEquals(true, activity.isFinishing)
        return app.nextStartedActivity
    }

    private fun <T : Activity> open(type: Class<T>, intent: Intent): T {
        val activity = Robolectric.buildActivity(type, intent).setup().get()
        ShadowLooper.idleMainLooper()
        return activity
    }

    @Test
    fun coldStartWithNobodySignedInReachesLogin() {
        val next = launch()
        assertEquals(LagoLoginActivity::class.java.name, next.component?.className)
        open(LagoLoginActivity::class.java, next)
    }

    @Test
    fun signedInStartReachesMainOnHomeTab() {
        StoredAccount.signIn()
        val next = launch()
        assertEquals(MainActivity::class.java.name, next.component?.className)
        val main = open(MainActivity::class.java, next)
        val tabs = main.binding.homeIndicator
        assertEquals(0, tabs.getSelectedTabIndex())
        assertEquals(ExploreFragment::class.java, tabs.getCurrentTabFragment()?.javaClass)
    }

    @Test
    fun eachTabOpensItsFragmentAndKeepsIt() {
        StoredAccount.signIn()
        val main = open(MainActivity::class.java, launch())
        val tabs = main.binding.homeIndicator
        val expected = listOf(ExploreFragment::class.java, MomentsFragment::class.java,
            MessageFragment::class.java, MeFragment::class.java)
        val seen = expected.indices.map { i ->
            Screen.touch(main, tabs.mTabIndicator.getTabAt(i)!!.view)
            assertEquals(i, tabs.mTabPager.currentItem)
            tabs.getCurrentTabFragment()!!.also { assertEquals(expected[i], it.javaClass) }
        }
        // Going back to a tab shows the fragment it had, not a new one.
        Screen.touch(main, tabs.mTabIndicator.getTabAt(0)!!.view)
        assertSame(seen[0], tabs.getCurrentTabFragment())
    }

    @Test
    fun routedDeepLinkOpensItsScreen() {
        StoredAccount.signIn()
        val next = launch(Uri.parse("gameapp://gameapp.example/settings"))
        assertEquals(MainActivity::class.java.name, next.component?.className)
        open(MainActivity::class.java, next)
        assertEquals(SettingsActivity::class.java.name, app.nextStartedActivity?.component?.className)
    }

    @Test
    fun mainLinkPicksItsTab() {
        StoredAccount.signIn()
        val main = open(MainActivity::class.java, launch(Uri.parse("exampleapp://exampleapp.example/main/message")))
        assertEquals(2, main.binding.homeIndicator.getSelectedTabIndex())
    }

    /** A link pattern added under a wildcard that covers it is added beside it; the wildcard keeps its own value. */
    @Test
    fun linkPatternUnderAWildcardKeepsTheWildcardsValue() {
        val links = UriValueMap<String>()
        links.addPattern("soldavik://soldavik.com/portal/*", "portal")
        links.addPattern("soldavik://soldavik.com/portal/sign", "sign")
        assertEquals(2, links.size())
        assertEquals("portal", links.getValue(Uri.parse("soldavik://soldavik.com/portal/task")))
    }
}
