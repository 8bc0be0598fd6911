package app.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import org.json.JSONObject

/**
 * Represents a single text item in the strategy show text configuration.
 */
class StrategyShowText {

    /**
     * Unique identifier for this text item
     */
    @SerializedName("text_id")
    @Expose
    var textId: String? = null

    /**
     * Translations for the text message
     */
    @SerializedName("text_trans")
    @Expose
    var textTrans: JSONObject? = null

    /**
     * Action interval of this text item
     */
    @SerializedName("action_interval")
    @Expose
    var actionInterval: Int = 0

    /**
     * textTrans is left out so that log lines stay short and the translation payload is not
     * printed.
     */
    override fun toString(): String {
        return "StrategyShowText(textId=$textId, interval=$actionInterval)"
    }
}
