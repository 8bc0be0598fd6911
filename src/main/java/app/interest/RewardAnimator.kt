/*
 * Plays a reward effect inside a dialog: a Lottie banner centred in a band at the top, and six
 * coin or gem icons that each scale in and then fly to a target view. playRewardSequence is the
 * only public entry. It clears the shared ready flag, posts six staggered icon flights on the
 * dialog's decor view and starts the banner at once. Each icon runs ScaleInAction, waits 300 ms,
 * runs FlyAnimationAction and removes itself when the flight ends. The banner zooms in, plays,
 * holds for 2 s and zooms out, and its removal sets ready back to true; calls made in the meantime
 * are ignored.
 */
package app.interest

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Point
import android.graphics.PointF
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.app.AppCompatDialog
import app.animation.PointBezierEvaluator
import app.common.playRawAnimation
import app.language.LanguageUtils
import app.permission.ScreenUtils
import app.time.dpToPx
import com.airbnb.lottie.LottieAnimationView
import com.soldavik.android.R
import java.util.concurrent.atomic.AtomicBoolean

object RewardAnimator {
    /**
     * True when no sequence is running. It is cleared when playRewardSequence starts and set again
     * only when the banner is removed, either at once if the dialog is not showing or when the
     * banner's zoom-out ends.
     */
    private val ready = AtomicBoolean(true)
    /**
     * Given to the banner so flyRewardIcon can find it in the decor view and keep it above the
     * icons.
     */
    private val interestImageId = R.id.id_interest_animation_image

    /* 飞行图标宽高(dp) */
    private const val ITEM_SIZE = 50

    /* 添加飞行图标并依次执行缩放、飞行动画 */
    private fun flyRewardIcon(dialog: AppCompatDialog, offTop: Int, isGem: Boolean, toIv: View) {
        val context = dialog.context

        // 1. 创建图标视图
        val flyIconView = createRewardIcon(context, offTop, isGem)
        flyIconView.bringToFront()

        // 2. 添加图标到Dialog的根视图
        dialog.window?.decorView?.let { decorView ->
            if (decorView is ViewGroup) {
                // Icons are added after the banner, so without the bring-to-front below they would
                // cover it.
                decorView.addView(flyIconView)
            }
        }

        // 3. 将奖励动画视图置于最前
        dialog.window?.decorView?.findViewById<View>(interestImageId)?.let { waitView ->
            dialog.window?.decorView?.let { decorView ->
                (decorView as? ViewGroup)?.bringChildToFront(waitView)
            }
        }

        // 4. 依次执行动画步骤
        val flyAnimation = FlyAnimationAction(flyIconView, toIv, dialog)
        // The fly action runs only after the scale-in ends plus 300 ms, so each icon grows in
        // place before it flies.
        val scaleInAction = ScaleInAction(dialog, flyIconView, flyAnimation)
        scaleInAction.invoke()
    }

    /**
     * 创建飞行图标视图
     */
    private fun createRewardIcon(context: Context, offTop: Int, isGem: Boolean): View {
        val screenWidth = ScreenUtils.getScreenWidth(context)
        val flyIconView = ImageView(context)

        val iconSizePx = dpToPx(ITEM_SIZE)
        val params = FrameLayout.LayoutParams(iconSizePx, iconSizePx)

        // Centres the icon vertically in a band offTop pixels high. For example, offTop 600 and a
        // 150 px icon give a top margin of 225; an offTop smaller than the icon gives a negative
        // margin.
        params.topMargin = (offTop - iconSizePx) / 2
        // Under an RTL app locale the right margin is used, otherwise the left one. With a 1080 px
        // screen and a 150 px icon, either margin is 465.
        if (isRtl(context)) {
            params.rightMargin = (screenWidth - iconSizePx) / 2
        } else {
            params.leftMargin = (screenWidth - iconSizePx) / 2
        }

        flyIconView.layoutParams = params

        // 按照类型设置图标
        if (isGem) {
            flyIconView.setImageResource(R.drawable.lago_asset_ic_gem_16dp)
        } else {
            flyIconView.setImageResource(R.drawable.lago_asset_ic_heart_coin_16dp)
        }

        return flyIconView
    }

    /**
     * 判断是否为 RTL
     */
    private fun isRtl(context: Context): Boolean {
        val locale = LanguageUtils.getAppLocale(context)
        return TextUtils.getLayoutDirectionFromLocale(locale) == View.LAYOUT_DIRECTION_RTL
    }

    /* 创建奖励 Lottie 动画视图 */
    private fun createRewardLottie(context: Context, offTop: Int ,isGem: Boolean): LottieAnimationView {
        val screenWidth = ScreenUtils.getScreenWidth(context)
        val animView = LottieAnimationView(context)
        val sizeW = dpToPx(280)
        val sizeH = dpToPx(127)
        val params = FrameLayout.LayoutParams(sizeW, sizeH)

        // Same centring as the icon, but using the 280 x 127 dp banner size. For example, a 1080
        // px screen and an 840 px wide banner give a side margin of 120.
        params.topMargin = (offTop - sizeH) / 2
        if (isRtl(context)) {
            params.rightMargin = (screenWidth - sizeW) / 2
        } else {
            params.leftMargin = (screenWidth - sizeW) / 2
        }

        animView.layoutParams = params
        // Gem and heart rewards each load their own Lottie JSON and the matching image folder from
        // assets.
        if (isGem) {
            animView.setAnimation("anim/lottie/BonusRewardGme/data.json")
            animView.imageAssetsFolder ="anim/lottie/BonusRewardGme/images/"
        }else {
            animView.setAnimation("anim/lottie/BonusRewardHeart/data.json")
            animView.imageAssetsFolder ="anim/lottie/BonusRewardHeart/images/"
        }
        return animView
    }
    fun playRewardSequence(dialog: AppCompatDialog, offTop: Int, isGem: Boolean, toIv: View) {
        // A call made while an earlier sequence is still running returns without doing anything.
        if (!ready.get()) return
        ready.set(false)

        // Step 1：执行飞行动画
        dialog.window?.decorView?.let { root ->
            for (index in 0 until 6) {
                // Icons start at 0, 160, 320, 480, 640 and 800 ms; the banner below starts right
                // away without waiting for them.
                root.postDelayed({ flyRewardIcon(dialog, offTop, isGem, toIv) }, index * 160L)
            }
        }

        // Step 2：显示奖励 Lottie 动画
        showRewardLottie(dialog, offTop, isGem,toIv)
    }


    /**
     * 显示并播放奖励 Lottie 动画
     */
    private fun showRewardLottie(dialog: AppCompatDialog, offTop: Int,isGem:Boolean ,toIv: View) {
        val context = dialog.context
        val animView = createRewardLottie(context, offTop,isGem)

        dialog.window?.decorView?.let { decorView ->
            if (decorView is ViewGroup) {
                decorView.addView(animView)
            }
        }

        // No zoom-out listener will run for a banner in a dialog that is not showing, so the
        // banner is removed and ready is restored here.
        if (!dialog.isShowing) {
            (animView.parent as? ViewGroup)?.removeView(animView)
            ready.set(true)
            return
        }
        // The id lets flyRewardIcon bring this banner above icons that are added later.
        animView.id = interestImageId

        val zoomOutAnim = AnimationUtils.loadAnimation(
            dialog.context,
            R.anim.lago_alpha_scale_out
        )
        zoomOutAnim.setAnimationListener(ResetAfterZoomListener(dialog, animView))

        val zoomInAnim = AnimationUtils.loadAnimation(
            dialog.context,
            R.anim.lago_alpha_scale_in
        )
        zoomInAnim.setAnimationListener(LottieEndListener(animView, dialog, zoomOutAnim))

        // The zoom-in ends in LottieEndListener, which plays the Lottie and later starts the
        // zoom-out; ResetAfterZoomListener then ends the sequence.
        animView.startAnimation(zoomInAnim)
    }

    /**
     * 动画：放大 → 播放 Lottie → 然后停留 2 秒 → 缩小消失
     */
    private class LottieEndListener(
        private val view: LottieAnimationView,
        private val dialog: AppCompatDialog,
        private val zoomOutAnim: Animation
    ) : Animation.AnimationListener {
        override fun onAnimationStart(animation: Animation?) {}
        override fun onAnimationRepeat(animation: Animation?) {}
        /**
         * Runs once the zoom-in ends. It starts the Lottie, calls playRawAnimation with the bonus
         * raw resource and posts the zoom-out for 2000 ms later.
         */
        override fun onAnimationEnd(animation: Animation?) {
            view.playAnimation()
            view.playRawAnimation( R.raw.lago_bonus_reward)
            // The zoom-out is posted only when the dialog has a window, and ready is released only
            // after that zoom-out ends.
            dialog.window?.decorView?.postDelayed({ view.startAnimation(zoomOutAnim) }, 2000L)
        }
    }

    /**
     * Moves one icon from its window position to the centre of toView over 1000 ms, then removes
     * it from the decor view.
     */
    private class FlyAnimationAction(
        private val flyView: View,
        private val toView: View,
        private val dialog: AppCompatDialog
    ) : () -> Unit {
        override fun invoke() {
            val flyLoc = IntArray(2)
            val toLoc = IntArray(2)
            flyView.getLocationInWindow(flyLoc)
            toView.getLocationInWindow(toLoc)

            val start = PointF(flyLoc[0].toFloat(), flyLoc[1].toFloat())
            // Subtracting half the icon size makes the icon's centre land on toView's centre. For
            // example, toView at x 900 and 60 wide, with a 150 px icon, gives 900 - 75 + 30 = 855.
            val end = PointF(
                (toLoc[0] - flyView.width / 2 + toView.width / 2).toFloat(),
                (toLoc[1] - flyView.height / 2 + toView.height / 2).toFloat()
            )
            // The control point given to PointBezierEvaluator is the end point itself.
            val control = PointF(end.x, end.y)

            // Both endpoints carry 0f as the first pair value, which applyFlyFrame turns into the
            // scale.
            val startF = Pair(0f, Point(start.x.toInt(), start.y.toInt()))
            val endF = Pair(0f, Point(end.x.toInt(), end.y.toInt()))
            val evaluator = PointBezierEvaluator(Point(control.x.toInt(), control.y.toInt()))
            val valueAnimator =
                ValueAnimator.ofObject(evaluator, startF, endF)

            valueAnimator.addUpdateListener { animator ->
                applyFlyFrame(flyView, animator)
            }

            valueAnimator.duration = 1000
            // Removal happens in onAnimationEnd, which ValueAnimator also calls after a cancel.
            valueAnimator.addListener(RemoveViewOnEndListener(dialog, flyView))
            valueAnimator.start()
        }

        private class RemoveViewOnEndListener(
            private val dialog: AppCompatDialog,
            private val view: View
        ) : Animator.AnimatorListener {
            override fun onAnimationEnd(animation: Animator) {
                dialog.window?.decorView?.let { decorView ->
                    if (decorView is ViewGroup) {
                        decorView.removeView(view)
                    }
                }
            }

            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
            override fun onAnimationStart(animation: Animator) {}
        }

        companion object {
            private fun applyFlyFrame(flyView: View, evaluator: ValueAnimator) {

                // The scale is 1 minus the pair's first value, floored at 0.28. For example, 0.5
                // gives 0.5, 0.9 gives 0.1 and is raised to 0.28, and a missing value gives 1.
                // Because the test is written as a negation, NaN is floored too.
                var value = 1f - ((evaluator.animatedValue as? Pair<*, *>)?.first as? Float ?: 0f)
                if (!(value > 0.28f)) {
                    value = 0.28f
                }
                flyView.scaleX = value
                flyView.scaleY = value

                // The position comes from the pair's Point in window coordinates. The decor view
                // holding the icon is the window's root, so these coordinates work directly as x
                // and y. A missing point puts the icon at 0, 0.
                val pt = (evaluator.animatedValue as? Pair<*, *>)?.second as? Point
                flyView.x = pt?.x?.toFloat() ?: 0f
                flyView.y = pt?.y?.toFloat() ?: 0f
            }
        }
    }

    /**
     * Plays the scale-in animation on an icon, then posts the callback 300 ms after it ends.
     */
    private class ScaleInAction(
        private val dialog: AppCompatDialog,
        private val flyView: View,
        private val callback: () -> Unit
    ) : () -> Unit {

        override fun invoke() {
            val zoomInAnim =
                AnimationUtils.loadAnimation(dialog.context, R.anim.lago_alpha_scale_in)
            zoomInAnim.setAnimationListener(DelayedCallbackListener(dialog, callback))
            flyView.startAnimation(zoomInAnim)
        }

        private class DelayedCallbackListener(
            private val dialog: AppCompatDialog,
            private val callback: () -> Unit
        ) : Animation.AnimationListener {

            override fun onAnimationStart(animation: Animation?) {}

            override fun onAnimationEnd(animation: Animation?) {
                // Posting on the decor view runs the callback on the UI thread, but only if the
                // dialog has a window.
                dialog.window?.decorView?.postDelayed({
                    callback.invoke()
                }, 300L)
            }

            override fun onAnimationRepeat(animation: Animation?) {}
        }
    }

    /* 监听金币动画是否播放完毕 */
    private class ResetAfterZoomListener(
        private val dialog: AppCompatDialog,
        private val view: LottieAnimationView
    ) : Animation.AnimationListener {

        override fun onAnimationStart(animation: Animation?) {}
        override fun onAnimationRepeat(animation: Animation?) {}

        /**
         * Runs when the banner's zoom-out ends. It removes the banner and sets ready, so the next
         * playRewardSequence call can run.
         */
        override fun onAnimationEnd(animation: Animation?) {
            dialog.window?.decorView?.let { decorView ->
                if (decorView is ViewGroup) {
                    decorView.removeView(view)
                }
            }
            ready.set(true)
        }
    }
}
