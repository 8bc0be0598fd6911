package app.image2

import android.graphics.Bitmap
// The transformations here are Glide's (Transformation, MultiTransformation, CenterCrop) and
// glide-transformations' (blur with sampling, rounded corners with margin), under the names used below.
import com.bumptech.glide.load.resource.bitmap.CenterCrop as AppComponent
import jp.wasabeef.glide.transformations.RoundedCornersTransformation as RoundedCropTransformation
import jp.wasabeef.glide.transformations.BlurTransformation as SampledBlurTransformation
import com.bumptech.glide.load.Transformation as BlurTransformation
import com.bumptech.glide.load.MultiTransformation

class ImageTransforms {

    companion object {

        @JvmStatic
        fun createDefaultBlur(blurRadius: Int): BlurTransformation<Bitmap> {
            return createBlur(blurRadius)
        }

        @JvmStatic
        fun createDefaultCrop(cornerRadius: Int): BlurTransformation<Bitmap> {
            return createComposite(cornerRadius)
        }

        @JvmStatic
        fun createBlur(blurRadius: Int, sampling: Int = 1): BlurTransformation<Bitmap> {
            return SampledBlurTransformation(blurRadius, sampling)
        }

        @JvmStatic
        fun createComposite(cornerRadius: Int, margin: Int = 0): BlurTransformation<Bitmap> {
            // Transformations run in the order given, so the rounded crop applies to the output of
            // AppComponent.
            return MultiTransformation(
                AppComponent(),
                createRoundedCrop(cornerRadius, margin)
            )
        }

        @JvmStatic
        fun createRoundedCrop(cornerRadius: Int, margin: Int = 0): BlurTransformation<Bitmap> {
            return RoundedCropTransformation(cornerRadius, margin)
        }

        @JvmStatic
        fun createCrop(cornerRadius: Int): BlurTransformation<Bitmap> {
            return createRoundedCrop(cornerRadius)
        }
    }
}
