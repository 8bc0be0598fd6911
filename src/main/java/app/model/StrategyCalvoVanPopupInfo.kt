/*
 * Holds a popup's user and last message as Gson reads them from "user_info" and "last_msg"; either
 * stays null when absent.
 */
package app.model

import account.UserInfo
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import org.json.JSONObject

data class StrategyCalvoVanPopupInfo(
    @Expose
    @SerializedName("user_info")
    var user: UserInfo? = null,
    @Expose
    @SerializedName("last_msg")
    var msg: JSONObject? = null
)
