package com.soldavik.android.library.webview

import android.graphics.Rect
import android.view.View

/** Turns the soft input's bounds into the part of a web view it covers, in the view's own coordinates. */
object WebViewSoftInputMonitor {
    @JvmStatic
    fun clipRectToView(view: View, bounds: Rect): Rect {
        val location = IntArray(2)
        view.getLocationInWindow(location)
        val clipped = Rect(bounds)
        if (!clipped.intersect(location[0], location[1], location[0] + view.width, location[1] + view.height)) {
            return Rect()
        }
        clipped.offset(-location[0], -location[1])
        return clipped
    }

    @JvmStatic
    fun notifySoftInputShown(view: View, bounds: Rect): Rect = clipRectToView(view, bounds)
}
