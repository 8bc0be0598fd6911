/*
 * Gson-decoded explore page: entries, an end flag, and the offset the view model passes as the
 * next request keyword.
 */
package app.explore

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class ExplorePageResult(
    @SerializedName("list")
    @Expose
    var list: List<ExploreInfo>? = null,

    //没有更多了
    @SerializedName("is_end")
    @Expose
    val isEnd: Boolean? = false,

    //下一页的请求偏移，首次请求时为空
    @SerializedName("next_offset")
    @Expose
    val nextOffset: String?
)
