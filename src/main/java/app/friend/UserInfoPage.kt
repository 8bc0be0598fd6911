package app.friend

import com.google.gson.annotations.SerializedName
import kotlin.jvm.JvmField

/**
 * 用户信息分页数据。
 *
 * @param count 当前页数量。
 * @param itemList 当前页用户列表。
 * @param isEnd 是否为最后一页。
 */
class UserInfoPage {
    @SerializedName("count")
    @JvmField
    var count = 0

    @SerializedName("items")
    @JvmField
    var itemList: MutableList<UserInfo>? = null

    @SerializedName("is_end")
    var isEnd = false
}
