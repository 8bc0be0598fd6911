package tests.account

import account.AccountFacade
import account.LoginLauncher
import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import app.callback.WebViewCore
import com.belmetor.basic.library.ixdato.core.impls.jvm.IxdaToBaseImpl
import com.soldavik.android.core.webview.AppWebBrowserActivity
import com.soldavik.android.core.account.login.LagoLoginActivity
import com.soldavik.android.core.xlauth.XLAuthClientManager
import com.soldavik.android.main.user.register.LoginRegisterInfoActivity
import org.cocos2dx.javascript.SplashActivity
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
import org.robolectric.shadows.ShadowToast
import res.R
import stubserver.routes.AccountRoutes
import app.storage2.GameStorage
import tests.common.Screen
import tests.common.StubServerRule
import java.util.Calendar

/**
 * The account part's jobs: guest and phone login, logout; the server stand-in answers. (Registration on a fresh
 * install is RegistrationTest.)
 */
@RunWith(RobolectricTestRunner::class)
class AccountJobsTest {
    @get:Rule
    val api = StubServerRule()

    private val ctx get() = RuntimeEnvironment.getApplication()

    /** A new install: what an earlier test stored (the MMKV stand-in outlives a test) is gone. */
    @Before
    fun freshInstall() {
        GameStorage.getStore().clearAll()
        StubServerRule.online()
    }
    private val app get() = shadowOf(ctx)
    private val main get() = Intent().setClassName(ctx, "com.soldavik.android.main.MainActivity")

    /** The login screen as the splash screen opens it: MainActivity is the page after login. */
    private fun loginScreen(): LagoLoginActivity {
        val intent = LoginLauncher.createLoginIntent(ctx, main, false, "splash")
        return Robolectric.buildActivity(LagoLoginActivity::class.java, intent).setup().get()
    }

    /**
     * Guest login as the app reaches it: a page on the app's own host signs in as guest through the
     * bridge's signInWith, and the login screen opened with the auto_login extra takes the signed-in
     * guest on. Returns what that screen starts.
     */
    private fun guestLogin(): Intent {
        val url = "https://app-main.example/app/login"
        val page = Robolectric.buildActivity(AppWebBrowserActivity::class.java, AppWebBrowserActivity.createIntent(ctx, url, "")).setup().get()
        val view = shadowOf(page.webFragment.webView)
        val bridge = view.getJavascriptInterface(WebViewCore.NAMESPACE) as IxdaToBaseImpl.JavascriptInterfaceObject
        val args = JSONObject().put("data", JSONObject().put("login_type", "guest")).put("_dscbstub", "cbSignIn")
        assertEquals(0, JSONObject(bridge.call("ludo.client.signInWith", args.toString())).getInt("code"))
        StubServerRule.waitFor { view.lastEvaluatedJavascript?.startsWith("cbSignIn(") == true }
        assertTrue(view.lastEvaluatedJavascript, view.lastEvaluatedJavascript.contains("\"isSuccess\":true"))
        while (app.nextStartedActivity != null) { } // what the page started
        Robolectric.buildActivity(LagoLoginActivity::class.java, LoginLauncher.createAutoLoginIntent(ctx, main)).setup()
        return nextStarted()
    }

    /** The text of the last toast (the app's toasts carry their own view). */
    private fun toast(): String? =
        ShadowToast.getLatestToast()?.view?.findViewById<TextView>(R.id.toast_text)?.text?.toString()

    
    @Test
    fun guestLoginOfNewUserReachesRegistration() {
        val next = guestLogin()
        assertEquals(LoginRegisterInfoActivity::class.java.name, next.component?.className)
        // the session keeps the new user's token and id
        assertTrue(XLAuthClientManager.getInstance().isLoggedIn)
        assertTrue(AccountRoutes.users(api.server()).containsKey(AccountFacade.getCurrentUserId()))
    }

    
    /**
     * The birthday rollers opened again on a saved 30-day month hold its 30 days: the last day dragged onto the middle
     * line is the 30th, and Confirm shows it.
     */
    @Test
    fun birthdayRollersOpenedOnAThirtyDayMonthEndOnItsThirtieth() {
        val register = Robolectric.buildActivity(LoginRegisterInfoActivity::class.java, guestLogin()).setup().get()
        var picker = birthdayDialog(register, ::click)
        val month = picker.findViewById<View>(R.id.month_picker)
        Screen.touch(register, month, dy = 3000) // January
        settleRollers()
        // three 40dp rows on, past the touch slop, drawn slowly and held before the finger lifts (no fling): April
        val at = IntArray(2).also { month.getLocationInWindow(it) }
        val down = SystemClock.uptimeMillis()
        listOf(MotionEvent.ACTION_DOWN to 0, MotionEvent.ACTION_MOVE to 60, MotionEvent.ACTION_MOVE to 125,
            MotionEvent.ACTION_MOVE to 125, MotionEvent.ACTION_UP to 125).forEachIndexed { i, (action, dy) ->
            val y = at[1] + month.height / 2f - dy * month.resources.displayMetrics.density
            MotionEvent.obtain(down, down + i * 500L, action, at[0] + month.width / 2f, y, 0)
                .also { month.rootView.dispatchTouchEvent(it); it.recycle() }
        }
        settleRollers()
        Screen.touch(register, picker.findViewById(R.id.btn_confirm))
        picker = birthdayDialog(register, ::click)
        Screen.touch(register, picker.findViewById(R.id.day_picker), dy = -3000) // the last day
        settleRollers()
        Screen.touch(register, picker.findViewById(R.id.btn_confirm))
        val year = Calendar.getInstance()[Calendar.YEAR] - 18 // the year the rollers open on
        assertEquals("$year-4-30", register.findViewById<TextView>(R.id.mfq).text.toString())
    }

    @Test
    fun guestLoginOfKnownUserReachesMain() {
        val known = AccountRoutes.newUser(api.server(), "guest_device", XLAuthClientManager.getInstance().deviceId)
        known.put("nickname", "Mia").put("gender", 2).put("birth", "1998-5-4").put("avatar", "https://a.example/m.png")
        val next = guestLogin()
        assertEquals("com.soldavik.android.main.MainActivity", next.component?.className)
        assertEquals(known.getLong("user_id"), AccountFacade.getCurrentUserId())
    }

    /** A page's guest sign-in finishes the login once: the signed-in user's info goes up to the server one time. */
    @Test
    fun guestSignInFinishesOnce() {
        val page = Robolectric.buildActivity(AppWebBrowserActivity::class.java, AppWebBrowserActivity.createIntent(ctx, "https://app-main.example/app/login", "")).setup().get()
        val view = shadowOf(page.webFragment.webView)
        val bridge = view.getJavascriptInterface(WebViewCore.NAMESPACE) as IxdaToBaseImpl.JavascriptInterfaceObject
        bridge.call("ludo.client.signInWith", JSONObject().put("data", JSONObject().put("login_type", "guest")).put("_dscbstub", "cbSignIn").toString())
        val uploads = { synchronized(api.server().requests) { api.server().requests.count { it.path == "/api/app/v1/game-user/supply_user_info" } } }
        StubServerRule.waitFor { view.lastEvaluatedJavascript?.startsWith("cbSignIn(") == true && uploads() > 0 }
        repeat(50) { ShadowLooper.idleMainLooper(); Thread.sleep(10) }
        assertEquals(1, uploads())
    }

    
    @Test
    fun phoneLoginRefusesEmptyAndWrongCodeAndTakesTheRightOne() {
        val login = loginScreen()
        val sms = phonePages(login, api.server(), "1012345678")
        // the keyboard's done key on the empty code (Continue stays disabled until a code is typed)
        sms.requireView().findViewById<EditText>(R.id.J6).onEditorAction(EditorInfo.IME_ACTION_DONE)
        ShadowLooper.idleMainLooper()
        assertEquals(login.getString(R.string.F), toast())

        val sent = AccountRoutes.smsCodes(api.server())["201012345678"]!!
        submitCode(sms, String.format("%06d", (sent.toInt() + 1) % 1_000_000))
        StubServerRule.waitFor { toast() == "Wrong verification code" }
        assertFalse(LoginLauncher.getSession().isLoggedIn())
        assertNull(app.peekNextStartedActivity())

        // the right code signs the new user in and opens registration
        submitCode(sms, sent)
        assertEquals(LoginRegisterInfoActivity::class.java.name, nextStarted().component?.className)
        assertTrue(LoginLauncher.getSession().isLoggedIn())
    }

    @Test
    fun googleSignInFailsWithItsMessageAndFacebookOpensItsLoginScreen() {
        val login = loginScreen()
        click(login.findViewById(R.id.i4)) // the other ways to log in
        click(login.findViewById(R.id.r))
        StubServerRule.waitFor { toast() == login.getString(R.string.login_failed) }
        click(login.findViewById(R.id.o))
        assertEquals("com.facebook.FacebookActivity", nextStarted().component?.className)
    }

    
    @Test
    fun logoutReturnsToLoginAndNextStartAsksToLogIn() {
        val login = loginScreen()
        // phone login as the provider runs it (the phone pages are driven in phoneLoginRefusesEmptyAndWrongCode)
        val phone = "201098765432"
        StubServerRule.signInByPhone(api.server(), phone)
        StubServerRule.waitFor { LoginLauncher.getSession().isLoggedIn() && XLAuthClientManager.getInstance().isLoggedIn }
        val token = XLAuthClientManager.getInstance().token

        // what the settings page's logout runs
        var done = false
        AccountFacade.requireLogin(login, "setting", Runnable { done = true }, null, true, true)
        StubServerRule.waitFor { done }
        assertEquals(LagoLoginActivity::class.java.name, nextStarted().component?.className)
        assertFalse(AccountRoutes.tokens(api.server()).containsKey(token))

        Robolectric.buildActivity(SplashActivity::class.java).setup()
        assertEquals(LagoLoginActivity::class.java.name, nextStarted().component?.className)
    }
}
