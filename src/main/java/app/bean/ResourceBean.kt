/*
 * Gson-mapped resource with an Int type, a nullable icon string and a nullable list of url
 * strings, and toString prints all three fields.
 */
package app.bean

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class ResourceBean(
    @Expose
    @SerializedName("type")
    val type: Int = 0,
    @Expose
    @SerializedName("icon")
    val icon: String? = null,
    @Expose
    @SerializedName("url")
    val url: List<String>? = null,
) {
    override fun toString(): String {
        return "ResourceBean(type=$type, icon=$icon, url=$url)"
    }
}
