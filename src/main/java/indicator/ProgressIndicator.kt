package indicator

import android.view.View
import com.soldavik.android.mediabrowse.bigimage.BigImageView

/** What BigImageView tells about a load in progress. */
interface ProgressIndicator {
    fun onStart()
    fun onProgress(progress: Int)
    fun onFinish()
    fun onError()
    fun onShowThumbnail()
    fun getView(parent: BigImageView): View?
}
