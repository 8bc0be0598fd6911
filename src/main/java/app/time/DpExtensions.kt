package app.time

import android.content.res.Resources
import kotlin.math.roundToInt

// dp to whole pixels with the display's density.

fun dpToPx(dp: Int): Int = (dp * Resources.getSystem().displayMetrics.density).roundToInt()

fun dpToPx(dp: Float): Int = (dp * Resources.getSystem().displayMetrics.density).roundToInt()

@JvmName("intDpToPx")
fun Int.dpToPx(): Int = dpToPx(this)

@JvmName("floatDpToPx")
fun Float.dpToPx(): Int = dpToPx(this)

val Int.dpToPx: Int
    get() = dpToPx(this)

fun dp2pxInt(dp: Int): Int = dpToPx(dp)

@JvmName("intDp2pxInt")
fun Int.dp2pxInt(): Int = dpToPx(this)
