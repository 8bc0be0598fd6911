/*
 * Gson data class with two string-keyed maps: InterestPage values and lists of UserSelectItem.
 */
package app.model

import account.UserSelectItem
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class UserEditConfig(
    @SerializedName("interest_info_map")
    @Expose
    val interestInfoMap: Map<String, InterestPage>,

    @SerializedName("select_item_map")
    @Expose
    val selectItemList: Map<String, List<UserSelectItem>>
)
