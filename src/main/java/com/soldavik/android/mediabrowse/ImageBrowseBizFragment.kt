package com.soldavik.android.mediabrowse

import android.view.View
import androidx.fragment.app.Fragment

/**
 * The say-hi panel over the media viewer. While an image is dragged the panel steps aside, and it
 * comes back when the drag ends.
 */
class ImageBrowseBizFragment : Fragment() {
    private var hiddenForDrag = false

    fun hideSayHiIfPending() {
        val v = view ?: return
        if (v.visibility == View.VISIBLE) {
            hiddenForDrag = true
            v.visibility = View.INVISIBLE
        }
    }

    fun showSayHiIfPending() {
        if (!hiddenForDrag) return
        hiddenForDrag = false
        view?.visibility = View.VISIBLE
    }
}
