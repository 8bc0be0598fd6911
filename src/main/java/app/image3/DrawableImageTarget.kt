/*
 * Glide view target that keeps two view tags: one holds the key this request was for, and the
 * other marks whether that key's image is now shown. ImageLoader reads the completion tag to skip
 * a reload.
 */
package app.image3

import android.graphics.drawable.Drawable
import android.widget.ImageView
import annotations.NonNull
import annotations.Nullable
import com.soldavik.android.R
// The view target this extends is Glide's ImageViewTarget.
import com.bumptech.glide.request.target.ImageViewTarget

class DrawableImageTarget (
    @NonNull view: ImageView,
    @Nullable private val uri: String?
) :  ImageViewTarget<Drawable>(
    view
) {
    /**
     * A new request clears the completion mark, so a reused view is not taken as already showing
     * its new key.
     */
    init {
        view.setTag(R.id.tag_key, uri)
        view.setTag(R.id.tag_complete, null)
    }

    /**
     * Only a non-null drawable sets the completion mark. A null resource from a cleared or failed
     * load removes it, so the next load goes ahead.
     */
    override fun setResource(@Nullable resource: Drawable?) {
        view.setImageDrawable(resource)
        if(resource != null) {
            view.setTag(R.id.tag_complete, uri)
        } else {
            view.setTag(R.id.tag_complete, null)
        }
    }

    @Nullable
    fun getUri(): String? {
        return uri
    }
}
