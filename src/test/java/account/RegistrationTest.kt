package tests.account

import account.AccountFacade
import android.Manifest
import android.app.Dialog
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import app.storage2.GameStorage
import cloud.obvivia.config.OssConfigManager
import com.soldavik.android.lago.ui.widget.RollerPickerView
import com.soldavik.android.main.MainActivity
import com.soldavik.android.main.settings.userinfo.UserInfoEditActivity
import com.soldavik.android.main.user.register.LoginRegisterInfoActivity
import org.cocos2dx.javascript.SplashActivity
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
import res.R
import stubserver.routes.AccountRoutes
import tests.common.Screen
import tests.common.StubServerRule
import tests.common.UserInput
import tests.common.StubServerRule.waitFor
import java.time.Duration
import java.time.LocalDate
import java.time.Period
import java.time.format.DateTimeFormatter
import java.util.Calendar

/**
 * Registration on a fresh install, as a new user runs it: the app starts at its first screen (its start fetches
 * the upload settings), the login screen signs the new phone user in, and the register screen takes the answers
 * and an avatar picked there; the next sign-in reaches the main screen. A class of its own: the app's start runs
 * once a process, and a fresh install is a fresh process.
 */
@RunWith(RobolectricTestRunner::class)
class RegistrationTest {
    @get:Rule
    val api = StubServerRule()

    private val ctx get() = RuntimeEnvironment.getApplication()
    private val app get() = shadowOf(ctx)

    @Before
    fun freshInstall() {
        GameStorage.getStore().clearAll()
        StubServerRule.online()
        app.grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
    }

    /** The date (year-month-day) in the rows on the rollers' middle line, where they pick; each of those rows is marked. */
    private fun middleLine(picker: Dialog): String =
        listOf(R.id.year_picker, R.id.month_picker, R.id.day_picker).joinToString("-") { id ->
            val roller = picker.findViewById<RollerPickerView>(id)
            val row = roller.findChildViewUnder(roller.width / 2f, roller.height / 2f)!!
            assertTrue(row.isSelected)
            Screen.textIn(row)
        }

    @Test
    fun newUserRegistersWithAnAvatarAndTheNextSignInReachesMain() {
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        val phone = "1055501234"
        val registerIntent = signInByPhone(nextStarted(), api.server(), phone)
        val codeSent = System.currentTimeMillis()
        assertEquals(LoginRegisterInfoActivity::class.java.name, registerIntent.component?.className)
        val register = Robolectric.buildActivity(LoginRegisterInfoActivity::class.java, registerIntent).setup().get()
        val user = AccountRoutes.users(api.server())[AccountFacade.getCurrentUserId()]!!

        register.findViewById<EditText>(R.id.X4).setText("Nora")
        click(register.findViewById(R.id.a2))
        // the birthday rollers open on the date 18 years back; the first and then the last month, and the last day,
        // dragged onto the middle line, are what Confirm shows, and the rollers open again on that date
        var picker = birthdayDialog(register, ::click)
        val now = Calendar.getInstance()
        assertEquals("${now[Calendar.YEAR] - 18}-${now[Calendar.MONTH] + 1}-${now[Calendar.DAY_OF_MONTH]}", middleLine(picker))
        for ((id, dy) in listOf(R.id.month_picker to 3000, R.id.month_picker to -3000, R.id.day_picker to -3000)) {
            Screen.touch(register, picker.findViewById(id), dy)
            settleRollers()
        }
        val birth = middleLine(picker)
        assertEquals("${now[Calendar.YEAR] - 18}-12-31", birth)
        Screen.touch(register, picker.findViewById(R.id.btn_confirm))
        assertEquals(birth, register.findViewById<TextView>(R.id.mfq).text.toString())
        picker = birthdayDialog(register, ::click)
        assertEquals(birth, middleLine(picker))
        Screen.touch(register, picker.findViewById(R.id.btn_confirm))
        // the avatar, picked on this screen: uploaded to storage with the settings the start fetched
        waitFor { OssConfigManager.storageConfigMap != null }
        click(register.findViewById(R.id.R2))
        UserInput.pickAndCrop(register, "picked.png")
        waitFor { user.optString("avatar").isNotEmpty() && register.findViewById<View>(R.id.w).isEnabled }
        click(register.findViewById(R.id.w))
        waitFor { user.optString("nickname") == "Nora" }
        assertEquals(2, user.getInt("gender"))
        assertEquals(birth, user.getString("birth"))
        waitFor { register.isFinishing }
        // a register screen opened again shows the answers back
        waitFor { AccountFacade.getUserInfo().nickname == "Nora" }
        val shown = Robolectric.buildActivity(LoginRegisterInfoActivity::class.java).setup().get()
        assertEquals("Nora", shown.findViewById<EditText>(R.id.X4).text.toString())
        assertTrue(shown.findViewById<View>(R.id.a2).isSelected)
        assertEquals(user.getString("avatar"), AccountFacade.getUserInfo().avatar)
        // on the main screen the registration leads to, the me tab's label and then the edit page show the birthday's age
        val age = Period.between(LocalDate.parse(birth, DateTimeFormatter.ofPattern("y-M-d")), LocalDate.now()).years
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        Screen.touch(main.get(), main.get().binding.homeIndicator.mTabIndicator.getTabAt(3)!!.view)
        waitFor { main.get().findViewById<TextView>(R.id.gender_age).text.toString() == "$age" }
        val edit = Robolectric.buildActivity(UserInfoEditActivity::class.java).setup().get()
        assertEquals("$age", edit.findViewById<View>(R.id.menu_age).findViewById<TextView>(R.id.tv_menu_desc).text.toString())
        main.pause().stop().destroy()

        // signed out (as the settings page's logout runs), the same phone signs in to the main screen
        while (app.nextStartedActivity != null) { } // what the registration opened
        var signedOut = false
        AccountFacade.requireLogin(register, "setting", Runnable { signedOut = true }, null, true, true)
        waitFor { signedOut }
        Thread.sleep(maxOf(0L, codeSent + 61_000 - System.currentTimeMillis())) // the SMS page resends a code after 60 s
        assertEquals(MainActivity::class.java.name, signInByPhone(nextStarted(), api.server(), phone).component?.className)
    }
}

/** The birthday dialog the register screen opens, its field tapped by [click]. */
internal fun birthdayDialog(register: LoginRegisterInfoActivity, click: (View) -> Unit): Dialog {
    click(register.findViewById(R.id.jkq))
    waitFor { (register.supportFragmentManager.findFragmentByTag("BirthPicker") as DialogFragment?)?.dialog?.isShowing == true }
    return (register.supportFragmentManager.findFragmentByTag("BirthPicker") as DialogFragment).requireDialog()
}

/** Lets the birthday rollers' fling and snap settle. */
internal fun settleRollers() {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
}
