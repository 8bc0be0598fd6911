/*
 * Keeps a chat screen's bottom panels and the soft keyboard in step by moving the end offset of
 * one ConstraintLayout guideline, so views constrained to it rise and fall with the keyboard or
 * the chosen panel. While the keyboard animates, the window inset callbacks move the guideline
 * frame by frame and save the measured keyboard height to shared preferences. When an animation
 * ends they settle the offset. A panel switch instead runs a ValueAnimator toward the panel
 * height. The isLockPanel flag stops keyboard animations from moving the guideline during a panel
 * switch. attachActivity must run before insets arrive or any keyboard call is made, because those
 * paths read the lateinit activity.
 */
package com.soldavik.android.im.chat.keyboard

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.core.graphics.Insets
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsAnimationCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import app.panel.BasePanel
import app.time.WindowHelper
import app.time.dpToPx
import app.time.scrollToLastItem
import logging.Logger

/**
 * 面板和键盘的联动。
 */
class KeyboardHelper {

    /**
     * Set only by attachActivity; reading it earlier throws.
     */
    private lateinit var activity: AppCompatActivity
    private var panelLayout: ViewGroup? = null
    /**
     * Non-null exactly while a panel is shown; isPanelShowing reads it, and hideCurrentPanel is
     * the only place that clears it.
     */
    private var currentPanel: BasePanel? = null
    private var recyclerView: RecyclerView? = null
    private var editText: EditText? = null
    private var guideline: Guideline? = null
    private var currentAnimator: Animator? = null
    /**
     * Keyed by getPanelKey, so adding a second panel with the same key replaces the first.
     */
    private val panels: HashMap<String, BasePanel> = HashMap()
    /**
     * Written on every inset pass, and forced false on resume when no panel is open.
     */
    private var isKeyboardVisible = false
    /**
     * Set by switchPanel and cleared by resetPanel or when the keyboard finishes appearing; while
     * set, onProgress leaves the guideline alone and onStart lets the panel animator keep running.
     */
    private var isLockPanel = false

    private val lifecycleObserver = object : LifecycleEventObserver {
        override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
            when (event) {
                Lifecycle.Event.ON_DESTROY -> {
                    activity.lifecycle.removeObserver(this)
                }

                Lifecycle.Event.ON_RESUME -> {
                    // On resume with no panel open, the keyboard is assumed gone, so resetPanel
                    // brings the guideline back to zero.
                    if (!isPanelShowing()) {
                        isKeyboardVisible = false
                        resetPanel()
                    }
                }

                else -> {}
            }
        }
    }
    private val insetsCallback = InsetsCallback()

    /**
     * DISPATCH_MODE_STOP keeps the inset animation callbacks from reaching the root view's
     * children.
     */
    private inner class InsetsCallback : WindowInsetsAnimationCompat.Callback(
        WindowInsetsAnimationCompat.Callback.DISPATCH_MODE_STOP
    ), OnApplyWindowInsetsListener {
        override fun onApplyWindowInsets(
            v: View,
            windowInsets: WindowInsetsCompat
        ): WindowInsetsCompat {
            val barsInsets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())

            if (v != null) {
                // The root view must carry margin layout params, otherwise this cast throws; the
                // left, bottom and right bars become margins, while the top inset is only stored
                // in lastHeight.
                val mlpLayout = v.layoutParams as ViewGroup.MarginLayoutParams
                lastHeight = barsInsets.top
                mlpLayout.leftMargin = barsInsets.left
                mlpLayout.bottomMargin = barsInsets.bottom
                mlpLayout.rightMargin = barsInsets.right
                v.layoutParams = mlpLayout
            }

            val isKeyboardVisible = windowInsets.isVisible(WindowInsetsCompat.Type.ime())
            Logger.d(
                TAG,
                "onApplyWindowInsets--imeVisible=${isKeyboardVisible}," +
                        "isLockPanel=${isLockPanel},isPanelShowing=${isPanelShowing()}"
            )
            if (isKeyboardVisible) {
                val imeInsets = windowInsets.getInsets(WindowInsetsCompat.Type.ime())
                // Removing the bar insets leaves only the keyboard, clamped at zero: an IME bottom
                // of 900 over a 120 navigation bar gives 780, and a top of 0 minus a 60 status bar
                // clamps to 0, so imeHeight is 780.
                val keyboardInsets = Insets.max(Insets.subtract(imeInsets, barsInsets), Insets.NONE)
                val imeHeight = keyboardInsets.bottom - keyboardInsets.top
                if (imeHeight > 0) {
                    // The height is written only when it changed, so repeated passes with the same
                    // keyboard don't rewrite preferences; the shared field also updates, so later
                    // panel sizing uses it.
                    if (getSoftInputHeightOrDefault() != imeHeight) {
                        saveSoftInputHeight(activity, imeHeight)
                        softInputHeight = imeHeight
                    }
                }
                // With a panel open as the keyboard appears, the guideline moves to the keyboard
                // height.
                if (isPanelShowing()) {
                    animatePanelTo(getSoftInputHeightOrDefault())
                }
            }
            this@KeyboardHelper.isKeyboardVisible = isKeyboardVisible
            // Returning CONSUMED stops these insets from reaching child views, since the margins
            // above already absorb the bars.
            return WindowInsetsCompat.CONSUMED
        }

        override fun onProgress(
            insets: WindowInsetsCompat,
            runningAnimations: MutableList<WindowInsetsAnimationCompat>
        ): WindowInsetsCompat {
            // During a panel switch the keyboard sliding away must not drag the guideline below
            // the panel being opened.
            if (isLockPanel) return insets
            val imeInsets = insets.getInsets(WindowInsetsCompat.Type.ime())
            val barsInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            val imeHeight =
                Insets.max(Insets.subtract(imeInsets, barsInsets), Insets.NONE).let { it.bottom - it.top }
            val isKeyboardVisible = insets.isVisible(WindowInsetsCompat.Type.ime())
            // Each frame follows the live keyboard height, so the guideline tracks the keyboard
            // exactly while unlocked.
            guideline?.setGuidelineEnd(imeHeight)
            guideline?.requestLayout()
            if (isKeyboardVisible) {
                recyclerView?.scrollToLastItem()
            }
            return insets
        }

        override fun onStart(
            animation: WindowInsetsAnimationCompat,
            bounds: WindowInsetsAnimationCompat.BoundsCompat
        ): WindowInsetsAnimationCompat.BoundsCompat {
            Logger.d(TAG, "onStart--isLockPanel=${isLockPanel}")
            // Stopping a running panel animator keeps it and the keyboard frames from setting the
            // guideline at the same time.
            if (!isLockPanel) {
                // 如果有panel动画，则停止
                cancelCurrentAnimator()
            }
            return super.onStart(animation, bounds)
        }

        override fun onPrepare(animation: WindowInsetsAnimationCompat) {
            Logger.d(TAG, "onPrepare--isLockPanel=${isLockPanel}")
            super.onPrepare(animation)
        }

        private fun isImeAnimation(animation: WindowInsetsAnimationCompat): Boolean {
            return animation.typeMask and WindowInsetsCompat.Type.ime() != 0
        }

        // isKeyboardVisible here is the outer field last set by onApplyWindowInsets, not the
        // animation's own state.
        override fun onEnd(animation: WindowInsetsAnimationCompat) {
            super.onEnd(animation)
            Logger.d(TAG, "onEnd--isIme=${isImeAnimation(animation)}--isKeyboardVisible=${isKeyboardVisible}")
            // 键盘和面板都已收起时，把底部位置归零
            if (isImeAnimation(animation)) {
                // The keyboard has come up over an open panel, so the lock is released and the
                // panel is hidden without delay.
                if (isKeyboardVisible) {
                    isLockPanel = false
                    hideCurrentPanel(false)
                } else if (!isPanelShowing()) {
                    guideline?.setGuidelineEnd(0)
                    guideline?.requestLayout()
                    recyclerView?.scrollToLastItem()
                }
            } else if (!(isPanelShowing() || isKeyboardVisible)) {
                guideline?.setGuidelineEnd(0)
                guideline?.requestLayout()
                recyclerView?.scrollToLastItem()
            }
        }
    }

    /**
     * The current panel is left as it is; only the layout reference and the key map are dropped.
     */
    fun clearPanels() {
        panelLayout = null
        panels.clear()
    }

    fun addPanel(panel: BasePanel): KeyboardHelper {
        panels[panel.getPanelKey()] = panel
        return this
    }

    fun resetPanel() {
        Logger.d(TAG, "resetPanel--isKeyboardVisible=${isKeyboardVisible}")
        isLockPanel = false
        // With the lock cleared, a visible keyboard's hide animation lowers the guideline through
        // onProgress, so the explicit animation to zero is only needed when no keyboard is up.
        hideCurrentPanel(true)
        hideSoftInput()
        if (!isKeyboardVisible) {
            animatePanelTo(0)
        }
    }

    fun consumeBackPressed(): Boolean {
        // Returning false leaves the back press to the system, which dismisses the keyboard.
        if (isKeyboardVisible) {
            return false
        }
        // A missing panel counts as height 0, so a zero-height panel never consumes the press.
        if (isPanelShowing() && currentPanel?.getPanelHeight() ?: 0 > 0) {
            resetPanel()
            return true
        }
        return false
    }


    /**
     * 切换某个面板，根据当前面板和键盘显示状态，做对应的切换动画。
     */
    fun switchPanel(panel: BasePanel) {
        Logger.d(TAG, "switchPanel--panel=${panel.getPanelKey()},panelLayoutHeight=${panelLayout?.height}")
        // 锁定键盘触发的动画
        isLockPanel = true
        // A different panel, or one not yet measured, replaces the current one and hides the
        // keyboard; the guideline then animates from its current offset to the new panel height.
        if (currentPanel != panel || panel.getPanelHeight() <= 0) {
            hideCurrentPanel(false)
            currentPanel = panel
            panel.show(true)
            if (isKeyboardVisible) {
                hideSoftInput()
            }
            animatePanelTo(panel.getPanelHeight())
        } else {
            // The same panel tapped again toggles: a visible keyboard is hidden with the panel
            // staying, otherwise the keyboard is requested.
            if (isKeyboardVisible) {
                hideSoftInput()
            } else {
                showSoftInput()
                animatePanelTo(panel.getPanelHeight())
            }
        }
    }

    fun switchPanelByKey(key: String) {
        // An unknown key does nothing.
        panels[key]?.let { switchPanel(it) }
    }

    fun hideCurrentPanel(needDelay: Boolean = false) {
        Logger.d(TAG, "hideCurrentPanel--currentPanel=${currentPanel?.getPanelKey()}")
        currentPanel?.hide(needDelay)
        currentPanel = null
    }

    fun isPanelShowing(): Boolean {
        return currentPanel != null
    }


    fun animatePanelTo(to: Int, callback: (() -> Unit)? = null) {
        // Without a guideline nothing happens, and the callback is not called.
        guideline?.let {
            cancelCurrentAnimator()
            // Starting from the current offset lets an interrupted animation continue smoothly;
            // going from 0 to 780 counts up through the frames.
            val lastBottom = (it.layoutParams as ConstraintLayout.LayoutParams).guideEnd
            // When already at the target no animation starts and the callback is not called.
            if (lastBottom != to) {
                val isUp = lastBottom < to
                val panelAnimator = ValueAnimator.ofInt(lastBottom, to).apply {
                    Logger.d(TAG, "panelAnimatorTo-isUp=${isUp},start=${lastBottom},to=$to")
                    addUpdateListener { animator ->
                        val distance = animator.animatedValue as Int
                        it.setGuidelineEnd(distance)
                        it.requestLayout()
                        // The list is kept scrolled to its end only while the bottom rises and
                        // would otherwise cover the last messages.
                        if (isUp) {
                            recyclerView?.scrollToLastItem()
                        }
                    }
                    addListener(object : AnimatorListenerAdapter() {
                        // Android also calls onAnimationEnd after cancel, so the callback runs
                        // when another animation interrupts this one.
                        override fun onAnimationEnd(animation: Animator) {
                            super.onAnimationEnd(animation)
                            callback?.invoke()
                        }
                    })
                    duration = 250
                }
                panelAnimator.start()
                // Kept so cancelCurrentAnimator and the keyboard's onStart can stop it.
                currentAnimator = panelAnimator
            }
        }
    }

    fun applyPanelHeight(height: Int) {
        panelLayout?.layoutParams?.height = height
        panelLayout?.requestLayout()
    }

    fun showSoftInput() {
        Logger.d(TAG, "showSoftInput--")
        // editText may be null here; it is passed on unchanged.
        WindowHelper.showKeyboard(activity, editText)
    }

    fun hideSoftInput() {
        Logger.d(TAG, "hideSoftInput--")
        WindowHelper.hideKeyboard(activity)
    }

    fun attachInsetsListener(rootView: View): KeyboardHelper {
        // One object serves as both the inset listener and the animation callback, sharing the
        // helper's state.
        ViewCompat.setOnApplyWindowInsetsListener(rootView, insetsCallback)
        ViewCompat.setWindowInsetsAnimationCallback(rootView, insetsCallback)
        return this
    }

    fun attachActivity(context: AppCompatActivity): KeyboardHelper {
        activity = context
        // The saved height is loaded into the shared field before any panel is sized.
        softInputHeight = getSavedSoftInputHeight(context)
        context.lifecycle.addObserver(lifecycleObserver)
        return this
    }

    fun setEditText(editText: EditText?): KeyboardHelper {
        this.editText = editText
        return this
    }

    fun setRecyclerView(recyclerView: RecyclerView): KeyboardHelper {
        this.recyclerView = recyclerView
        return this
    }

    fun setPanelLayout(panelLayout: ViewGroup?): KeyboardHelper {
        this.panelLayout = panelLayout
        // The panel is sized at once to the known keyboard height, or to the default when none was
        // measured yet.
        applyPanelHeight(getSoftInputHeightOrDefault())
        return this
    }

    fun setGuideline(guideline: Guideline?): KeyboardHelper {
        this.guideline = guideline
        return this
    }

    fun cancelCurrentAnimator() {
        Logger.d(TAG, "cancelCurrentAnimator--")
        currentAnimator?.cancel()
        currentAnimator = null
    }

    fun getSavedSoftInputHeight(context: Context): Int {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
            .getInt(KEY_SOFT_HEIGHT, 0)
    }

    fun saveSoftInputHeight(context: Context, height: Int) {
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit()
            .putInt(KEY_SOFT_HEIGHT, height)
            .apply()
    }

    companion object {
        const val TAG = "KeyboardHelper"
        private const val PREF_NAME = "IM_COMMON_SP"
        private const val LONG_DELAY = 1000L
        private const val SHORT_DELAY = 200L
        private const val KEY_SOFT_HEIGHT = "SP_SOFT_HEIGHT"
        /**
         * Lives in the companion, so every helper in the process shares one measured height.
         */
        private var softInputHeight = 0
        fun getSoftInputHeightOrDefault(): Int {
            // 0 falls back to 255dp, so a panel opened before any keyboard measurement still gets
            // a usable height.
            return if (softInputHeight == 0) dpToPx(255) else softInputHeight
        }

        /**
         * Holds the top system bar inset from the latest inset pass, shared by all instances.
         */
        var lastHeight = 0
    }
}
