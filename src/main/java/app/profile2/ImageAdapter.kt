/*
 * Binds each banner item, an image URL string, into its holder's image view with Glide. The
 * large-size URL is the main load and the thumbnail-size URL serves as a quick preview when it
 * differs. A blur is applied to items outside the web host prefix, and a default drawable fills
 * the view until loading finishes.
 */
package app.profile2

import android.annotation.SuppressLint
import app.banner.BannerImageAdapter
import app.banner.holder.BannerImageHolder
import app.hub.ImageUrlHelper
import app.image2.ImageTransforms
import app.options.ImageOptions
import com.bumptech.glide.Glide
import com.soldavik.android.R

@SuppressLint("CheckResult")
class ImageAdapter : BannerImageAdapter<String>() {

    override fun bindImage(
        imageHolder: BannerImageHolder?,
        item: String?,
        position: Int,
        itemsSize: Int
    ) {
        imageHolder?.imageView?.let { imageView ->

            val viewerPath = ImageUrlHelper.toLargeUrl(item)
            val thumbPath = ImageUrlHelper.toThumbnailUrl(item)
            var thumbnailRequest = Glide.with(imageView)
                .load(viewerPath)

            // The preview request is attached only when a distinct thumbnail URL exists, so the
            // same URL is never fetched twice for one bind.
            if (!thumbPath.isNullOrEmpty() && thumbPath != viewerPath) {
                thumbnailRequest = thumbnailRequest
                    .thumbnail(Glide.with(imageView)
                        .load(thumbPath))
            }

            // Images outside the web host are shown blurred
            if (item != null
                && !item.startsWith("https://h5.gamehub.example")
            ) {
                thumbnailRequest.apply(
                    ImageOptions.withTransformation(
                        ImageTransforms.createBlur(
                            25, 8
                        )
                    )
                )
            }

            thumbnailRequest
                .placeholder(R.drawable.lago_item_image_default)
                .into(imageView)
        }
    }
}
