/*
 * Gson model of a popup reply: whether to pop and, when present, the chat message info to show.
 */
package app.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class StrategyCalvoVanPopupData(
    @Expose @SerializedName("is_pop") var isPop: Boolean? = false,
    @Expose @SerializedName("chat_msg_info") var popupInfo: StrategyCalvoVanPopupInfo? = null
)
