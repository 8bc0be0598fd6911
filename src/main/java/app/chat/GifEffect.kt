/*
 * Shows a gift GIF centred on screen, grows it in, then flies it onto a target view and removes
 * it. play adds the view from createGifView to the activity's decor view and runs two animations
 * in a chain. The first fades and scales the view in over 700 ms. Its end listener waits 300 ms
 * before starting the fly animation. Positions are measured only when the fly starts, so both
 * views are laid out by then. The optional callback runs once, when the fly animation ends.
 */
package app.chat

import android.animation.Animator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.graphics.Point
import android.graphics.PointF
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import app.animation.FloatEvaluator
import app.animation.PointBezierEvaluator
import app.image3.ImageLoader
import app.permission.ScreenUtils
import app.time.WindowHelper
import app.time.dpToPx

// 播放Gif动画工具类
object GifEffect {

    // 创建居中显示的图片View
    private fun createGifView(context: Context, url: String): View {
        // Builds a 160dp square whose margins centre it on the screen; with dpToPx(160)=480 on a
        // 1080-wide screen, the side margin is (1080-480)/2=300.
        val gifView = ImageView(context)
        val sh = ScreenUtils.getScreenHeight(context)
        val sw = ScreenUtils.getScreenWidth(context)
        val w = dpToPx(160)
        val h = dpToPx(160)
        val lp = FrameLayout.LayoutParams(w, h)
        lp.topMargin = (sh - w) / 2
        // In RTL the same offset goes to rightMargin so the view stays centred when layout is
        // mirrored.
        if (context is Activity && WindowHelper.isRtl(context)) {
            lp.rightMargin = (sw - h) / 2
        } else {
            lp.leftMargin = (sw - h) / 2
        }
        gifView.layoutParams = lp
        // 使用ImageLoader加载GIF
        ImageLoader.loadWithKey(gifView, url)
        return gifView
    }

    // 播放Gif动画（飞向目标View）
    fun play(context: Context, to: View, gifUrl: String, callback: (() -> Unit)? = null) {
        // A non-Activity context has no window to attach to, so nothing is shown and the callback
        // never runs.
        if (context !is Activity) return
        val gifView = createGifView(context, gifUrl)
        (context.window.decorView as? ViewGroup)?.addView(gifView)
        // 缩放并飞行
        val flyFunc: () -> Unit = {
            val fromXY = IntArray(2)
            val toXY = IntArray(2)
            gifView.getLocationInWindow(fromXY)
            to.getLocationInWindow(toXY)
            val fromP = PointF().apply {
                x = fromXY[0].toFloat()
                y = fromXY[1].toFloat()
            }
            val toP = PointF().apply {
                // Centres the GIF on the target's centre: target at x=100, width 40, GIF width 480
                // gives 100-240+20=-120.
                x = toXY[0].toFloat() - gifView.width / 2 + to.width / 2
                y = toXY[1].toFloat() - gifView.height / 2 + to.height / 2
            }
            val controlP = PointF().apply { x = toP.x; y = toP.y }
            val alphaStart = Pair(0f, Point(fromP.x.toInt(), fromP.y.toInt()))
            val alphaEnd = Pair(0f, Point(toP.x.toInt(), toP.y.toInt()))
            val anim = ValueAnimator.ofObject(PointBezierEvaluator(Point(controlP.x.toInt(), controlP.y.toInt())), alphaStart, alphaEnd)
            anim.addUpdateListener { va ->
                val p = (va.animatedValue as? Pair<*, *>)
                // The pair's first value is a fade amount; scale and alpha are set to 1 minus it,
                // so 0 keeps the view full size and opaque.
                val alpha = (p?.first as? Float) ?: 0f
                gifView.scaleX = 1 - alpha
                gifView.scaleY = 1 - alpha
                gifView.alpha = 1 - alpha
                // A value that is not a Pair of Point falls back to (0,0).
                val point = (va.animatedValue as? Pair<*, *>)?.second as? Point
                gifView.x = point?.x?.toFloat() ?: 0f
                gifView.y = point?.y?.toFloat() ?: 0f
            }
            anim.duration = 1000L
            anim.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}
                override fun onAnimationEnd(animation: Animator) {
                    // The callback runs before the GIF view is taken off the decor view.
                    callback?.invoke()
                    (context.window.decorView as? ViewGroup)?.removeView(gifView)
                }
                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}
            })
            anim.start()
        }
        // 缩放动画
        val scaleAnim = ValueAnimator.ofObject(FloatEvaluator(), 0.0f, 1.0f)
        scaleAnim.duration = 700L
        scaleAnim.interpolator = AccelerateInterpolator()
        scaleAnim.addUpdateListener { va ->
            var value = va.animatedValue as Float
            // Scale never drops below 0.3 while alpha follows the raw value, so at 0.1 the view is
            // 30% size but 10% opaque.
            if (value < 0.3f) value = 0.3f
            gifView.scaleY = value
            gifView.scaleX = value
            gifView.alpha = va.animatedValue as Float
        }
        scaleAnim.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {
                // The delay is posted through the target view, and flyFunc reads both views'
                // window positions only when it runs.
                to.postDelayed({ flyFunc() }, 300)
            }
            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })
        scaleAnim.start()
    }
}
