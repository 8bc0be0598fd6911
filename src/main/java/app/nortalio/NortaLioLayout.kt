/*
 * A full-screen dimmed overlay shown while recording voice. It has a bar that widens over time and
 * a delete icon the finger can slide onto. show attaches it to the activity's content view and
 * starts a 50 ms loop that widens the bar. onLayout stores the delete icon's screen position, and
 * onGestureMove compares raw touch coordinates against it to mark the icon selected and switch the
 * tip text. dismiss stops the loop and removes the view, but keeps it on screen for at least
 * MIN_SHOW_TIME ms after show.
 */
package app.nortalio

import android.app.Activity
import android.content.Context
import android.os.SystemClock
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.constraintlayout.widget.ConstraintLayout
import app.permission.ScreenUtils
import app.time.dpToPx
import app.time.removeSelf
import app.ui.binding2.NortaLioBinding
import com.soldavik.android.R
import kotlin.math.min
import logging.Logger

/**
 * 录音提示，遮罩效果
 */
class NortaLioLayout : ConstraintLayout {
    /**
     * Holds the delete icon's x and y on screen. onLayout fills it and onGestureMove reads it.
     */
    private val location = IntArray(2)

    /**
     * The number of ms since show was called. It only has meaning after show has set
     * showStartTime.
     */
    private val showTime get() = SystemClock.elapsedRealtime() - showStartTime

    private var maxAnimaWidth = 0
    private var showStartTime = 0L

    private var binding: NortaLioBinding? = null

    val isAnimaSelected: Boolean
        get() = binding?.ivVoiceDelete?.isSelected?:false

    /**
     * The bar grows linearly over ANIMA_DURATION. At 20000 ms, progress is 0.5, so the width sits
     * halfway between MIN_ANIMA_WIDTH and maxAnimaWidth. From 40000 ms on, min holds it at
     * maxAnimaWidth. The runnable reposts itself until dismiss removes it.
     */
    private val animaUpdater:Runnable  = object : Runnable {
        override fun run() {
            val animaProgress = showTime.toFloat() / ANIMA_DURATION
            val newWidth = (MIN_ANIMA_WIDTH + (maxAnimaWidth - MIN_ANIMA_WIDTH) * animaProgress).toInt()

            val finalWidth = min(maxAnimaWidth, newWidth)
            binding?.ivVoiceAnimaUpBg?.layoutParams?.width = finalWidth
            binding?.ivVoiceAnimaUpBg?.requestLayout()
            Logger.log(TAG, "updateVoiceAnimaWidth--width=${finalWidth}")

            // Because of the ?. call, no further frame is posted when the view has no handler.
            handler?.postDelayed(this, ANIMA_FRAME_DELAY)
        }
    }
    constructor(context: Context) : super(context){
        init(context)
    }
    constructor(context: Context, attrs:AttributeSet?) : super(context, attrs){
        init(context)
    }
    constructor(context: Context, attrs:AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr){
        init(context)
    }

    fun show(activity : Activity) {
        showStartTime = SystemClock.elapsedRealtime()
        val decorView = activity.findViewById<ViewGroup>(Window.ID_ANDROID_CONTENT)
        // The overlay is added on top of the activity's content with a size of MATCH_PARENT in
        // both directions.
        decorView.addView(this, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        handler?.postDelayed(animaUpdater, ANIMA_FRAME_DELAY)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        // The position is refreshed on every layout pass, so it follows the icon whenever the icon
        // moves.
        binding?.ivVoiceDelete?.getLocationOnScreen(location)
    }

    fun dismiss() {
        // For example, dismissing at 300 ms delays removal by 500 ms, while dismissing at 900 ms
        // removes the view at once.
        val remainingTime = showTime
        if (remainingTime >= MIN_SHOW_TIME) {
            removeSelf()
        } else {
            postDelayed({
                removeSelf()
            }, MIN_SHOW_TIME - remainingTime)
        }
        // The frame loop stops right away, even when removal is delayed, so the bar stops growing
        // during that wait.
        handler?.removeCallbacks(animaUpdater)
    }

    fun onGestureMove(view: View, event: MotionEvent) {
        binding?.ivVoiceDelete?.let {
            val left = location[0]
            val top = location[1]
            val right = left + it.width
            val bottom = top + it.height
            // Both ranges include their edges. Raw screen coordinates are used so they match
            // getLocationOnScreen.
            val isMoveToDelete = event.rawY.toInt() in top..bottom && event.rawX.toInt() in left..right
            Logger.log("KeyboardHelper", "onGestureMove--isMoveToDelete=${isMoveToDelete},left=${left},top=${top},right=${right},bottom=${bottom},x=${event.rawX},y=${event.rawY}")
            it.isSelected = isMoveToDelete
            if(isMoveToDelete){
                binding?.tvTips?.text = context.getString(R.string.lago_im_release_to_cancel)
            }else{
                binding?.tvTips?.text = context.getString(R.string.lago_im_release_to_send)
            }
        }
    }

    private fun init(context: Context){
        binding =  NortaLioBinding.inflate(LayoutInflater.from(context), this)
        // The bar can grow up to the screen width minus 51 dp on each side.
        maxAnimaWidth = ScreenUtils.getScreenWidth(context) - (51.dpToPx() * 2)
        Logger.log(TAG,"mMaxAnimaWidth=${maxAnimaWidth},minAnimaWidth=${MIN_ANIMA_WIDTH}")
        setBackgroundResource(R.color.black_opacity_60)
        // consume clicks so they don't reach the views underneath
        setOnClickListener { }
    }

    companion object {
        /**
         * The shortest time, in ms, that the overlay stays visible, which dismiss enforces.
         */
        private const val MIN_SHOW_TIME = 800

        /**
         * Converted from dp to px once, when the companion object is initialized, and not for each
         * instance.
         */
        private val MIN_ANIMA_WIDTH = 153.dpToPx()

        private const val ANIMA_FRAME_DELAY = 50L

        private const val ANIMA_DURATION = 40000

        private const val TAG = "NortaLioLayout"
    }
}
