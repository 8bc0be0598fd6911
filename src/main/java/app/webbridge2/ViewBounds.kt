/*
 * Gives a view's bounds in window coordinates; a view at (10, 40) sized 100 by 50 yields Rect(10,
 * 40, 110, 90).
 */
package app.webbridge2

import android.graphics.Rect
import android.view.View

internal object ViewBounds {

    fun getWindowRect(view: View): Rect {
        val location = IntArray(2)
        location.fill(0)
        view.getLocationInWindow(location)
        val windowLeft = location[0]
        val windowTop = location[1]
        return Rect(windowLeft, windowTop, windowLeft + view.width, windowTop + view.height)
    }
}
