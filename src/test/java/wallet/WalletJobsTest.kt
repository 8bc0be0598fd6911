package tests.wallet

import account.LoginManagerBase
import account.UserInfo
import account.UserManager
import android.content.Intent
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.billing.GooglePayManager
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingStandIn
import com.android.billingclient.api.Purchase
import com.soldavik.android.R
import com.soldavik.android.main.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import stubserver.routes.WalletRoutes
import tests.common.StubServerRule
import tests.common.StubServerRule.waitFor

/** Balance and purchases: the wallet the server stand-in holds, the billing stand-in's store. */
@RunWith(RobolectricTestRunner::class)
class WalletJobsTest {
    @get:Rule
    val api = StubServerRule()

    @Before
    fun signIn() {
        BillingStandIn.reset()
        val repo = LoginManagerBase.getInstance().getUserRepository()
        repo.saveUserType(UserManager.UserTypeKeys.TYPE_FIRST, UserManager.LoginTypeKeys.LOGIN_LOCAL)
        repo.cacheUserInfo(UserInfo().apply { userId = 1001L; nickname = "Ann" })
    }

    @After
    fun clearStore() = BillingStandIn.reset()

    private fun coins() = WalletRoutes.balance(api.server()).getLong("coin")

    private fun gpPayCalls() = api.server().requests.count { it.path.endsWith("/buy/gp_pay") }

    @Test
    fun meTabShowsTheBalanceFromTheServer() {
        WalletRoutes.balance(api.server()).put("coin", 42)
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java)).setup().get()
        main.binding.homeIndicator.mTabIndicator.getTabAt(3)!!.view.performClick()
        waitFor {
            ShadowLooper.idleMainLooper()
            main.findViewById<android.view.View>(R.id.menu_coins)?.findViewById<TextView>(R.id.tv_menu_desc)?.text?.toString() == "42"
        }
        assertTrue(api.server().requests.any { it.path.endsWith("/wallet/balance") })
    }

    @Test
    fun buyingWithoutPayingEndsUnpaid() {
        BillingStandIn.addProduct("coin_pack_100", "100 coins", 990000, "USD")
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        var code: Int? = null
        GooglePayManager().launchPay(activity, "coin_pack_100", "order-1") { code = it }
        waitFor { ShadowLooper.idleMainLooper(); code != null }

        assertEquals(BillingResponseCode.USER_CANCELED, code)
        assertEquals(0, gpPayCalls())
        assertEquals(120L, coins())
    }

    @Test
    fun paidPurchaseIsVerifiedThroughGpPayAndCredited() {
        val purchase = Purchase(
            """{"orderId":"GPA.1","packageName":"com.soldavik.android","productId":"coin_pack_100",
               "purchaseTime":1,"purchaseState":0,"purchaseToken":"tok-1",
               "obfuscatedAccountId":"1001","obfuscatedProfileId":"order-2"}""", "sig")
        BillingStandIn.setPurchase(purchase)
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

        GooglePayManager().updatePay(activity)
        waitFor { ShadowLooper.idleMainLooper(); BillingStandIn.ownedPurchases().isEmpty() }

        val verify = api.server().requests.single { it.path.endsWith("/buy/gp_pay") }
        assertTrue(verify.body.contains("\"token\":\"tok-1\"") && verify.body.contains("\"own_order_id\":\"order-2\""))
        assertEquals(220L, coins())
    }

    @Test
    fun pendingPurchaseIsNeitherVerifiedNorConsumed() {
        // purchaseState 4: the payment is still pending at the store.
        val pending = Purchase("""{"orderId":"GPA.2","productId":"coin_pack_100","purchaseState":4,"purchaseToken":"tok-2"}""", "")
        BillingStandIn.setPurchase(pending)
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

        GooglePayManager().updatePay(activity)
        repeat(20) { ShadowLooper.idleMainLooper(); Thread.sleep(20) }

        assertEquals(0, gpPayCalls())
        assertEquals(1, BillingStandIn.ownedPurchases().size)
        assertEquals(120L, coins())
    }
}
