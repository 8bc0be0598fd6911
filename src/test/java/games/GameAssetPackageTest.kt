package tests.games

import app.ludo.GameUpdateManager
import com.soldavik.android.game.web.GameWebMobileActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.routes.GamesRoutes
import tests.common.StubServerRule
import tests.common.UserInput
import java.io.ByteArrayOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

@RunWith(RobolectricTestRunner::class)
class GameAssetPackageTest {
    @get:Rule
    val api = StubServerRule()

    /** A newer game archive is downloaded from the stand-in, unpacked and served to the game page. */
    @Test
    fun gameArchiveDownloadsAndIsServedToThePage() {
        val page = "<html><body>Ludo 1.1.0</body></html>"
        val zip = ByteArrayOutputStream().also { bytes ->
            ZipOutputStream(bytes).use { out ->
                out.putNextEntry(ZipEntry("ArchiveManifest.json"))
                out.write("""{"gameVersion":"1.1.0","archiveVersion":2,"archiveName":"ludo"}""".toByteArray())
                out.putNextEntry(ZipEntry("web-mobile/index.html"))
                out.write(page.toByteArray())
            }
        }.toByteArray()
        GamesRoutes.putArchive(api.server(), "1.1.0", "ludo-1.1.0.zip", zip)

        GameUpdateManager.init(RuntimeEnvironment.getApplication())
        StubServerRule.waitFor { GameUpdateManager.getCurrentGameUrl().contains("/archives/1.1.0/") }

        val activity = Robolectric.buildActivity(GameWebMobileActivity::class.java).setup().get()
        val web = shadowOf(activity.webView)
        val url = web.lastLoadedUrl
        assertTrue(url, url.endsWith("/archives/1.1.0/game/ludo/web-mobile/index.html"))
        val response = web.webViewClient.shouldInterceptRequest(activity.webView, UserInput.request(url))!!
        assertEquals(page, response.data.bufferedReader().readText())
    }
}
