package app.image2

import android.graphics.Bitmap
import app.components.AppComponent
import app.effects.RoundedCropTransformation
import app.effects.SampledBlurTransformation
import app.transform.BlurTransformation
import app.transform.MultiTransformation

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
