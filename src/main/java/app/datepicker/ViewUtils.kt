package app.datepicker

import android.content.res.TypedArray
import android.graphics.drawable.Drawable
import android.util.TypedValue

/**
 * A utility class for views
 */
object ViewUtils {

    /** Delegate that performs the implementation */
    private val helper = ViewUtilsImpl()

    /**
     * A utility class for views
     */
    private class ViewUtilsImpl {

        /**
         * Get the aspect ratio from a drawable (intrinsic width / intrinsic height)
         * @param drawable [Drawable]
         * @return [Float] Aspect ratio
         */
        fun getAspectRatio(drawable: Drawable): Float {
            val intrinsicWidth = drawable.intrinsicWidth
            val intrinsicHeight = drawable.intrinsicHeight
            // Drawables without an intrinsic size report -1, so a non-positive height returns 0
            // rather than dividing by it.
            return if (intrinsicHeight > 0) intrinsicWidth.toFloat() / intrinsicHeight else 0f
        }

        /**
         * Get a float attribute
         * @param a Typed array
         * @param index Index
         * @param defValue Default value
         */
        fun getFloatAttr(a: TypedArray, index: Int, defValue: Float): Float {
            if (!a.hasValue(index)) return defValue
            val tv = TypedValue()
            if (!a.getValue(index, tv)) return defValue

            // Accepts a plain float, a single-number string, or a ratio string such as "16:9" or
            // "4/3".
            return when {
                tv.type == TypedValue.TYPE_STRING -> {
                    // Splits on either '/' or ':', so "16:9" gives 16/9 = 1.777….
                    val tokens = (tv.string?.toString() ?: "").split("[/:]".toRegex())
                    if (tokens.size == 1) {
                        // A single token must parse as a number, or the default is used.
                        val numer = tokens[0].trim().toFloatOrNull()
                        numer ?: defValue
                    } else if (tokens.size >= 2) {
                        // Tokens past the second are ignored: "1:2:3" gives 0.5.
                        val numer = tokens[0].trim().toFloatOrNull() ?: 0F
                        val denom = tokens[1].trim().toFloatOrNull() ?: 0F
                        // A zero or unparsable part yields the default, so "0:1" does not give 0.
                        if (numer == 0F || denom == 0F) defValue else numer / denom
                    } else {
                        defValue
                    }
                }
                tv.type == TypedValue.TYPE_FLOAT -> tv.getFloat()
                else -> defValue
            }
        }
    }

    /**
     * Get the aspect ratio from a drawable (intrinsic width / intrinsic height)
     * @param drawable [Drawable]
     * @return [Float] Aspect ratio
     */
    @JvmStatic
    fun getAspectRatio(drawable: Drawable): Float {
        return helper.getAspectRatio(drawable)
    }

    /**
     * Get a float attribute
     * @param a [TypedArray]
     * @param index Index
     * @param defValue Default value
     * @return [Float] Value
     */
    @JvmStatic
    fun getFloatAttr(a: TypedArray, index: Int, defValue: Float): Float {
        return helper.getFloatAttr(a, index, defValue)
    }

}
