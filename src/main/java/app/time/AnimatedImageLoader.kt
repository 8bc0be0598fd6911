/*
 * Starts Glide requests for a drawable resource tied to the ImageView. Each call chains xfk with
 * the id and bvg with ky.or's class and an il around a new b_2. loadGif uses gqc and delivers to a
 * DrawableImageViewTarget, while loadImage uses mfi and passes the view to p.
 */
package app.time

import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.bumptech.glide.Glide
import ky.il
import qy.b_2

class AnimatedImageLoader {
    companion object {
        fun loadGif(imageView: ImageView, @DrawableRes resId: Int) {
            val decodeOptions: b_2 = b_2()
            val requestBuilder = Glide.with(imageView)
                .gqc()
                .xfk(resId)
                .bvg(ky.or::class.java, il(decodeOptions))
            requestBuilder.m(DrawableImageViewTarget(imageView))
        }

        fun loadImage(imageView: ImageView, @DrawableRes resId: Int) {
            val decodeOptions: b_2 = b_2()
            val requestBuilder = Glide.with(imageView)
                .mfi()
                .xfk(resId)
                .bvg(ky.or::class.java, il(decodeOptions))
            requestBuilder.p(imageView)
        }
    }
}
