package tests.community

import app.storage.UploadConfig
import app.upload.OssUploader
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import tests.common.StubServerRule
import java.io.File
import kotlin.random.Random

/**
 * A chat image goes up through the app's uploader and the real OSS SDK (multipart: 700 KB in 512 KB parts) to the
 * object storage stand-in, and the URL the uploader hands back loads the same bytes.
 */
@RunWith(RobolectricTestRunner::class)
class OssUploadTest {
    @get:Rule
    val api = StubServerRule()

    @Test
    fun chatImageUploadsInPartsAndLoadsBack() {
        val base = api.server().url()
        // What OssConfigManager builds from the stub's app_conf answer for "ImChatImage".
        val config = object : UploadConfig("ImChatImage", "oss", "imchatimage", true, base + "oss/",
            base.replace("localhost", "127.0.0.1")) {
            override fun buildObjectKey(content: String?, business: String) =
                Integer.toHexString("$business\n$content".hashCode())
        }
        val bytes = Random(7).nextBytes(700 * 1024)
        val file = File.createTempFile("chat", ".jpg").apply { writeBytes(bytes) }

        val url = OssUploader.build(RuntimeEnvironment.getApplication(), config).resolveUri(file.path).blockingGet()

        assertEquals(2, api.server().requests.count { it.params.containsKey("partNumber") })
        val body = OkHttpClient().newCall(Request.Builder().url(url.toString()).build()).execute().body!!.bytes()
        assertArrayEquals(bytes, body)
    }
}
