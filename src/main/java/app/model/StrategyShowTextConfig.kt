package app.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Configuration for the strategy-based show text feature.
 */
class StrategyShowTextConfig {

    /**
     * User ID the texts come from (0 or -1 means not configured)
     */
    @SerializedName("from_user_id")
    @Expose
    var fromUserId: Long? = null

    /**
     * Array of text items of this configuration
     */
    @SerializedName("texts")
    @Expose
    var texts: Array<StrategyShowText>? = null

    /**
     * Checks if the configuration is valid and contains texts to display
     */
    val isValid: Boolean
        get() = !(texts.isNullOrEmpty() || fromUserId == null || fromUserId == 0L || fromUserId == -1L)

    override fun toString(): String {
        // Arrays print only their identity by default, so contentToString is needed to list the
        // items themselves; a null texts prints as "null".
        return "StrategyShowTextConfig(fromUserId=$fromUserId, texts=${texts?.contentToString()})"
    }
}
