package album

import android.content.Context
import app.media2.MediaItem
import app.media2.setRawUrlAndResolveFallback
import com.soldavik.android.main.widget.banner.Banner
import com.soldavik.android.mediabrowse.MediaBrowseActivity

/** Opens the media viewer on the album photo a banner page shows when that page is tapped. */
class AlbumClickListener(private val context: Context?) : Banner.OnPageClickListener {
    override fun onPageClick(data: Any?, position: Int) {
        val url = data as? String
        // The blank entry of an empty own album has nothing to show.
        if (context == null || url.isNullOrEmpty()) return
        val item = MediaItem()
        setRawUrlAndResolveFallback(item, url)
        MediaBrowseActivity.LAUNCHER.startSingle(context, item)
    }
}
