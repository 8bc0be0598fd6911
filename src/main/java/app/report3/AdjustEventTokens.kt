/*
 * Holds a fixed lookup from in-app event names to Adjust event tokens. AdjustReporter.trackEvent
 * reads it and sends any name that is not a key unchanged, as its own token. Keys must match
 * exactly, including case, so "Day1_Sign_IN" is found but "day1_sign_in" is passed through as is.
 */
package app.report3

object AdjustEventTokens {
    // Event names mapped to their Adjust event tokens
    val EVENT_TOKENS: Map<String, String> = mapOf(
        "day_1_activate" to "ADJUST_EVENT_TOKEN_01",
        "First_Purchase" to "ADJUST_EVENT_TOKEN_02",
        "Day1_Sign_IN" to "ADJUST_EVENT_TOKEN_03",
        "Day3_Sign_IN" to "ADJUST_EVENT_TOKEN_04",
        "Day5_Sign_IN" to "ADJUST_EVENT_TOKEN_05",
        "1D_Play_1Round" to "ADJUST_EVENT_TOKEN_06",
        "1D_Play_3Round" to "ADJUST_EVENT_TOKEN_07",
        "1D_Play_5Round" to "ADJUST_EVENT_TOKEN_08",
        "1D_time_10min" to "ADJUST_EVENT_TOKEN_09",
        "1D_time_30min" to "ADJUST_EVENT_TOKEN_10",
        "Click_store_button" to "ADJUST_EVENT_TOKEN_11",
        "Click_recharge_button" to "ADJUST_EVENT_TOKEN_12",
        "Click_button_0.99" to "ADJUST_EVENT_TOKEN_13",
        "Click_button_2.99" to "ADJUST_EVENT_TOKEN_14",
        "Click_button_9.99" to "ADJUST_EVENT_TOKEN_15",
        "Click_button_19.99" to "ADJUST_EVENT_TOKEN_16",
    )
}
