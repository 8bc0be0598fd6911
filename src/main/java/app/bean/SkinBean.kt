/*
 * Gson-mapped skin holding one flag read from the isIs_default key, false by Kotlin default.
 */
package app.bean

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class SkinBean(
    @Expose
    @SerializedName("isIs_default")
    val isIsDefault: Boolean = false


) {
    override fun toString(): String {
        return "SkinBean(isIsDefault=$isIsDefault)"
    }
}
