package tests.foundation

import android.net.Uri
import android.util.Base64
import app.apihost.ApiHostResolver
import app.cache.ExpiringCache
import app.context.AppContextHolder
import app.signing.RequestSigner
import environment.EnvironmentProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.RuntimeEnvironment
import urls.UrlFactory
import java.security.MessageDigest

// Foundation code only: the plain Application stands in for the app's, which other parts bring in.
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SigningHostsCachesTest {

    @Before
    fun setUp() {
        AppContextHolder.init(RuntimeEnvironment.getApplication())
    }

    private fun md5Hex(text: String) =
        MessageDigest.getInstance("MD5").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }

    @Test
    fun getUrlIsSignedOverSortedQueryAndPostOverBody() {
        val signer = RequestSigner("s3cret")
        val get = Uri.parse(signer.buildSignedUrl("http://h.test/api/x?b=2&a=1", "GET", null))
        val (nonce, ts) = get.getQueryParameter("nonce")!! to get.getQueryParameter("ts")!!
        assertEquals(md5Hex("a=1b=2nonce=${nonce}ts=${ts}s3cret"), get.getQueryParameter("sign"))
        assertEquals("1", get.getQueryParameter("a"))

        val body = """{"k":1}"""
        val post = Uri.parse(signer.buildSignedUrl("http://h.test/api/y", "POST", body))
        val n2 = post.getQueryParameter("nonce")
        val t2 = post.getQueryParameter("ts")
        assertEquals(md5Hex("body=${body}nonce=${n2}ts=${t2}s3cret"), post.getQueryParameter("sign"))
    }

    @Test
    fun secretIsXorDecodedWithTheKey() {
        val key = byteArrayOf(7, 1)
        val secret = "abc".toByteArray().mapIndexed { i, b -> (b.toInt() xor key[i % 2].toInt()).toByte() }.toByteArray()
        val decoded = RequestSigner.decodeSecret(Base64.encodeToString(secret, Base64.NO_WRAP), Base64.encodeToString(key, Base64.NO_WRAP))
        assertEquals("abc", decoded)
    }

    @Test
    fun savedHostWinsAndSelectionRotatesAfterTheCurrentHost() {
        val resolver = EnvironmentProvider.getEnvironment("hosts-" + System.nanoTime()).hostResolver
        resolver.getUrlStore().putValue(ApiHostResolver.BASE_HOST_KEY, "api.one.test")
        assertEquals("http://api.one.test", resolver.getSource())

        val hosts = listOf("http://a.test", "http://b.test", "http://c.test")
        resolver.getUrlStore().putValue(ApiHostResolver.BASE_HOST_KEY, "http://b.test")
        resolver.selectAndSaveHost(hosts, ApiHostResolver.BASE_HOST_KEY)
        assertEquals("http://c.test", resolver.getResolvedHost(ApiHostResolver.BASE_HOST_KEY))
        resolver.selectAndSaveHost(hosts, ApiHostResolver.BASE_HOST_KEY)
        assertEquals("http://a.test", resolver.getResolvedHost(ApiHostResolver.BASE_HOST_KEY))
    }

    @Test
    fun apiPathsJoinTheBaseWithOneSlashAndAbsoluteUrlsStay() {
        assertEquals("http://h.test/api/x", UrlFactory.join("http://h.test/", "/api/x"))
        assertEquals("http://h.test/api/x", UrlFactory.join("http://h.test", "api/x"))
        assertEquals("https://o.test/p", UrlFactory.join("http://h.test/", "https://o.test/p"))
    }

    @Test
    fun expiringCacheDropsExpiredAndLeastRecentEntries() {
        val fresh = ExpiringCache<String, Int>(60, 2)
        fresh.put("a", 1)
        fresh.put("b", 2)
        assertEquals(1, fresh.get("a"))
        fresh.put("c", 3)
        assertNull(fresh.get("b"))
        assertEquals(mapOf("a" to 1, "c" to 3), fresh.getAll(listOf("a", "b", "c")))

        val stale = ExpiringCache<String, Int>(0, 2)
        stale.put("a", 1)
        assertNull(stale.get("a"))
    }
}
