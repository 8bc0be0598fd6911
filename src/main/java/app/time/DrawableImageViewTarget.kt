package app.time

import android.graphics.drawable.Drawable
import android.widget.ImageView
import ds.nv

class DrawableImageViewTarget(imageView: ImageView) : nv<Drawable>(imageView) {
    override fun mfi(resource: Drawable?) {
        if (resource is ky.or) {
            // Animated drawables have frf(0) applied before being set on the ImageView.
            resource.frf(0)
        }
        mfi.setImageDrawable(resource)
    }
}
