/*
 * Latitude and longitude pair written as JSON text by JsonUtils; UserManager stores that text and
 * reads it back.
 */
package account

import app.json.JsonUtils
import com.google.gson.annotations.SerializedName
import org.json.JSONObject

data class GeoLocation(
    @SerializedName("latitude")
    var latitude : Double=0.0,

    @SerializedName("longitude")
    val longitude: Double=0.0,
) {
    fun toJsonObject(): JSONObject {
        return JSONObject(JsonUtils.toJsonString(this))
    }

    override fun toString(): String {
        return  JsonUtils.toJsonString(this)

    }
}
