package tests.community

import android.net.Uri
import app.imageupload.ImChatUploader
import app.imageupload.ImageItem
import cloud.obvivia.config.OssConfigManager
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tests.common.StubServerRule
import tests.common.StubServerRule.waitFor
import java.io.File
import kotlin.random.Random

/**
 * A chat image goes up through the chat uploader (storage config from the app server, signature from the app server)
 * and the real OSS SDK (multipart: 700 KB in 512 KB parts) to the object storage stand-in, and the URL the uploader
 * puts on the item loads the same bytes.
 */
@RunWith(RobolectricTestRunner::class)
class OssUploadTest {
    @get:Rule
    val api = StubServerRule()

    @Test
    fun chatImageUploadsInPartsAndLoadsBack() {
        var conf: JSONObject? = null
        OssConfigManager.fetchAppConfig { conf = it }
        waitFor { conf != null }
        val bytes = Random(7).nextBytes(700 * 1024)
        val file = File.createTempFile("chat", ".jpg").apply { writeBytes(bytes) }

        var done: ImageItem? = null
        var error: Throwable? = null
        ImChatUploader.uploadChatImage(ImageItem(Uri.fromFile(file))).subscribe({ done = it }, { error = it })
        waitFor { done != null || error != null }

        assertEquals(null, error)
        assertEquals(2, api.server().requests.count { it.params.containsKey("partNumber") })
        val body = OkHttpClient().newCall(Request.Builder().url(done!!.path!!).build()).execute().body!!.bytes()
        assertArrayEquals(bytes, body)
    }
}
