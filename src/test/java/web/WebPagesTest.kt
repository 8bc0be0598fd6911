package tests.web

import android.app.Activity
import android.net.Uri
import android.webkit.WebSettings
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.webkit.WebViewAssetLoader
import account.AccountFacade
import app.callback.WebViewCore
import app.storage2.GameStorage
import app.webbridge2.BridgeContext
import stubserver.routes.AccountRoutes
import app.h5.H5Urls
import app.h52.ZipAssetPathHandler
import com.belmetor.basic.library.ixdato.core.impls.jvm.IxdaToBaseImpl
import com.dallerel.library.webview.WebBrowserActivity
import com.dallerel.library.webview.WebFakeActivity
import com.soldavik.android.core.webview.WebPageDispatchActivity
import com.soldavik.android.network.jsapi.JsApiOkHttp
import android.content.Intent
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import resources.R
import tests.common.StubServerRule
import web.assets.ServiceWorkerResourceLoader
import web.assets.WebResourceInterceptors
import webhost.JsApiRegistry
import wendu.dsbridge.DWebView
import java.io.File
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/**
 * Web pages in the browser activity, their bridge to native code, and H5 assets served from the
 * app. The registry is set up the way WebViewManager.setup sets it (hosts, schemes, resource loader).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class) // the app's Application comes with the start part's build
class WebPagesTest {
    @get:Rule
    val api = StubServerRule()

    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun freshRegistry() {
        JsApiRegistry.instance = null
        GameStorage.getStore().clearAll() // a signed-out install: the stored session outlives a test
    }

    /** Registers the app's web host: the stub server's pages may use the bridge; assets come from [loader]. */
    private fun configure(
        loader: WebResourceInterceptors? = null,
        jsObjects: Map<String, Any> = emptyMap(),
        webObjects: (Activity?, DWebView?) -> Map<String, Any> = { _, _ -> jsObjects },
    ) {
        val host = object : JsApiRegistry.FragmentHost {
            override fun isEnabled() = false
            override fun onLoadResult(activity: Activity?, url: String?, scheme: String?, success: Boolean) {}
            override fun jsObjectsWithWebView(activity: Activity?, webView: DWebView?): Map<String, Any> = webObjects(activity, webView)
            override fun jsObjectsBasic(activity: Activity?, webView: WebViewCore?): Map<String, Any> = emptyMap()
            override fun jsObjectsForFragment(activity: Activity?, fragment: Fragment?): Map<String, Any> = emptyMap()
            override fun filterUrl(url: String) = url
            override fun allowedHosts() = listOf(api.server().url(), "https://" + H5Urls.MULTI_PAGE_ASSET_HOST)
            override fun configureSettings(settings: WebSettings) {}
        }
        val config = JsApiRegistry.ActivityBoundHost()
            .setSystemSchemes(arrayOf("tel"))
            .setAppSchemes(arrayOf("alipays", "weixin", "soldavik"))
            .setEnabled(true)
            .setHost(host)
        if (loader != null) config.setResourceLoader(loader)
        JsApiRegistry.getInstance().init(config)
    }

    private fun open(url: String, title: String = "Title"): WebBrowserActivity {
        val intent = WebBrowserActivity.buildIntent(app, url, title, true, null)
        return Robolectric.buildActivity(WebBrowserActivity::class.java, intent).setup().get()
    }

    private fun bridgeOf(activity: WebBrowserActivity): IxdaToBaseImpl.JavascriptInterfaceObject =
        shadowOf(activity.webFragment.webView).getJavascriptInterface(WebViewCore.NAMESPACE) as IxdaToBaseImpl.JavascriptInterfaceObject

    @Test
    fun webUrlOpensInTheBrowserAndLoadsItsPage() {
        val url = api.server().url() + "web/page.html"
        val activity = open(url, "Stub page")
        assertEquals(url, shadowOf(activity.webFragment.webView).lastLoadedUrl)
        assertEquals("Stub page", activity.findViewById<Toolbar>(R.id.web_toolbar).title)
    }

    @Test
    fun pageClosesItselfAndOpensAnotherPageThroughTheBridge() {
        configure()
        val activity = open(api.server().url() + "web/page.html")
        val bridge = bridgeOf(activity)
        val next = api.server().url() + "web/next.html"

        val args = JSONObject().put("data", JSONObject().put("url", next).put("title", "Next")).put("_dscbstub", "cbOpen")
        assertEquals(0, JSONObject(bridge.call("jsOpenNewWebview", args.toString())).getInt("code"))
        ShadowLooper.idleMainLooper()
        // the page's callback gets {"code":0,"message":"ok"}
        val script = shadowOf(activity.webFragment.webView).lastEvaluatedJavascript
        assertTrue(script, script.startsWith("cbOpen({\"code\":0,\"data\":{\"code\":0,\"message\":\"ok\"}}.data);"))
        // through the trampoline to a new browser page on that URL
        val fake = shadowOf(app).nextStartedActivity
        assertEquals(WebFakeActivity::class.java.name, fake.component!!.className)
        Robolectric.buildActivity(WebFakeActivity::class.java, fake).setup()
        val browser = shadowOf(app).nextStartedActivity
        assertEquals(WebBrowserActivity::class.java.name, browser.component!!.className)
        assertEquals(next, browser.getStringExtra("url"))

        bridge.call("jsClosePage", "{\"data\":{}}")
        assertTrue(activity.isFinishing)
    }

    @Test
    fun pageSendsHttpThroughTheAppsClient() {
        // as the app's web host registers it for its pages (under "okhttp")
        configure(jsObjects = mapOf("okhttp" to JsApiOkHttp()))
        val activity = open(api.server().url() + "web/page.html")
        val args = JSONObject().put("_dscbstub", "cbHttp")
            .put("data", JSONObject().put("url", api.server().url() + "web/page.html").put("method", "get"))
        assertEquals(0, JSONObject(bridgeOf(activity).call("okhttp.sendHttpRequest", args.toString())).getInt("code"))
        val view = shadowOf(activity.webFragment.webView)
        StubServerRule.waitFor { view.lastEvaluatedJavascript?.startsWith("cbHttp(") == true }
        val answer = JSONObject(view.lastEvaluatedJavascript.substringAfter("cbHttp(").substringBeforeLast(".data);delete"))
        val response = answer.getJSONObject("data").getJSONObject("data")
        assertEquals(200, response.getInt("status"))
        assertTrue(response.getString("responseText").contains("<h1>Stub page</h1>"))
        assertEquals("GET", api.server().requests.last().method)
    }

    /** After a phone sign-in, a page's jsGetUserInfo gets the signed-in user back in its callback. */
    @Test
    @Config(application = org.cocos2dx.javascript.AppApplication::class)
    fun pageGetsTheSignedInUsersInfo() {
        val phone = "+15550142"
        StubServerRule.signInByPhone(api.server(), phone)
        StubServerRule.waitFor { AccountFacade.getCurrentUserId() > 0 }

        // the app's web host gives its pages the app's bridge objects
        configure(webObjects = { activity, webView -> BridgeContext(activity).createWebJsObjects(activity!!, webView!!) })
        val activity = open(api.server().url() + "web/page.html")
        val args = JSONObject().put("data", JSONObject()).put("_dscbstub", "cbUser")
        assertEquals(0, JSONObject(bridgeOf(activity).call("jsGetUserInfo", args.toString())).getInt("code"))
        val view = shadowOf(activity.webFragment.webView)
        StubServerRule.waitFor { view.lastEvaluatedJavascript?.startsWith("cbUser(") == true }
        val reply = JSONObject(view.lastEvaluatedJavascript.substringAfter("cbUser(").substringBeforeLast(".data);")).getJSONObject("data")
        assertEquals(0, reply.getInt("code"))
        val user = reply.getJSONObject("data")
        assertEquals(AccountFacade.getCurrentUserId(), user.getLong("userId"))
        assertEquals(AccountRoutes.users(api.server())[AccountFacade.getCurrentUserId()]!!.getString("nickname"), user.getString("name"))
        assertEquals(1, user.getInt("user_type")) // an account (phone) session
    }

    /** A deep link to a page that needs login opens the login page first, holding the page to open after it. */
    @Test
    @Config(application = org.cocos2dx.javascript.AppApplication::class)
    fun deepLinkToPageNeedingLoginGoesToLoginFirst() {
        val link = Uri.parse("soldavik://soldavik.com/task?xl_login=1")
        Robolectric.buildActivity(WebPageDispatchActivity::class.java, Intent(Intent.ACTION_VIEW, link)).setup()
        val login = shadowOf(app).nextStartedActivity
        val pending = login.getParcelableExtra<Intent>("PendingIntentOnLoginAccount")
            ?: login.getParcelableExtra<Intent>("PendingIntentOnLogin")
        // AppWebBrowserActivity.createIntent builds its intent through the base WebBrowserActivity.buildIntent
        assertEquals(WebBrowserActivity::class.java.name, pending!!.component!!.className)
    }

    @Test
    fun unknownBridgeMethodAnswersNotSupported() {
        configure()
        val activity = open(api.server().url() + "web/page.html")
        val answer = JSONObject(bridgeOf(activity).call("jsNoSuchMethod", "{\"data\":{},\"_dscbstub\":\"cb\"}"))
        assertEquals(-1, answer.getInt("code"))
        assertEquals("Not support method jsNoSuchMethod", answer.getString("message"))
    }

    @Test
    fun pageFromAnotherHostGetsNoBridgeObjects() {
        configure()
        val activity = open("https://elsewhere.example/page.html")
        val answer = JSONObject(bridgeOf(activity).call("jsClosePage", "{\"data\":{}}"))
        assertEquals(-1, answer.getInt("code"))
        assertTrue(!activity.isFinishing)
    }

    @Test
    fun bridgeHostRulesAcceptListedHostsAndTheirSubdomainsOnly() {
        val registry = JsApiRegistry.getInstance()
        assertTrue(!registry.isAllowedUrl("https://app-main.example/")) // no host configured yet
        configure()
        val server = Uri.parse(api.server().url())
        assertTrue(registry.isAllowedUrl(api.server().url() + "any/page"))
        assertTrue(registry.isAllowedUrl("https://sub." + H5Urls.MULTI_PAGE_ASSET_HOST + "/x.html"))
        assertTrue(!registry.isAllowedUrl("https://bad" + H5Urls.MULTI_PAGE_ASSET_HOST + "/x.html"))
        assertTrue(!registry.isAllowedUrl("file://" + server.host + "/x.html"))
        assertTrue(!registry.isAllowedUrl("not a url"))
        // links with the configured schemes are handed to other apps or the dialer
        assertEquals(listOf("alipays", "weixin", "soldavik", "tel"), registry.handledSchemes.toList())
    }

    @Test
    fun h5AssetsFromAPackageAreServedLocally() {
        // bundled pages (assets/h5/lagofun/www) and an installed package archive, as H5AssetsLoader adds them
        val loader = WebResourceInterceptors()
        H5Urls.createAssetLoaders(app).forEach { loader.addAssetLoader(it) }
        val archive = File(app.filesDir, "lagofun.zip")
        ZipOutputStream(archive.outputStream()).use {
            it.putNextEntry(ZipEntry("www/game.html"))
            it.write("<h1>Packaged game</h1>".toByteArray())
        }
        loader.insertAssetLoader(0, WebResourceInterceptors.Builder().setHttpAllowed(true).setDomain("assets.primary.example")
            .addPathHandler("/h5/lagofun/", ZipAssetPathHandler(archive, false)).build())
        configure(loader)

        val page = H5Urls.multiPageUrl("index")
        val activity = open(page)
        val fragment = activity.webFragment
        fun fetch(url: String) = fragment.viewClient.shouldInterceptRequest(fragment.webView, ServiceWorkerResourceLoader.ServiceWorkerRequest(Uri.parse(url)))

        val bundled = fetch(page)
        assertNotNull(bundled)
        assertEquals("text/html", bundled!!.mimeType)
        assertTrue(bundled.data.reader().readText().contains("<h1>Lagofun</h1>"))
        val packaged = fetch("https://assets.primary.example/h5/lagofun/game.html")
        assertEquals("<h1>Packaged game</h1>", packaged!!.data.reader().readText())
        // other hosts still load from the network
        assertNull(fetch(api.server().url() + "web/page.html"))
    }
}
