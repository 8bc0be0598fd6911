/*
 * Gson-mapped price holding a Long value and an Int type read from the keys value and type.
 */
package app.bean

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class PriceBean(
    @Expose
    @SerializedName("value")
    val value: Long = 0,
    @Expose
    @SerializedName("type")
    val type: Int = 0,
) {
    override fun toString(): String {
        return "PriceBean(value=$value, type=$type)"
    }
}
