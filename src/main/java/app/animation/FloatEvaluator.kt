package app.animation

import android.animation.TypeEvaluator

/**
 * A TypeEvaluator for the Float type
 */
class FloatEvaluator : TypeEvaluator<Float> {
    /**
     * Returns the value that lies the given fraction of the way from the start to the end value.
     *
     * @param fraction   The fraction from the starting to the ending values
     * @param startValue The start Float value.
     * @param endValue   The end Float value.
     * @return `startValue + fraction * (endValue - startValue)`.
     */
    override fun evaluate(fraction: Float, startValue: Float, endValue: Float): Float {
        return interpolate(fraction, startValue, endValue)
    }

    fun interpolate(fraction: Float, startValue: Float, endValue: Float): Float {
        // e.g. fraction 0.25 with range 10..50 returns 20.
        return startValue + fraction * (endValue - startValue)
    }

}
