package tests.web

import account.AccountFacade
import android.content.Intent
import android.net.Uri
import androidx.appcompat.widget.Toolbar
import app.callback.WebViewCore
import app.common.Navigator
import app.h5.H5Urls
import app.hub.AlbumPicker
import app.h52.H5AssetsUpdater
import app.jsbridge.BridgeBase
import app.profile2.VoiceRecordDialog
import app.storage2.GameStorage
import app.webbridge2.WebViewDialog
import com.belmetor.basic.library.ixdato.core.impls.jvm.IxdaToBaseImpl
import com.dallerel.library.webview.WebBrowserActivity
import com.dallerel.library.webview.WebFakeActivity
import com.soldavik.android.core.webview.AppWebBrowserActivity
import com.soldavik.android.core.webview.WebPageDispatchActivity
import com.soldavik.android.core.xlauth.XLAuthClientManager
import com.soldavik.android.im.chat.ImChatActivity
import com.soldavik.android.main.MainActivity
import com.soldavik.android.main.settings.SettingsActivity
import commands.CommandHandler
import lanlelio.LanleLioClient
import config.AppConfig
import org.cocos2dx.javascript.SplashActivity
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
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
import stubserver.routes.AccountRoutes
import tests.common.Screen
import tests.common.StubServerRule
import tests.common.UserInput
import tests.common.StubServerRule.waitFor
import tests.common.StoredAccount
import tests.services.ReportQueueTest
import webhost.JsApiRegistry
import wendu.dsbridge.DWebView
import java.io.File
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/**
 * The app's links, its web pages and their bridge to native code, and H5 assets served from the app,
 * all through the web host the app registers at start (WebViewManager.setup) and the settings the
 * server sends (web_urls.js_api_white_hosts).
 */
@RunWith(RobolectricTestRunner::class)
class WebPagesTest {
    @get:Rule
    val api = StubServerRule()

    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun signedOutAndOnline() {
        GameStorage.getStore().clearAll() // a signed-out install: the stored session outlives a test
        StubServerRule.online()
    }

    /** From the launcher (with a link, if given) to the main screen; waits for the server's settings to admit the app's H5 hosts. */
    private fun startMain(link: Intent = Intent()): MainActivity {
        Robolectric.buildActivity(SplashActivity::class.java, link.setClass(app, SplashActivity::class.java)).setup()
        val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        waitFor { JsApiRegistry.getInstance().isAllowedUrl(H5Urls.multiPageUrl("index")) }
        return main
    }

    /** The screens started since the last call, in order. */
    private fun started(): List<String> =
        generateSequence { shadowOf(app).nextStartedActivity }.map { it.component!!.className }.toList()

    private fun open(url: String, title: String = "Title"): WebBrowserActivity =
        Robolectric.buildActivity(AppWebBrowserActivity::class.java, AppWebBrowserActivity.createIntent(app, url, title)).setup().get()

    private fun bridgeOf(web: DWebView) = shadowOf(web).getJavascriptInterface(WebViewCore.NAMESPACE) as IxdaToBaseImpl.JavascriptInterfaceObject

    private fun bridgeOf(activity: WebBrowserActivity) = bridgeOf(activity.webFragment.webView)

    /** Calls [method] as a page script does and returns what the bridge hands the script's callback. */
    private fun ask(web: DWebView, method: String, data: JSONObject = JSONObject()): JSONObject {
        val args = JSONObject().put("data", data).put("_dscbstub", "cbAsk")
        assertEquals(0, JSONObject(bridgeOf(web).call(method, args.toString())).getInt("code"))
        waitFor { shadowOf(web).lastEvaluatedJavascript?.startsWith("cbAsk(") == true }
        return JSONObject(shadowOf(web).lastEvaluatedJavascript.substringAfter("cbAsk(").substringBeforeLast(".data);")).getJSONObject("data")
    }

    private fun showMeTab(main: MainActivity) {
        Screen.touch(main, main.binding.homeIndicator.mTabIndicator.getTabAt(3)!!.view)
        Thread.sleep(600) // the app's tap guard (0.5 s) is process-wide: an earlier tap must not hold the menu's back
    }

    /** The next screen the app starts, once it has started it. */
    private fun nextStarted(): Intent {
        var intent: Intent? = null
        waitFor { intent = shadowOf(app).nextStartedActivity; intent != null }
        return intent!!
    }

    @Test
    fun webUrlOpensInTheBrowserAndLoadsItsPage() {
        val url = api.server().url() + "web/page.html"
        val activity = open(url, "Stub page")
        assertTrue(shadowOf(activity.webFragment.webView).lastLoadedUrl.startsWith(url))
        assertEquals("Stub page", activity.findViewById<Toolbar>(resources.R.id.web_toolbar).title)
    }

    /** Each form the app writes its links under opens its screen, once. */
    @Test
    fun eachLinkFormOpensItsScreenOnce() {
        StoredAccount.signIn()
        val main = startMain()
        started()
        val page = Uri.encode("https://h5.example/lago/en-US/app/award/sign")
        val screens = linkedMapOf(
            "soldavik://soldavik.com/task" to WebPageDispatchActivity::class.java,
            "gameapp://gameapp.example/settings" to SettingsActivity::class.java,
            "gameapp://app.example/recharge?from=match" to WebPageDispatchActivity::class.java,
            "gamehub://gamehub.example/shop?from=me_tab" to WebPageDispatchActivity::class.java,
            "sampleapp://sampleapp.example/recharge/heart" to WebPageDispatchActivity::class.java,
            "appscheme://appscheme.example/main" to MainActivity::class.java,
            "exampleapp://exampleapp.example/main" to MainActivity::class.java,
            "appscheme://app.example/openUrl?opentype=2&url=$page" to AppWebBrowserActivity::class.java,
            "gameapp://gameapp.example/chat?targetuserid=2002" to ImChatActivity::class.java,
        )
        for ((link, screen) in screens) {
            Navigator.openUrl(main, link)
            ShadowLooper.idleMainLooper()
            assertEquals(link, listOf(screen.name), started())
        }
        // the voice certificate link (profile edit page) opens the recorder over the screen
        Navigator.openUrl(main, "sampleapp://sampleapp.example/improve_voice_authentication")
        ShadowLooper.idleMainLooper()
        assertTrue(main.supportFragmentManager.fragments.any { it is VoiceRecordDialog })
    }

    /** A link from another app reaches the launcher, which hands it to the main screen: the chat opens once. */
    @Test
    fun outsideLinkResolvesToTheAppAndOpensItsScreenOnce() {
        StoredAccount.signIn()
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("soldavik://app.example/chat?targetuserid=2002"))
            .addCategory(Intent.CATEGORY_BROWSABLE)
        assertEquals(SplashActivity::class.java.name, app.packageManager.resolveActivity(link, 0)!!.activityInfo.name)
        startMain(link)
        assertEquals(listOf(ImChatActivity::class.java.name), started())
    }

    /** A lagofun link opens its H5 page at the page's own host, in the current locale. */
    @Test
    fun lagofunLinkOpensItsPageAtItsHost() {
        StoredAccount.signIn()
        val main = startMain()
        started()
        Navigator.openUrl(main, "appscheme://app.example/lagofun/locale/app/wallet")
        Robolectric.buildActivity(WebPageDispatchActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        val browser = shadowOf(app).nextStartedActivity
        assertEquals(AppWebBrowserActivity::class.java.name, browser.component!!.className)
        assertEquals("https://h5.example/lago/en-US/app/wallet", browser.getStringExtra("url"))
    }

    @Test
    fun pageClosesItselfAndOpensAnotherPageThroughTheBridge() {
        StoredAccount.signIn()
        startMain()
        started()
        val activity = open(H5Urls.multiPageUrl("index"))
        val bridge = bridgeOf(activity)
        val next = H5Urls.multiPageUrl("next")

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
        assertEquals(AppWebBrowserActivity::class.java.name, browser.component!!.className)
        assertEquals(next, browser.getStringExtra("url"))

        bridge.call("jsClosePage", "{\"data\":{}}")
        assertTrue(activity.isFinishing)
    }

    /** An event the page reports for a delayed send (report_type 1) reaches the app's report path. */
    @Test
    fun pageDelayedReportReachesTheReportPath() {
        StoredAccount.signIn()
        startMain()
        val activity = open(H5Urls.multiPageUrl("index"))
        val data = JSONObject().put("eventId", "page_delayed_event").put("report_type", 1).put("extras", JSONObject().put("from", "page"))
        bridgeOf(activity).call("jsReportEvent", JSONObject().put("data", data).toString())
        assertEquals("page", ReportQueueTest.reportedEvent(api.server(), "page_delayed_event").getJSONObject("ext_data").getString("from"))
    }

    @Test
    fun pageSendsHttpThroughTheAppsClient() {
        StoredAccount.signIn()
        startMain()
        val activity = open(H5Urls.multiPageUrl("index"))
        val data = JSONObject().put("url", api.server().url() + "web/page.html").put("method", "get")
        val response = ask(activity.webFragment.webView, "okhttp.sendHttpRequest", data).getJSONObject("data")
        assertEquals(200, response.getInt("status"))
        assertTrue(response.getString("responseText").contains("<h1>Stub page</h1>"))
        assertEquals("GET", api.server().requests.last { it.path.endsWith("/web/page.html") }.method)
    }

    /** A header pair the client can't send (a value with an accented letter) is left out; the page still gets its answer. */
    @Test
    fun pageHttpRequestWithAnUnsendableHeaderPairIsAnswered() {
        StoredAccount.signIn()
        startMain()
        val activity = open(H5Urls.multiPageUrl("index"))
        val data = JSONObject().put("url", api.server().url() + "web/page.html")
            .put("headers", JSONArray().put(JSONArray().put("X-Nickname").put("Zoë")))
        val response = ask(activity.webFragment.webView, "okhttp.sendHttpRequest", data).getJSONObject("data")
        assertEquals(200, response.getInt("status"))
    }

    /** After a phone sign-in, the task page (a bundled H5 page, opened from the me tab) gets the signed-in user. */
    @Test
    fun taskPageGetsTheSignedInUsersInfo() {
        StubServerRule.signInByPhone(api.server(), "+15550142")
        waitFor { AccountFacade.getCurrentUserId() > 0 }
        val main = startMain()
        started()
        showMeTab(main)
        Screen.touch(main, main.findViewById(com.soldavik.android.R.id.menu_earn_hearts))
        val page = Robolectric.buildActivity(AppWebBrowserActivity::class.java, nextStarted()).setup().get()
        assertEquals(H5Urls.MULTI_PAGE_ASSET_HOST, Uri.parse(page.webFragment.url).host)

        val reply = ask(page.webFragment.webView, "jsGetUserInfo")
        assertEquals(0, reply.getInt("code"))
        val user = reply.getJSONObject("data")
        assertEquals(AccountFacade.getCurrentUserId(), user.getLong("userId"))
        assertEquals(AccountRoutes.users(api.server())[AccountFacade.getCurrentUserId()]!!.getString("nickname"), user.getString("name"))
        assertEquals(1, user.getInt("user_type")) // an account (phone) session
    }

    /** With the server's settings giving the check-in (sign) page an address of its own, the me tab's task entry still opens the task page. */
    @Test
    fun taskEntryOpensTheTaskPageWhenTheSignPageHasItsOwnAddress() {
        StoredAccount.signIn()
        val main = startMain()
        started()
        // the settings' web_urls, as the app keeps them once read
        AppConfig.configStore.updateConfig(JSONObject().put("award_sign_offline", "https://h5.example/lago/en-US/app/award/sign"))
        showMeTab(main)
        Screen.touch(main, main.findViewById(com.soldavik.android.R.id.menu_earn_hearts))
        val page = Uri.decode(nextStarted().toUri(0))
        AppConfig.configStore.updateConfig(JSONObject())
        assertTrue(page, page.contains("award/task") && !page.contains("award/sign"))
    }

    /** The check-in dialog (me tab) gets the bridge for its page and the bundled assets; the page closes it. */
    @Test
    fun checkInDialogPageGetsTheBridgeAndClosesIt() {
        StoredAccount.signIn()
        val main = startMain()
        showMeTab(main)
        Screen.touch(main, main.findViewById(com.soldavik.android.R.id.menu_check_in))
        waitFor { main.supportFragmentManager.findFragmentByTag(WebViewDialog.TAG) != null }
        val dialog = main.supportFragmentManager.findFragmentByTag(WebViewDialog.TAG) as WebViewDialog
        val web = dialog.requireView() as DWebView

        val account = ask(web, "ludo.client.jsGetAccountInfo")
        assertEquals(0, account.getInt("code"))
        assertEquals(1001L, account.getJSONObject("data").getLong("user_id"))
        val index = shadowOf(web).webViewClient.shouldInterceptRequest(web, UserInput.request(H5Urls.multiPageUrl("index")))
        assertTrue(index!!.data.reader().readText().contains("<h1>Lagofun</h1>"))

        bridgeOf(web).call("jsClosePage", "{\"data\":{}}")
        ShadowLooper.idleMainLooper()
        assertFalse(dialog.isAdded)
    }

    /** The check-in dialog shows the same page again when the main screen is recreated (a rotation). */
    @Test
    fun checkInDialogKeepsItsPageWhenTheScreenIsRecreated() {
        StoredAccount.signIn()
        Robolectric.buildActivity(SplashActivity::class.java, Intent(app, SplashActivity::class.java)).setup()
        val screen = Robolectric.buildActivity(MainActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        waitFor { JsApiRegistry.getInstance().isAllowedUrl(H5Urls.multiPageUrl("index")) }
        showMeTab(screen.get())
        Screen.touch(screen.get(), screen.get().findViewById(com.soldavik.android.R.id.menu_check_in))
        val page = { main: MainActivity -> shadowOf((main.supportFragmentManager.findFragmentByTag(WebViewDialog.TAG) as WebViewDialog).requireView() as DWebView).lastLoadedUrl }
        waitFor { screen.get().supportFragmentManager.findFragmentByTag(WebViewDialog.TAG) != null }
        val url = page(screen.get())
        assertTrue(url.isNotEmpty())
        assertEquals(url, page(screen.recreate().get()))
    }

    /** A deep link to a page that needs login opens the login page first, holding the page to open after it. */
    @Test
    fun deepLinkToPageNeedingLoginGoesToLoginFirst() {
        val link = Uri.parse("soldavik://soldavik.com/task?xl_login=1")
        Robolectric.buildActivity(WebPageDispatchActivity::class.java, Intent(Intent.ACTION_VIEW, link)).setup()
        val login = shadowOf(app).nextStartedActivity
        val pending = login.getParcelableExtra<Intent>("PendingIntentOnLoginAccount")
            ?: login.getParcelableExtra<Intent>("PendingIntentOnLogin")
        assertEquals(AppWebBrowserActivity::class.java.name, pending!!.component!!.className)
    }

    @Test
    fun unknownBridgeMethodAnswersNotSupported() {
        StoredAccount.signIn()
        startMain()
        val activity = open(H5Urls.multiPageUrl("index"))
        val answer = JSONObject(bridgeOf(activity).call("jsNoSuchMethod", "{\"data\":{},\"_dscbstub\":\"cb\"}"))
        assertEquals(-1, answer.getInt("code"))
        assertEquals("Not support method jsNoSuchMethod", answer.getString("message"))
    }

    /** A forwarded request carries the app's client headers to the app's API host and not to another host. */
    @Test
    fun forwardedRequestTakesClientHeadersToTheAppsHostOnly() {
        StoredAccount.signIn()
        startMain()
        val handler = CommandHandler(object : BridgeBase(app) { override fun getInterfaceName() = "xl" })
        fun headersFor(url: String) = LanleLioClient.newOkHttpRequest(url)
            .also { handler.applyRequestHeaders(it, url, JSONObject().put("withClientHeader", true), true) }.mHeaders
        val client = XLAuthClientManager.getInstance().headers - listOf("User-Agent", "Referer", "Cookie")
        assertTrue(client.isNotEmpty())
        assertTrue(headersFor(api.server().url() + "data").entries.containsAll(client.entries))
        assertTrue(client.keys.none { it in headersFor("https://elsewhere.example/data") })
    }

    /** The upload bridge sends no file from the app's own storage outside the picker's folder, and uploads the picker's files. */
    @Test
    fun uploadBridgeLeavesOtherAppFilesAlone() {
        StoredAccount.signIn()
        startMain()
        val activity = open(H5Urls.multiPageUrl("index"))
        val notes = File(app.filesDir, "notes.jpg").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        val images = JSONArray().put(JSONObject().put("path", notes.path))
        val reply = ask(activity.webFragment.webView, "client.media.uploadImages", JSONObject().put("images", images))
        assertEquals("No files", reply.getString("message"))
        assertTrue(api.server().requests.none { it.path.contains("image_center") })
        val picked = File(AlbumPicker.getCacheDirectory(activity), "picked.jpg").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        val pickedImages = JSONArray().put(JSONObject().put("path", picked.path))
        bridgeOf(activity).call("client.media.uploadImages", JSONObject().put("data", JSONObject().put("images", pickedImages)).toString())
        waitFor { api.server().requests.any { it.path.contains("image_center") } }
    }

    @Test
    fun pageFromAnotherHostGetsNoBridgeObjects() {
        val activity = open("https://elsewhere.example/page.html")
        val answer = JSONObject(bridgeOf(activity).call("jsClosePage", "{\"data\":{}}"))
        assertEquals(-1, answer.getInt("code"))
        assertTrue(!activity.isFinishing)
    }

    @Test
    fun bridgeHostRulesAcceptListedHostsAndTheirSubdomainsOnly() {
        StoredAccount.signIn()
        startMain()
        val registry = JsApiRegistry.getInstance()
        assertTrue(registry.isAllowedUrl("https://h5.example/lago/en-US/app/wallet"))
        assertTrue(registry.isAllowedUrl("https://sub." + H5Urls.MULTI_PAGE_ASSET_HOST + "/x.html"))
        assertTrue(!registry.isAllowedUrl("https://bad" + H5Urls.MULTI_PAGE_ASSET_HOST + "/x.html"))
        assertTrue(!registry.isAllowedUrl("file://" + H5Urls.MULTI_PAGE_ASSET_HOST + "/x.html"))
        assertTrue(!registry.isAllowedUrl(api.server().url() + "web/page.html"))
        assertTrue(!registry.isAllowedUrl("not a url"))
        // links with the configured schemes are handed to other apps or the dialer
        assertEquals(listOf("alipays", "weixin", "soldavik", "tel"), registry.handledSchemes.toList())
    }

    @Test
    fun h5AssetsFromAPackageAreServedLocally() {
        // bundled pages (assets/h5/lagofun/www) and an installed package archive, as the updater installs one
        val archive = File(app.filesDir, "lagofun.zip")
        ZipOutputStream(archive.outputStream()).use {
            it.putNextEntry(ZipEntry("www/game.html"))
            it.write("<h1>Packaged game</h1>".toByteArray())
        }
        H5AssetsUpdater.PrimaryInstallCallback.invoke("lagofun", archive)

        val page = H5Urls.multiPageUrl("index")
        val fragment = open(page).webFragment
        fun fetch(url: String) = fragment.viewClient.shouldInterceptRequest(fragment.webView, UserInput.request(url))

        val bundled = fetch(page)
        assertEquals("text/html", bundled!!.mimeType)
        assertTrue(bundled.data.reader().readText().contains("<h1>Lagofun</h1>"))
        val packaged = fetch("https://assets.primary.example/h5/lagofun/game.html")
        assertEquals("<h1>Packaged game</h1>", packaged!!.data.reader().readText())
        // other hosts still load from the network
        assertNull(fetch(api.server().url() + "web/page.html"))
    }
}
