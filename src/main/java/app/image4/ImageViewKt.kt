/*
 * Helpers that put a scrolling bitmap drawable into an ImageView and start it, plus rendering of
 * any drawable into a bitmap.
 */
package app.image4

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.widget.ImageView

fun ImageView.setScrollingBitmap(bitmap: Bitmap?) {
    setScrollingDrawable(BitmapScrollDrawable(bitmap))
}

fun Drawable.toBitmap(): Bitmap? {
    if (this is BitmapDrawable) return this.bitmap
    val width = intrinsicWidth
    val height = intrinsicHeight
    // Bitmap.createBitmap throws for a width or height of zero or below, which a drawable without
    // an intrinsic size reports; this call also overwrites the drawable's bounds.
    val result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(result)
    setBounds(0, 0, width, height)
    draw(canvas)
    return result
}

fun ImageView.setScrollingDrawable(drawable: BitmapScrollDrawable?) {
    setImageDrawable(drawable)
    // Start is posted so that it runs after setImageDrawable has attached the drawable's callback.
    post {
        drawable?.start()
    }
}
