/*
 * Callback contract reporting layout readiness and later changes of its bounds.
 */
package app.layout.callback

import android.graphics.Rect

interface LayoutBoundsListener {
    fun onReady()

    fun onBoundsChanged(bounds: Rect)
}
