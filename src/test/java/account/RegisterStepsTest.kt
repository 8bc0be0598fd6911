package tests.account

import account.AccountFacade
import android.Manifest
import androidx.fragment.app.Fragment
import app.dialog4.ConfirmDialog
import app.h5.AbTestConfig
import app.register.RegisterAgeFragment
import app.register.RegisterAvatarFragment
import app.register.RegisterGenderFragment
import app.register.RegisterNicknameFragment
import app.storage2.GameStorage
import cloud.obvivia.config.OssConfigManager
import com.soldavik.android.main.MainActivity
import com.soldavik.android.main.user.register.RegisterInfoInitActivity
import org.cocos2dx.javascript.SplashActivity
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubserver.routes.AccountRoutes
import stubserver.routes.ProfileRoutes
import tests.common.StubServerRule
import tests.common.StubServerRule.waitFor
import tests.common.UserInput

/**
 * Registration on a fresh install whose A/B settings pick the step-by-step register screen: a new phone user answers
 * nickname, avatar, age and gender one step at a time, and the last step leads to the main screen. A class of its
 * own: the app fetches its A/B settings once a process, at its start.
 */
@RunWith(RobolectricTestRunner::class)
class RegisterStepsTest {
    @get:Rule
    val api = StubServerRule()

    private val app get() = shadowOf(RuntimeEnvironment.getApplication())

    private fun <T : Fragment> step(screen: RegisterInfoInitActivity, tag: String): T {
        waitFor { screen.supportFragmentManager.findFragmentByTag(tag)?.view?.width ?: 0 > 0 }
        @Suppress("UNCHECKED_CAST")
        return screen.supportFragmentManager.findFragmentByTag(tag) as T
    }

    @Test
    fun newUserAnswersEachStepAndReachesTheMainScreen() {
        GameStorage.getStore().clearAll()
        StubServerRule.online()
        app.grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        api.server().store[ProfileRoutes.AB_TEST] = JSONObject().put("soft", JSONObject())
            .put("force", JSONObject().put(AbTestConfig.DEFAULT_REGISTER_KEY, "B"))
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        waitFor { AbTestConfig.abTestConfig != null && OssConfigManager.storageConfigMap != null }

        // a new phone user signs in with the code the server sent
        val phone = "1055507788"
        val registerIntent = signInByPhone(nextStarted(), api.server(), phone)
        assertEquals(RegisterInfoInitActivity::class.java.name, registerIntent.component?.className)
        val register = Robolectric.buildActivity(RegisterInfoInitActivity::class.java, registerIntent).setup().get()
        val user = AccountRoutes.users(api.server())[AccountFacade.getCurrentUserId()]!!

        val nickname = step<RegisterNicknameFragment>(register, "RegisterInfoInitNameFragment").binding!!
        nickname.input.setText("Nora")
        click(register, nickname.innerBinding.root)
        val avatar = step<RegisterAvatarFragment>(register, "RegisterInfoInitPhotoFragment").binding!!
        click(register, avatar.photoLarge)
        UserInput.pickAndCrop(register, "picked.png")
        waitFor { avatar.innerBinding.root.isEnabled }
        click(register, avatar.innerBinding.root)
        val age = step<RegisterAgeFragment>(register, "RegisterInfoInitAgeFragment").binding!!
        age.searchInput.setText("24")
        click(register, age.includedFrameHolder.root)
        val gender = step<RegisterGenderFragment>(register, "RegisterInfoInitGenderFragment").binding!!
        click(register, gender.categoryLayout)
        val confirm = ShadowDialog.getLatestDialog() as ConfirmDialog
        click(register, confirm.views.positiveButton)
        waitFor { gender.categoryLayout.isSelected && gender.leftLayout.root.isEnabled }
        while (app.nextStartedActivity != null) { } // the picture picker and crop screens
        click(register, gender.leftLayout.root)

        // the answers are the server's, and the flow ends on the main screen
        assertEquals(MainActivity::class.java.name, nextStarted().component?.className)
        assertEquals("Nora", user.getString("nickname"))
        assertEquals(24, user.getInt("age"))
        assertEquals(2, user.getInt("gender"))
        assertEquals(AccountFacade.getUserInfo().avatar, user.getString("avatar"))
        waitFor { register.isFinishing }
    }
}
