package tests.profile

import account.AccountFacade
import android.Manifest
import android.view.View
import android.view.ViewGroup
import app.storage2.GameStorage
import app.ui.binding2.UserInfoEditBinding
import cloud.obvivia.config.OssConfigManager
import com.soldavik.android.R
import com.soldavik.android.main.settings.userinfo.UserInfoEditActivity
import com.soldavik.android.mediabrowse.MediaBrowseActivity
import org.cocos2dx.javascript.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import stubserver.routes.AccountRoutes
import tests.common.Screen
import tests.common.StubServerRule
import tests.common.UserInput
import tests.common.StubServerRule.waitFor
import tests.common.Screen.withText

/**
 * Changing the avatar on the edit page of an app started at its first screen (its start fetches the upload
 * settings; it runs once a process, so this job has a class of its own): the avatar opens the viewer, whose
 * delete clears it, and the empty avatar slot then picks, crops and uploads a new one.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [DeviceKeyboard::class])
class AvatarChangeTest {
    @get:Rule
    val api = StubServerRule()

    private val ctx get() = RuntimeEnvironment.getApplication()

    @Test
    fun deletingTheAvatarInTheViewerAndPickingANewOneChangesIt() {
        GameStorage.getStore().clearAll()
        StubServerRule.online()
        shadowOf(ctx).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        val phone = "+15550100777"
        val old = api.server().url() + "img/avatar/old.png"
        val user = AccountRoutes.newUser(api.server(), "phone", phone).put("nickname", "Mona").put("gender", 2)
            .put("birth", "1998-5-4").put("avatar", old)
        StubServerRule.signInByPhone(api.server(), phone)
        waitFor { AccountFacade.getUserInfo().avatar == old }
        // the app starts at its first screen, which goes on to the main screen
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        waitFor { shadowOf(ctx).peekNextStartedActivity() != null }
        shadowOf(ctx).nextStartedActivity
        waitFor { OssConfigManager.storageConfigMap != null }

        val edit = Robolectric.buildActivity(UserInfoEditActivity::class.java).setup().get()
        val avatar = UserInfoEditBinding.bind((edit.findViewById<View>(android.R.id.content) as ViewGroup).getChildAt(0)).ivAvatar
        Screen.touch(edit, avatar)
        waitFor { shadowOf(ctx).peekNextStartedActivity() != null }
        val opened = shadowOf(ctx).nextStartedActivity
        assertEquals(MediaBrowseActivity::class.java.name, opened.component?.className)
        val viewer = Robolectric.buildActivity(MediaBrowseActivity::class.java, opened).setup().get()
        waitFor { viewer.findViewById<View>(R.id.tv_delete)?.visibility == View.VISIBLE }
        Thread.sleep(600) // the avatar and delete taps share a 500 ms guard
        Screen.touch(viewer, viewer.findViewById(R.id.tv_delete))
        val confirm = ShadowDialog.getLatestDialog()
        Screen.touch(viewer, withText(confirm.window!!.decorView, viewer.getString(R.string.ludo_game_delete))!!)

        // the avatar slot is empty now: a tap picks a picture, the crop screen crops it, and it goes up
        Thread.sleep(600)
        Screen.touch(edit, avatar)
        UserInput.pickAndCrop(edit, "new-avatar.png")
        waitFor { user.optString("avatar").let { it.isNotEmpty() && it != old } }
        waitFor { AccountFacade.getUserInfo().avatar == user.getString("avatar") }
    }
}
