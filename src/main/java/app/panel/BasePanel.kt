/*
 * Abstract panel view that a subclass names with a key and sizes with a height, shown and hidden
 * with an optional alpha fade. show and hide each record the requested visibility in panelState
 * before any animation starts. The fade-out listener reads that field, so a panel shown again
 * during a slow fade-out stays visible. Each visibility change also resets the layout params to
 * full width and the subclass height.
 */
package app.panel

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import com.soldavik.android.R
import logging.Logger

abstract class BasePanel : FrameLayout {
    /**
     * Last visibility asked for by show or hide, View.VISIBLE or View.GONE; the initial 0 equals
     * View.VISIBLE.
     */
    private var panelState = 0;

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    )

    abstract fun getPanelKey(): String
    abstract fun getPanelHeight(): Int
    open fun show(animator: Boolean) {
        Logger.i("KeyboardHelper", "Panel show--key=" + this.getPanelKey())
        // Cancels any fade still running before the new state applies.
        this.clearAnimation()

        this.panelState = View.VISIBLE
        this.setVisibility(View.VISIBLE)

        if (animator) {
            val ani = AnimationUtils.loadAnimation(getContext(), R.anim.xlvs_hy_alpha_in);
            // The 200 ms fade-in overrides whatever duration the animation resource declares.
            ani.setDuration(200);
            this.startAnimation(ani);
        }
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        // Layout params are null until the panel has a parent, so resizing is skipped then.
        // Otherwise every show or hide reapplies MATCH_PARENT width and getPanelHeight, so a
        // height that changed while hidden is picked up.
        if (this.getLayoutParams() != null) {
            this.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT
            this.getLayoutParams().height = this.getPanelHeight()
            this.requestLayout()
        }
    }


    open fun hide(animator: Boolean) {
        Logger.i("KeyboardHelper", "Panel hide--key=" + this.getPanelKey())
        this.clearAnimation()

        // Set before the animation starts, so onAnimationEnd can tell whether a later show
        // overrode this hide.
        this.panelState = View.GONE

        if (animator) {
            val ani = AnimationUtils.loadAnimation(getContext(), R.anim.xlvs_hy_alpha_out);
            ani.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {}

                override fun onAnimationRepeat(animation: Animation?) {}

                override fun onAnimationEnd(animation: Animation?) {
                    // a later show() may have changed the state while the animation was running
                    if (this@BasePanel.panelState == View.GONE) {
                        this@BasePanel.setVisibility(View.GONE)
                    }

                    Logger.i("KeyboardHelper", "Emoji Panel real hide")
                }
            })
            // The fade-out lasts 1000 ms, five times the fade-in, and the view keeps its space
            // until it ends.
            ani.setDuration(1000);
            this.startAnimation(ani);
        } else {
            // Without animation the view goes GONE at once, with no state check needed.
            this.setVisibility(View.GONE);
        }
    }

    companion object {
        const val IMAGE_PANEL_KEY: String = "panel_image"
        const val VOICE_PANEL_KEY: String = "panel_voice"
        const val EMOJI_PANEL_KEY: String = "panel_emoji"
    }
}
