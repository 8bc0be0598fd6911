/*
 * Base class that gives message types JSON output built from their own fields.
 */
package message

import com.soldavik.android.library.json.GsonEx
import org.json.JSONObject

open class JsonMessage {

    @JvmOverloads
    fun toJson(prettyPrinting: Boolean = true): String {
        return GsonEx.create()
            .enableComplexMapKeySerialization()
            .apply {
                if (prettyPrinting) {
                    this.setPrettyPrinting()
                }
            }.create().toJson(this)
    }

    fun toJsonObject(): JSONObject {
        return JSONObject(toJson())
    }


    override fun toString(): String {
        return toJson(false)
    }
}
