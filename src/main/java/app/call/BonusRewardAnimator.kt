/*
 * Plays a gem-reward effect over the current activity's decor view. showRewardPopup adds a popup
 * centred on the anchor and scales its Lottie view in. When that ends, ShowContentListener shows
 * the amount 300 ms later and starts RewardPlayer, which plays the Lottie animation, launches six
 * gems 160 ms apart and runs FadeOutAction after 2960 ms. Each gem is made by createGemView,
 * scaled in, held for 300 ms, then flown by FlyAnimationAction toward targetView while shrinking,
 * and removed when its flight ends. The caller's callback fires when the popup's fade begins, and
 * the popup is removed when the fade ends.
 */
package app.call

import android.animation.Animator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.graphics.Point
import android.graphics.PointF
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import app.animation.PointBezierEvaluator
import app.common.playRawAnimation
import app.permission.ScreenUtils
import app.time.WindowHelper
import app.time.dpToPx
import app.ui.binding2.BonusRewardAnimationBinding
import com.soldavik.android.R
import java.text.NumberFormat

/**
 * 奖励动效
 */
internal object BonusRewardAnimator {

    /**
     * Gems flown per reward; with 160 ms spacing they start at 0, 160, 320, 480, 640 and 800 ms
     * after the Lottie playback starts.
     */
    const val REWARD_STEP_COUNT = 6

    /**
     * Set on the popup root so flyRewardToTarget can find the popup in the decor view and raise it
     * above each newly added gem.
     */
    const val BONUS_REWARD_VIEW_ID = R.id.id_bonus_reward

    fun showRewardPopup(
        anchorView: View?,
        targetView: View?,
        rewardNum: Double,
        animationEnd: (() -> Unit)? = null
    ) {
        // A context that is not an Activity casts to null; in that case, as with a null view,
        // animationEnd runs at once and no popup is shown.
        val activity = anchorView?.context as? Activity
        if (anchorView == null || targetView == null || activity == null) {
            animationEnd?.invoke()
            return
        }

        val anchorLocation = Rect()
        anchorView.getGlobalVisibleRect(anchorLocation)

        val binding = BonusRewardAnimationBinding.inflate(activity.layoutInflater).apply {
            root.id = BONUS_REWARD_VIEW_ID
        }

        // Centres the popup horizontally on screen and vertically on the anchor; for example, an
        // anchor at top 500 with height 200 and popHeight 381 gives 500 + (-181 / 2) = 500 - 90 =
        // 410.
        val popWidth = 280.dpToPx()
        val popHeight = 127.dpToPx()
        val params = FrameLayout.LayoutParams(popWidth, popHeight).apply {
            val screenWidth = ScreenUtils.screenWidth(activity)
            // In RTL layouts the same offset goes into the right margin, so the popup stays
            // centred when the layout is mirrored.
            if (WindowHelper.isRtl(activity)) {
                rightMargin = (screenWidth - popWidth) / 2
            } else {
                leftMargin = (screenWidth - popWidth) / 2
            }
            topMargin = anchorLocation.top + (anchorLocation.height() - popHeight) / 2
        }
        binding.root.layoutParams = params

        (activity.window.decorView as? ViewGroup)?.addView(binding.root)
        // Formats with the default locale's number format, so 1234.5 shows as "1,234.5" in an
        // English locale.
        binding.tvEarnGem.text = NumberFormat.getInstance().format(rewardNum)

        // The chain is built backwards: the fade-out exists first because RewardPlayer takes it as
        // its end step, and the player is in turn handed to the scale-in listener.
        val removeAction = FadeOutAction(activity, binding, animationEnd)
        val playAction = RewardPlayer(binding, activity, anchorView, targetView, removeAction)
        val animation = AnimationUtils.loadAnimation(activity, R.anim.lago_alpha_scale_in)
        animation.setAnimationListener(ShowContentListener(binding, playAction))
        binding.lottieView.startAnimation(animation)
    }

    /**
     * Runs when the popup's scale-in ends; nextAction's Boolean result is ignored.
     */
    private class ShowContentListener(
        private val binding: BonusRewardAnimationBinding,
        private val nextAction: () -> Boolean
    ) : Animation.AnimationListener {
        override fun onAnimationStart(animation: Animation?) {
        }

        override fun onAnimationEnd(animation: Animation?) {
            // The amount text appears 300 ms after the scale-in ends, while the reward playback
            // starts right away.
            binding.root.postDelayed({ showContent(binding) }, 300)
            nextAction.invoke()
        }

        override fun onAnimationRepeat(animation: Animation?) {
        }

        private fun showContent(binding: BonusRewardAnimationBinding) {
            binding.tvEarnGem.visibility = View.VISIBLE
        }
    }

    /**
     * Fades the whole popup out and hands cleanup to RemoveViewListener.
     */
    private class FadeOutAction(
        private val activity: Activity,
        private val binding: BonusRewardAnimationBinding,
        private val animationEnd: (() -> Unit)?
    ) : () -> Unit {
        override fun invoke() {
            val animation = AnimationUtils.loadAnimation(activity, R.anim.lago_alpha_out)
            animation.setAnimationListener(RemoveViewListener(animationEnd, activity, binding))
            binding.root.startAnimation(animation)
        }

        private class RemoveViewListener(
            private val animationEnd: (() -> Unit)?,
            private val activity: Activity,
            private val binding: BonusRewardAnimationBinding
        ) : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {
                // The caller's callback runs as the fade starts, so the popup is still fading on
                // screen when it runs.
                animationEnd?.invoke()
            }

            override fun onAnimationEnd(animation: Animation?) {
                (activity.window.decorView as? ViewGroup)?.removeView(binding.root)
            }

            override fun onAnimationRepeat(animation: Animation?) {
            }
        }
    }

    /**
     * Acts as a () -> Boolean so it can return the result of its final postDelayed call.
     */
    private class RewardPlayer(
        private val binding: BonusRewardAnimationBinding,
        private val activity: Activity,
        private val anchorView: View,
        private val targetView: View,
        private val animationEnd: () -> Unit
    ) : () -> Boolean {

        override fun invoke(): Boolean {
            binding.lottieView.playAnimation()
            binding.lottieView.playRawAnimation(R.raw.lago_bonus_reward)
            // Each step is posted on the popup root at it × 160 ms, so all six are queued at once
            // rather than chained.
            repeat(REWARD_STEP_COUNT) {
                binding.root.postDelayed({
                    flyRewardStep(activity, anchorView, targetView)
                }, it * 160L)
            }
            // Schedules the fade-out 2960 ms after playback starts and returns whether that post
            // was queued.
            return binding.root.postDelayed({ runEndCallback(animationEnd) }, 2960)
        }

        private fun flyRewardStep(activity: Activity, anchorView: View, targetView: View) {
            flyRewardToTarget(activity, anchorView, targetView)
        }

        private fun runEndCallback(animationEnd: () -> Unit) {
            animationEnd.invoke()
        }
    }

    /**
     * Adds one gem to the decor view, then raises the popup above it. Because the gem and the
     * popup are centred the same way, the gem starts beneath the popup's centre.
     */
    private fun flyRewardToTarget(activity: Activity, anchor: View, toView: View) {
        val gemView = createGemView(activity, anchor)
        gemView.bringToFront()

        val parent = activity.window?.decorView as? ViewGroup
        parent?.addView(gemView)

        activity.window?.decorView?.findViewById<View>(BONUS_REWARD_VIEW_ID)?.let {
            (activity.window?.decorView as? ViewGroup)?.bringChildToFront(it)
        }

        val flyAction = FlyAnimationAction(flyView = gemView, toView = toView, activity)
        // The flight only starts after the gem's scale-in ends and a further 300 ms pause.
        ScaleInAction(activity, gemView, flyAction).invoke()
    }

    private class ScaleInAction(
        private val activity: Activity,
        private val view: View,
        private val stepEnd: () -> Unit
    ) : () -> Unit {
        override fun invoke() {
            val animation = AnimationUtils.loadAnimation(activity, R.anim.lago_alpha_scale_in)
            animation.setAnimationListener(StepOutListener(activity, stepEnd))
            view.startAnimation(animation)
        }

        private class StepOutListener(
            private val activity: Activity,
            private val stepOut: () -> Unit
        ) : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {
            }

            override fun onAnimationEnd(animation: Animation?) {
                // The pause is posted on the decor view; if the window or decor view is null, the
                // step is never run.
                activity.window?.decorView?.postDelayed({ invokeStep(stepOut) }, 300)
            }

            override fun onAnimationRepeat(animation: Animation?) {
            }

            private fun invokeStep(stepOut: () -> Unit) {
                stepOut.invoke()
            }
        }
    }

    private class FlyAnimationAction(
        private val flyView: View,
        private val toView: View,
        private val activity: Activity
    ) : () -> Unit {
        override fun invoke() {
            val startLocation = IntArray(2)
            flyView.getLocationInWindow(startLocation)

            val endLocation = IntArray(2)
            toView.getLocationInWindow(endLocation)

            val p0 = PointF()
            val p1 = PointF()
            val p2 = PointF()

            p0.x = startLocation[0].toFloat()
            p0.y = startLocation[1].toFloat()

            // Offsets the end point so that the gem's centre lands on the target's centre; for
            // example, a 150 px gem and a 60 px target at x 900 give 900 - 75 + 30 = 855.
            p1.x = endLocation[0].toFloat() - flyView.width / 2 + toView.width / 2
            p1.y = endLocation[1].toFloat() - flyView.height / 2 + toView.height / 2

            // The control point passed to PointBezierEvaluator is the same as the end point.
            p2.x = p1.x
            p2.y = p1.y

            // Each Pair's first value is read back as progress in updateFlyFrame; both ends set it
            // to 0f, so any other value comes from the evaluator.
            val start = Pair(0f, Point(p0.x.toInt(), p0.y.toInt()))
            val end = Pair(0f, Point(p1.x.toInt(), p1.y.toInt()))

            val animator = ValueAnimator.ofObject(
                PointBezierEvaluator(Point(p2.x.toInt(), p2.y.toInt())),
                start,
                end
            )
            animator.addUpdateListener {
                updateFlyFrame(flyView, it)
            }
            animator.duration = 1000

            animator.addListener(FlyEndListener(activity, flyView))
            animator.start()
        }

        private fun updateFlyFrame(flyView: View, animator: ValueAnimator) {
            // Scale is 1 - progress, floored at 0.28: a progress of 0.5 gives 0.5, and 0.8 gives
            // 0.28. A value that is not a Pair counts as progress 0, so scale 1.
            val progress = (animator.animatedValue as? Pair<*, *>)?.first as? Float ?: 0f
            val factor = 1 - progress
            val scale = if (factor > 0.28) factor else 0.28f
            flyView.scaleX = scale
            flyView.scaleY = scale

            val point = (animator.animatedValue as? Pair<*, *>)?.second as? Point
            // A missing point puts the gem at 0, 0.
            flyView.x = point?.x?.toFloat() ?: 0f
            flyView.y = point?.y?.toFloat() ?: 0f
        }

        private class FlyEndListener(
            private val activity: Activity,
            private val flyView: View
        ) : Animator.AnimatorListener {
            override fun onAnimationStart(animator: Animator) {
            }

            override fun onAnimationEnd(animator: Animator) {
                (activity.window?.decorView as? ViewGroup)?.removeView(flyView)
            }

            override fun onAnimationCancel(animator: Animator) {
            }

            override fun onAnimationRepeat(animator: Animator) {
            }
        }
    }

    /**
     * Builds a 50 dp gem image centred horizontally on screen and vertically on the anchor, using
     * the same margins that showRewardPopup uses.
     */
    fun createGemView(context: Context, anchorView: View): View {
        val screenWidth = ScreenUtils.screenWidth(context)
        val gemWidth = 50.dpToPx()
        val gemHeight = 50.dpToPx()

        val anchorLocation = Rect()
        anchorView.getGlobalVisibleRect(anchorLocation)

        val gemView = ImageView(context)
        val params = FrameLayout.LayoutParams(gemWidth, gemHeight).apply {
            topMargin = anchorLocation.top + (anchorLocation.height() - gemHeight) / 2
            if (WindowHelper.isRtl(context)) {
                rightMargin = (screenWidth - gemWidth) / 2
            } else {
                leftMargin = (screenWidth - gemWidth) / 2
            }
        }
        gemView.layoutParams = params
        gemView.setImageResource(R.drawable.lago_asset_ic_gem_16dp)
        return gemView
    }
}
