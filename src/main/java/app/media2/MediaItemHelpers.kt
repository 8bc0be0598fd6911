package app.media2

import android.view.View

/** Call form taking the item first, for callers that pass it as an argument. */
fun setRawUrlAndResolveFallback(item: MediaItem, url: String?) = item.setRawUrlAndResolveFallback(url)

fun updateVisibleRect(item: MediaItem, view: View?) = item.updateVisibleRect(view)
