/*
 * Computes points on a quadratic Bezier curve for an animator by weighting the start, control and
 * end points, and ignores the Float half of each input pair.
 */
package app.animation

import android.animation.TypeEvaluator
import android.graphics.Point
import kotlin.math.pow

/**
 * Evaluates a point on the quadratic Bezier curve from start to end through [controlPoint].
 */
class PointBezierEvaluator(val controlPoint: Point) : TypeEvaluator<Pair<Float, Point>> {
    override fun evaluate(
        fraction: Float,
        startValue: Pair<Float, Point>,
        endValue: Pair<Float, Point>
    ): Pair<Float, Point> {
        val startPoint = startValue.second
        val endPoint = endValue.second
        // The weights are (1-f)², 2(1-f)f and f², so start (0,0), control (50,100), end (100,0)
        // and f 0.5 give x 50 and y 50.
        val x =
            (1 - fraction).toDouble().pow(2) * startPoint.x + 2 * (1 - fraction) * fraction * controlPoint.x + fraction.toDouble().pow(
                2
            ) * endPoint.x
        val y =
            (1 - fraction).toDouble().pow(2) * startPoint.y + 2 * (1 - fraction) * fraction * controlPoint.y + fraction.toDouble().pow(
                2
            ) * endPoint.y
        // toInt truncates rather than rounds.
        return Pair(fraction, Point(x.toInt(), y.toInt()))
    }
}
