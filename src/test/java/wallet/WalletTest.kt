package tests.wallet

import android.content.Intent
import android.view.View
import com.soldavik.android.R
import com.soldavik.android.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import stubserver.routes.WalletRoutes
import tests.common.Screen
import tests.common.StubServerRule
import tests.common.StoredAccount

/** The novice check-in entry of the me tab, driven by the task info the server stand-in holds. */
@RunWith(RobolectricTestRunner::class)
class WalletTest {
    @get:Rule
    val api = StubServerRule()

    private fun openMeTab(): View {
        StoredAccount.signIn()
        val intent = Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java)
        val main = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        val tabs = main.binding.homeIndicator
        Screen.touch(main, tabs.mTabIndicator.getTabAt(3)!!.view)
        StubServerRule.waitFor { api.server().requests.any { it.path.endsWith("/novice_sign_in_info") } }
        ShadowLooper.idleMainLooper()
        return main.findViewById(R.id.menu_check_in)
    }

    @Test
    fun checkInEntryShowsWhileTheTaskIsOpen() {
        val entry = openMeTab()
        StubServerRule.waitFor { ShadowLooper.idleMainLooper(); entry.visibility == View.VISIBLE }
        assertTrue(api.server().requests.any { it.path.endsWith("/tasks_summary") })
    }

    @Test
    fun checkInEntryHiddenWhenTheTaskIsNotOpen() {
        api.server().store[WalletRoutes.SIGN_IN] =
            "{\"status\":\"not_open\",\"is_signed\":false,\"reward_type\":\"heart\",\"can_recv_reward_num\":0}"
        val entry = openMeTab()
        StubServerRule.waitFor { ShadowLooper.idleMainLooper(); entry.visibility == View.GONE }
        assertEquals(View.GONE, entry.visibility)
    }
}
