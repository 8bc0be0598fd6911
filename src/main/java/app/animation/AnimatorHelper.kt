package app.animation

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.View

/** Small view animations. */
object AnimatorHelper {
    /** A short left-right wobble of the view, rotating up to [degrees] each way; call start() to run it. */
    fun shake(view: View, degrees: Float): Animator =
        ObjectAnimator.ofFloat(view, View.ROTATION, 0f, -degrees, degrees, -degrees, degrees, 0f).setDuration(500)
}
