/*
 * Gson-mapped wrapper for a nullable list of PropBean entries under the props key, printed by
 * toString.
 */
package app.bean

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class PropListBean(
    @Expose
    @SerializedName("props")
    var props: List<PropBean>? = null,
    ) {
    override fun toString(): String {
        return "PropListBean(props=$props)"
    }
}
