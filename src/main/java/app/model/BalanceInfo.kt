package app.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Gson fills fields by serialized name; absent fields keep these defaults.
 */
data class BalanceInfo(
        @Expose @SerializedName("coin") var coins: Long = 0L,
        @Expose @SerializedName("gem") var gem: String? = "",
        @Expose @SerializedName("heart") var hearts: Long = 0L,
) {

    //region gets
    fun getGemValue(): String =
            if (gem.isNullOrEmpty()) {
                "0"
            } else {
                // A null or empty gem reads as "0"; otherwise the raw string is returned.
                gem ?: "0"
            }
    //endregion gets

    // UserSessionCache reads the balance as primary (coins), name (gems) and secondary (hearts).
    val primary: Long get() = coins
    val name: String get() = getGemValue()
    val secondary: Long get() = hearts

    override fun toString(): String {
        return "BalanceInfo(coin=$coins, gem=$gem, heart=$hearts)"
    }
}
