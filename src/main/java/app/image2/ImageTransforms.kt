package app.image2

import android.graphics.Bitmap
// The transformations here are Glide's (Transformation, MultiTransformation, CenterCrop) and
// glide-transformations' (blur with sampling, rounded corners with margin).
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import jp.wasabeef.glide.transformations.BlurTransformation
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.MultiTransformation

class ImageTransforms {

    companion object {

        @JvmStatic
        fun createDefaultBlur(blurRadius: Int): Transformation<Bitmap> {
            return createBlur(blurRadius)
        }

        @JvmStatic
        fun createDefaultCrop(cornerRadius: Int): Transformation<Bitmap> {
            return createComposite(cornerRadius)
        }

        @JvmStatic
        fun createBlur(blurRadius: Int, sampling: Int = 1): Transformation<Bitmap> {
            return BlurTransformation(blurRadius, sampling)
        }

        @JvmStatic
        fun createComposite(cornerRadius: Int, margin: Int = 0): Transformation<Bitmap> {
            // Transformations run in the order given, so the rounded crop applies to the output of
            // CenterCrop.
            return MultiTransformation(
                CenterCrop(),
                createRoundedCrop(cornerRadius, margin)
            )
        }

        @JvmStatic
        fun createRoundedCrop(cornerRadius: Int, margin: Int = 0): Transformation<Bitmap> {
            return RoundedCornersTransformation(cornerRadius, margin)
        }

        @JvmStatic
        fun createCrop(cornerRadius: Int): Transformation<Bitmap> {
            return createRoundedCrop(cornerRadius)
        }
    }
}
