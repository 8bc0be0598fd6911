package app.common

import kotlin.math.abs

/**
 * Click throttle
 */
class ClickThrottle(val minIntervalMs: Int = 1 * 1000) {
    private var lastTimestamp: Long = 0L

    // Returns true when called again within minIntervalMs of the previous call
    fun tryPass(): Boolean {
        // The absolute value means a clock moved backwards still counts as a short gap. The first
        // call compares against 0 and so returns false.
        val deltaTime = abs(System.currentTimeMillis() - lastTimestamp)
        // The timestamp is updated on every call, blocked or not, so repeated quick taps keep
        // extending the blocked period.
        lastTimestamp = System.currentTimeMillis()
        return deltaTime < minIntervalMs
    }
}
