package account

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * **User Selection Item**
 *
 * Selectable item with a stable key and a display name.
 *
 * @property key Stable identifier
 * @property name Display name
 */
data class UserSelectItem(
    @Expose
    @SerializedName("key")
    val key: String = "",
    @Expose
    @SerializedName("name")
    val name: String? = null
)
