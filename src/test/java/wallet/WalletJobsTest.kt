package tests.wallet

import android.content.Intent
import android.widget.TextView
import app.callback.WebViewCore
import app.h5.H5Urls
import com.belmetor.basic.library.ixdato.core.impls.jvm.IxdaToBaseImpl
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingStandIn
import com.android.billingclient.api.Purchase
import com.soldavik.android.R
import com.soldavik.android.core.webview.AppWebBrowserActivity
import com.soldavik.android.core.webview.WebPageDispatchActivity
import com.soldavik.android.main.MainActivity
import org.json.JSONArray
import org.json.JSONObject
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import stubserver.routes.WalletRoutes
import tests.common.Screen
import tests.common.StubServerRule
import tests.common.StubServerRule.waitFor
import tests.common.StoredAccount
import webhost.JsApiRegistry
import wendu.dsbridge.DWebView

/** Balance and purchases (through the recharge page's bridge): the wallet the server stand-in holds, the billing stand-in's store. */
@RunWith(RobolectricTestRunner::class)
class WalletJobsTest {
    @get:Rule
    val api = StubServerRule()

    @Before
    fun signIn() {
        BillingStandIn.reset()
        StubServerRule.online()
        StoredAccount.signIn()
    }

    @After
    fun clearStore() = BillingStandIn.reset()

    private fun coins() = WalletRoutes.balance(api.server()).getLong("coin")

    private fun gpPayCalls() = api.server().requests.count { it.path.endsWith("/buy/gp_pay") }

    /** The main screen, once the server's settings (they list the app's H5 hosts) have arrived. */
    private fun startMain(): MainActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java)).setup().get()
        waitFor { JsApiRegistry.getInstance().isAllowedUrl(H5Urls.multiPageUrl("index")) }
        return main
    }

    @Test
    fun meTabShowsTheBalanceFromTheServer() {
        WalletRoutes.balance(api.server()).put("coin", 42)
        val main = startMain()
        Screen.touch(main, main.binding.homeIndicator.mTabIndicator.getTabAt(3)!!.view)
        waitFor {
            ShadowLooper.idleMainLooper()
            main.findViewById<android.view.View>(R.id.menu_coins)?.findViewById<TextView>(R.id.tv_menu_desc)?.text?.toString() == "42"
        }
        assertTrue(api.server().requests.any { it.path.endsWith("/wallet/balance") })
    }

    /** The next screen the app starts, once it has started it. */
    private fun started(): Intent {
        var intent: Intent? = null
        waitFor { intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity; intent != null }
        return intent!!
    }

    /** The recharge page, as the me tab's coins entry opens it (its link, then the page it routes to). */
    private fun openRechargePage(): DWebView {
        val main = startMain()
        Screen.touch(main, main.binding.homeIndicator.mTabIndicator.getTabAt(3)!!.view)
        Thread.sleep(600) // the app's tap guard (0.5 s) is process-wide: an earlier tap must not hold this one back
        Screen.touch(main, main.findViewById(R.id.menu_coins))
        Robolectric.buildActivity(WebPageDispatchActivity::class.java, started()).setup()
        val page = Robolectric.buildActivity(AppWebBrowserActivity::class.java, started()).setup().get()
        return page.webFragment.webView
    }

    /** Calls the page's googlepay bridge as its script does; returns what the script's callback gets. */
    private fun pay(web: DWebView, method: String, data: JSONObject): JSONObject {
        val bridge = shadowOf(web).getJavascriptInterface(WebViewCore.NAMESPACE) as IxdaToBaseImpl.JavascriptInterfaceObject
        val args = JSONObject().put("data", data).put("_dscbstub", "cbPay")
        assertEquals(0, JSONObject(bridge.call("ludo.client.googlepay.$method", args.toString())).getInt("code"))
        if (method == "jsUpdatePay") return JSONObject() // no callback
        waitFor { ShadowLooper.idleMainLooper(); shadowOf(web).lastEvaluatedJavascript?.startsWith("cbPay(") == true }
        return JSONObject(shadowOf(web).lastEvaluatedJavascript.substringAfter("cbPay(").substringBeforeLast(".data);")).getJSONObject("data")
    }

    @Test
    fun rechargePageListsTheStoreAndBuyingWithoutPayingEndsUnpaid() {
        BillingStandIn.addProduct("coin_pack_100", "100 coins", 990000, "USD")
        val page = openRechargePage()
        val products = pay(page, "querySkuDetails", JSONObject().put("skus", JSONArray().put("coin_pack_100")))
            .getJSONObject("data").getJSONArray("products")
        assertEquals("coin_pack_100", products.getJSONObject(0).getString("sku"))

        val bought = pay(page, "jsPayForProduct", JSONObject().put("sku", "coin_pack_100").put("order_id", "order-1"))
        assertEquals(BillingResponseCode.USER_CANCELED, bought.getInt("code"))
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

        pay(openRechargePage(), "jsUpdatePay", JSONObject())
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

        pay(openRechargePage(), "jsUpdatePay", JSONObject())
        repeat(20) { ShadowLooper.idleMainLooper(); Thread.sleep(20) }

        assertEquals(0, gpPayCalls())
        assertEquals(1, BillingStandIn.ownedPurchases().size)
        assertEquals(120L, coins())
    }
}
