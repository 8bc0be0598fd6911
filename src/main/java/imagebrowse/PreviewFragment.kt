package imagebrowse

import android.view.View
import androidx.fragment.app.Fragment
import app.media2.MediaItem
import com.soldavik.android.mediabrowse.widget.dragzoom.DragZoomLayout
import viewtransition.ThumbnailZoomView

/**
 * A page of the media viewer: zooms its item in from the thumbnail it was opened from and back
 * out to it, and finishes the screen once the exit ends.
 */
abstract class PreviewFragment : Fragment() {
    var mediaItem: MediaItem? = null
    var dragZoomLayout: DragZoomLayout? = null
    /** The view whose black background fades in and out with the page. */
    var backgroundView: View? = null
    private var contentView: View? = null

    fun bindDragZoom(layout: DragZoomLayout?, content: View?) {
        dragZoomLayout = layout
        backgroundView = layout
        contentView = content
        layout?.setTransformListener(object : ThumbnailZoomView.OnTransformListener {
            override fun onEnterEnd() {
                layout.setDragEnable(true)
            }

            override fun onExitEnd() {
                onPreviewDismissed()
                activity?.finish()
            }
        })
    }

    fun startEnterAnimation() {
        val layout = dragZoomLayout
        if (layout == null) return
        layout.setThumbRect(mediaItem?.rect)
        layout.startEnterTransform()
    }

    /** Zooms back to the thumbnail, or closes at once when the page has no view. */
    fun exitPreview() {
        val layout = dragZoomLayout
        if (layout == null || view == null) {
            onPreviewDismissed()
            activity?.finish()
            return
        }
        layout.startExitTransform()
    }

    fun dismissPreview() = exitPreview()

    abstract fun onPreviewDismissed()
}
