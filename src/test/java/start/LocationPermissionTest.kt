package tests.start

import android.content.Intent
import android.content.pm.PackageManager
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import tests.common.Screen
import tests.common.StubServerRule
import tests.common.StubServerRule.waitFor
import tests.common.Screen.shows

/**
 * The main screen asks for the location (its own class: the app asks once a run). A device refuses, without asking,
 * a permission the manifest does not declare.
 */
@RunWith(RobolectricTestRunner::class)
class LocationPermissionTest {
    @get:Rule
    val api = StubServerRule()

    @Test
    fun locationAskedForIsDeclared() {
        StubServerRule.signInByPhone(api.server(), "+15550190002")
        val app = RuntimeEnvironment.getApplication()
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java)).setup().get()
        // the app says why it asks, and the user agrees
        val why = main.getString(R.string.lago_location_permission_request)
        fun rationale() = ShadowDialog.getShownDialogs().firstOrNull { it.isShowing && shows(it.window!!.decorView, why) }
        waitFor { rationale() != null }
        Screen.touch(main, rationale()!!.findViewById(R.id.button_positive))

        val asked = shadowOf(main).lastRequestedPermission.requestedPermissions.toList()
        assertEquals(listOf(android.Manifest.permission.ACCESS_COARSE_LOCATION), asked)
        val declared = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PERMISSIONS).requestedPermissions!!.toList()
        assertTrue(declared.containsAll(asked))
    }
}
