package tests.foundation

import app.charset.ByteEncoder
import app.json2.copyJsonInto
import app.json2.toMap
import app.ui.JsStringer
import com.soldavik.android.library.json.GsonEx
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// Foundation code only: the plain Application stands in for the app's, which other parts bring in.
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class JsonAndCodecRulesTest {

    @Test
    fun copyJsonIntoReplacesSameKeysKeepsOthersAndDetachesValues() {
        val target = JSONObject("""{"a":1,"keep":"x"}""")
        val nested = JSONObject("""{"n":1}""")
        val source = JSONObject().put("a", 2).put("obj", nested)
        target.copyJsonInto(source)
        nested.put("n", 99)
        assertEquals(2, target.getInt("a"))
        assertEquals("x", target.getString("keep"))
        assertEquals(1, target.getJSONObject("obj").getInt("n"))
        target.copyJsonInto(null)
        assertEquals(3, target.length())
        val merged = JSONObject().put("base", true)
        app.json2.copyJsonInto(merged, JSONObject().put("req", 5))
        assertEquals(5, merged.getInt("req"))
    }

    @Test
    fun toMapConvertsNestedValuesOnlyWhenRecursive() {
        val json = JSONObject().put("list", JSONArray("[1,{\"k\":\"v\"}]")).put("obj", JSONObject().put("x", 1))
        assertTrue(json.toMap(false)["list"] is JSONArray)
        val deep = json.toMap(true)
        assertEquals(listOf(1, mapOf("k" to "v")), deep["list"])
        assertEquals(mapOf("x" to 1), deep["obj"])
    }

    class Numbers {
        var ratio = 0f
        var level: Short = 0
        var price: Double? = null
        var stamp: Long? = null
    }

    @Test
    fun gsonExReadsFloatShortAndBoxedNumberFields() {
        val n = GsonEx.create().create().fromJson("""{"ratio":1.5,"level":3,"price":true,"stamp":null}""", Numbers::class.java)
        assertEquals(1.5f, n.ratio)
        assertEquals(3.toShort(), n.level)
        assertEquals(1.0, n.price)
        assertEquals(0L, n.stamp)
    }

    @Test
    fun hexCodecRoundTripsAndRejectsMalformedText() {
        val bytes = byteArrayOf(0, 15, -1, 0x7f)
        assertEquals("000fff7f", ByteEncoder.encode(bytes, 1))
        assertEquals("000FFF7F", ByteEncoder.encode(bytes, 0))
        assertTrue(bytes.contentEquals(ByteEncoder.decode("000FfF7f".toByteArray(), 0)))
        assertTrue(runCatching { ByteEncoder.decode("abc".toByteArray(), 0) }.isFailure)
        assertTrue(runCatching { ByteEncoder.decode("zz".toByteArray(), 0) }.isFailure)
    }

    @Test
    fun jsStringerQuotesEachContainerAsOneJsonString() {
        val js = JsStringer().appendQuotedCollection(listOf(1, "a")).appendRaw(",").appendQuotedObject(JSONObject().put("a", 1))
            .appendRaw(",").appendQuotedMap(mapOf("k" to true)).appendRaw(",").appendQuotedArray(JSONArray("[2]"))
        assertEquals("""'[1,"a"]','{"a":1}','{"k":true}','[2]'""", js.toString())
    }
}
