package app.media2

import android.graphics.Rect
import android.view.View
import app.hub.ImageUrlHelper

/** Sets the full URL and derives the thumbnail from it (the CDN's resized copy, or the URL itself). */
fun MediaItem.setRawUrlAndResolve(url: String) {
    rawUrl = url
    thumbUrl = ImageUrlHelper.toLongSideUrl(url)
}

/** As setRawUrlAndResolve; a null URL leaves the item empty. */
fun MediaItem.setRawUrlAndResolveFallback(url: String?) {
    if (url == null) return
    setRawUrlAndResolve(url)
}

/** Records where the view stands on screen, so the viewer can zoom from it; no view, no bounds. */
fun MediaItem.updateVisibleRect(view: View?) {
    if (view == null) return
    val location = IntArray(2)
    view.getLocationOnScreen(location)
    rect = Rect(location[0], location[1], location[0] + view.width, location[1] + view.height)
    if (width <= 0 || height <= 0) {
        width = view.width
        height = view.height
    }
}

fun MediaItem.getRawUrl(): String? = rawUrl
