package app.time

import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.bumptech.glide.Glide

/** Loads a drawable resource (emoji images, possibly animated) into an image view through Glide. */
object GlideImageLoader {
    fun load(imageView: ImageView, @DrawableRes resId: Int) {
        Glide.with(imageView).load(resId).into(imageView)
    }

    fun loadImage(imageView: ImageView, @DrawableRes resId: Int) = load(imageView, resId)
}
