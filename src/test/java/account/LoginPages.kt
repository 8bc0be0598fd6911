package tests.account

import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.view.View
import android.widget.EditText
import androidx.fragment.app.Fragment
import com.soldavik.android.core.account.login.LagoLoginActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import res.R
import stubserver.StubServer
import stubserver.routes.AccountRoutes
import tests.common.Screen
import tests.common.StubServerRule.waitFor

/* The login screen's pages as the account tests go through them. */

private val app get() = shadowOf(RuntimeEnvironment.getApplication())

/** What the app starts next, once it has started it. */
internal fun nextStarted(): Intent {
    waitFor { app.peekNextStartedActivity() != null }
    return app.nextStartedActivity
}

/** A tap on view, on screen or a dialog over it. */
internal fun click(screen: Activity, view: View) {
    Thread.sleep(850) // the login pages ignore a second tap within 800 ms
    view.requestRectangleOnScreen(Rect(0, 0, view.width, view.height), true) // scrolled into sight first
    Screen.touch(screen, view)
}

internal fun click(view: View) = click(view.context as Activity, view)

/** The login screen's page with tag, once it shows. */
internal fun page(login: LagoLoginActivity, tag: String): Fragment {
    waitFor { login.supportFragmentManager.findFragmentByTag(tag)?.view != null }
    return login.supportFragmentManager.findFragmentByTag(tag)!!
}

/** Opens the phone pages from the login screen; returns the SMS page once the server sent its code. */
internal fun phonePages(login: LagoLoginActivity, server: StubServer, phone: String): Fragment {
    click(login.findViewById(R.id.t))
    val input = page(login, "LoginPhoneNumberInputTAG").requireView()
    input.findViewById<EditText>(R.id.phone_number_input).setText(phone)
    ShadowLooper.idleMainLooper()
    click(input.findViewById(R.id.continue_button))
    val sms = page(login, "LoginPhoneSMSInputTAG")
    waitFor { AccountRoutes.smsCodes(server).containsKey("20$phone") }
    return sms
}

internal fun submitCode(sms: Fragment, code: String) {
    sms.requireView().findViewById<EditText>(R.id.J6).setText(code)
    ShadowLooper.idleMainLooper()
    click(sms.requireView().findViewById(R.id.w))
}

/** Signs in on the login screen the intent opens, with the code the server sent; returns what it starts next. */
internal fun signInByPhone(loginIntent: Intent, server: StubServer, phone: String): Intent {
    val login = Robolectric.buildActivity(LagoLoginActivity::class.java, loginIntent).setup().get()
    submitCode(phonePages(login, server, phone), AccountRoutes.smsCodes(server)["20$phone"]!!)
    return nextStarted()
}
