package app.util

import android.content.Context
import app.permission.ActivityUtils

object ContextUtils {
    /** True for a context whose activity is missing, finishing or destroyed. */
    @JvmStatic
    fun isInvalid(context: Context?): Boolean = ActivityUtils.isInvalid(context)
}
