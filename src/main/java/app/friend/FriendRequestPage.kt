package app.friend

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * 好友申请分页数据。
 *
 * @param items 当前页申请列表。
 * @param is_end 是否为最后一页。
 * @param next_cursor 下一页游标。
 */
data class FriendRequestPage(
        @SerializedName("items")
        @Expose
        var items: MutableList<FriendRequestInfo>? = null,
        @SerializedName("is_end")
        @Expose
        var is_end: Boolean = true,
        @SerializedName("next_cursor")
        @Expose
        var next_cursor: String? = null
) {
}
