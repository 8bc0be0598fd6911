/*
 * Converts a density-independent pixel value into physical pixels using the display metrics of the
 * given resources.
 */
package app.ui.feedback

import android.content.res.Resources
import android.util.TypedValue

fun dpToPx(value: Float, resources: Resources): Float {
    return TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        value,
        resources.displayMetrics
    )
}
