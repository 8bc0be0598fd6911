package tests.foundation

import com.soldavik.android.core.xlauth.XLAuthClientManager
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubserver.routes.FoundationRoutes
import tests.common.StubServerRule
import java.security.MessageDigest

// Foundation code only: the plain Application stands in for the app's, which other parts bring in.
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ApiRequestJobTest {
    @get:Rule
    val api = StubServerRule()

    private fun md5Hex(text: String) =
        MessageDigest.getInstance("MD5").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }

    @Test
    fun sessionRequestGoesToTheSavedHostSignedWithTheSessionKey() {
        val auth = XLAuthClientManager.getInstance()
        auth.saveFromJson(JSONObject().put("token", "tok-1").put("signature_key", "key-1"))
        assertTrue(auth.isLoggedIn())

        var reply: JSONObject? = null
        var failure: Throwable? = null
        auth.requestObservable(FoundationRoutes.CONFIG_PATH, "POST", JSONObject().put("group", "global_configure"))
            .subscribe({ reply = it }, { failure = it })
        StubServerRule.waitFor { reply != null || failure != null }

        assertEquals(null, failure)
        assertEquals(3, reply!!.getJSONObject("data").getJSONObject("chat").getInt("chat_approach_times"))
        val sent = api.server().requests.last()
        assertEquals("POST", sent.method)
        assertEquals("global_configure", JSONObject(sent.body).getString("group"))
        val url = sent.raw.requestUrl!!
        val expected = md5Hex("body=${sent.body}nonce=${url.queryParameter("nonce")}ts=${url.queryParameter("ts")}key-1")
        assertEquals(expected, url.queryParameter("sign"))
    }
}
