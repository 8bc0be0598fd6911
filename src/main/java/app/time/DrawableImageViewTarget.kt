/*
 * Glide target that puts each delivered Drawable into its ImageView, calling frf(0) first when it
 * is a ky.or; a null resource clears the image.
 */
package app.time

import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.request.target.ImageViewTarget

class DrawableImageViewTarget(imageView: ImageView) : ImageViewTarget<Drawable>(imageView) {
    override fun setResource(resource: Drawable?) {
        if (resource is ky.or) {
            resource.frf(0)
        }
        view.setImageDrawable(resource)
    }
}
