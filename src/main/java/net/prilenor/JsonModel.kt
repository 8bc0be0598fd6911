/*
 * Serializes any subclass with a Gson from GsonEx that has complex map keys enabled; toJson
 * pretty-prints by default, while toString gives compact output.
 */
package net.prilenor

import com.google.gson.Gson
import com.soldavik.android.library.json.GsonEx
import kotlin.jvm.JvmOverloads
import org.json.JSONObject

open class JsonModel {

    fun toJsonObject(): JSONObject {
        return JSONObject(toJson())
    }

    /**
     * JvmOverloads gives Java callers a no-argument toJson.
     */
    @JvmOverloads
    fun toJson(prettyPrinting: Boolean = true): String {
        val builder = GsonEx.create().enableComplexMapKeySerialization()
        if (prettyPrinting) {
            builder.setPrettyPrinting()
        }
        val gson: Gson = builder.create()
        return gson.toJson(this)
    }

    override fun toString(): String {
        return this.toJson(false)
    }
}
