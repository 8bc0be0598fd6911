package app.reward

/**
 * earnPrice is mutable and may be updated after creation.
 */
data class VoiceCallGuide (
        val targetUid: String,
        val leftNum: Int,
        var earnPrice: Int,
        val extraEarn: Int
) {
    /**
     * False if any of the three values is zero or negative.
     */
    val isAllPositive: Boolean
        get() = leftNum > 0 && earnPrice > 0 && extraEarn > 0
}
