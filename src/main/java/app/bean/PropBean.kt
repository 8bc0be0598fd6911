/*
 * Gson-mapped prop entry with nested PropInfoBean, the isIs_own and isIs_using flags and a num
 * count, with Kotlin defaults of null, false and 0.
 */
package app.bean

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class PropBean(

    @Expose
    @SerializedName("prop")
    val prop: PropInfoBean? = null,

    @Expose
    @SerializedName("isIs_own")
    val isIsOwn: Boolean = false,

  @Expose
    @SerializedName("isIs_using")
    val isIsUsing: Boolean = false,

  @Expose
    @SerializedName("num")
    val num: Int = 0

)
