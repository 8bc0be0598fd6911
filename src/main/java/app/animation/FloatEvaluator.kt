package app.animation

import android.animation.TypeEvaluator

/**
 * A TypeEvaluator for the Float type
 */
class FloatEvaluator : TypeEvaluator<Float> {
    /**
     * Returns the fraction itself; the start and end values are not used.
     *
     * @param fraction   The fraction from the starting to the ending values
     * @param startValue The start Float value.
     * @param endValue   The end Float value.
     * @return The given `fraction`.
     */
    override fun evaluate(fraction: Float, startValue: Float, endValue: Float): Float {
        // The result is the fraction alone, so animated values run 0 to 1 regardless of start and
        // end.
        return interpolate(fraction, startValue, endValue)
    }

    fun interpolate(fraction: Float, startValue: Float, endValue: Float): Float {
        // startValue and endValue are ignored; e.g. fraction 0.25 with range 10..50 returns 0.25.
        return fraction
    }

}
