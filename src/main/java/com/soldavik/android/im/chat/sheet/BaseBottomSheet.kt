/*
 * Slides the sheet's dialog up from the bottom while its dim view fades in, and reverses both on
 * dismissal. Teardown through finishDismiss waits for the slide-out to end, so the dim fade
 * carries no listener of its own.
 */
package com.soldavik.android.im.chat.sheet

import android.app.Activity
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import com.soldavik.android.R

/**
 * description: 底部 弹窗
 */
abstract class BaseBottomSheet(activity: Activity) : BaseParentSheet(activity) {

    /**
     * 底部渐入动画
     */
    private var bottomInAnimation: Animation = AnimationUtils.loadAnimation(activity, R.anim.xlvs_hy_bottom_in)

    /**
     * 底部渐出动画
     */
    private var bottomOutAnimation: Animation = AnimationUtils.loadAnimation(activity, R.anim.xlvs_hy_bottom_out)


    /**
     * 蒙版入场动画
     */
    private var alphaInAnimation: Animation = AnimationUtils.loadAnimation(context, R.anim.xlvs_hy_alpha_in)


    /**
     * 蒙版出场动画
     */
    var mAlphaOutAnimation: Animation = AnimationUtils.loadAnimation(context, R.anim.xlvs_hy_alpha_out)

    /**
     * isDismiss is set before the busy check, so a second call during a running slide-out still
     * marks the sheet but starts nothing. The non-animated path skips notifyDismissStart.
     */
    override fun dismissSheet(animate: Boolean, listener: Animation.AnimationListener?) {
        isDismiss = true
        if (animate) {
            if (animationPerforming) return
            notifyDismissStart()
            // Replaces any listener left on the shared slide-out by an earlier call. The caller's
            // listener is told after the flag changes and after finishDismiss runs.
            bottomOutAnimation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {
                    animationPerforming = true
                    listener?.onAnimationStart(animation)
                }

                override fun onAnimationRepeat(animation: Animation) {
                    listener?.onAnimationRepeat(animation)
                }

                override fun onAnimationEnd(animation: Animation) {
                    animationPerforming = false
                    finishDismiss()
                    listener?.onAnimationEnd(animation)
                }

            })


            mDimView?.startAnimation(mAlphaOutAnimation)
            mSheetDialog?.startAnimation(bottomOutAnimation)
        } else {
            finishDismiss()
        }
    }

    override fun playEnterAnimation() {
        mDimView?.startAnimation(alphaInAnimation)
        mSheetDialog?.startAnimation(bottomInAnimation)
    }
}
