/*
 * Converts between pixels and density-independent pixels using the system display density; the
 * static entry points delegate to one DimensionConverter. The rect conversions convert origin and
 * size separately and rebuild right and bottom from them.
 */
package app.util

import android.content.res.Resources
import android.graphics.Rect
import android.graphics.RectF
import android.util.DisplayMetrics
import kotlin.math.truncate

object Dimens {
    private val impl = DimensionConverter()

    @JvmStatic
    fun dp2px(dpValue: Float): Int {
        return impl.dp2px(dpValue)
    }

    @JvmStatic
    fun px2dpRounded(pxValue: Int): Int {
        return impl.px2dpRounded(pxValue)
    }


    @JvmStatic
    fun px2dp(pxValue: Int): Float {
        return impl.px2dp(pxValue)
    }

    @JvmStatic
    fun rectPxToDpRect(rect: Rect): Rect {
        return impl.rectPxToDpRect(rect)
    }

    @JvmStatic
    fun rectPxToDpRectF(rect: Rect): RectF {
        return impl.rectPxToDpRectF(rect)
    }


    class DimensionConverter {
        /**
         * Fetched again on each access rather than cached.
         */
        val displayMetrics: DisplayMetrics
            get() = Resources.getSystem().displayMetrics

        fun px2dp(px: Int): Float {
            val displayMetrics = displayMetrics
            val scale = displayMetrics.density
            return px / scale
        }


        fun dp2px(dpVal: Float): Int {
            val displayMetrics = displayMetrics
            val density = displayMetrics.density
            // Adds 0.5 and truncates, which rounds halves up for non-negative values: 10dp at
            // density 2.75 gives 27.5 + 0.5 = 28. Negative values truncate toward zero: -1dp at
            // density 2 gives -1.5, which becomes -1.
            return truncate(dpVal * density + 0.5).toInt()
        }

        fun px2dpRounded(pxValue: Int): Int {
            return truncate(px2dp(pxValue) + 0.5).toInt()
        }

        fun rectPxToDpRectF(rect: Rect): RectF {
            val left = px2dp(rect.left)
            val top = px2dp(rect.top)
            val width = px2dp(rect.width())
            val height = px2dp(rect.height())
            return RectF(left, top, left + width, top + height)
        }

        fun rectPxToDpRect(rect: Rect): Rect {
            val left = px2dpRounded(rect.left)
            val top = px2dpRounded(rect.top)
            val width = px2dpRounded(rect.width())
            val height = px2dpRounded(rect.height())
            // Because width and height are rounded on their own, right can differ from the rounded
            // original right: left 3px and width 3px at density 2 give left 2 and width 2, so
            // right is 4, while 6px alone rounds to 3.
            return Rect(left, top, left + width, top + height)
        }
    }
}
