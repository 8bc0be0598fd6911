/*
 * Gson-mapped interest entry whose key defaults to an empty string while the name and icon may be
 * null; the getters return fields unchanged.
 */
package account

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class Interest (
        @SerializedName("key")
        @Expose
        val key: String = "",

        @SerializedName("name")
        @Expose
        val name: String? = null,

        @SerializedName("icon")
        @Expose
        val icon: String? = null
) {
    fun getKeyText() = key
    fun getNameText() = name
    fun getIconPath() = icon
}
