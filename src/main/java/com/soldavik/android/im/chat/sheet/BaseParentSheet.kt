/*
 * Stacks sheet views inside one full-size container with id bottom_sheet, added to the activity's
 * content view, where the last child is the top sheet. show or showAtBack attaches a sheet, runs
 * the enter animation, notifies show listeners and observes the lifecycle. finishDismiss reverses
 * this, passes back-key focus to the new top sheet and removes the container once it is empty.
 * Back presses reach the top sheet through its key listener or handleBackPress, and outside taps
 * dismiss it when cancelable.
 */
package com.soldavik.android.im.chat.sheet

import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.widget.FrameLayout
import androidx.annotation.CallSuper
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.permission.ViewRemover
import app.util.ContextUtils
import com.soldavik.android.R
import kotlin.jvm.JvmStatic

/**
 * description 弹窗基类
 */
abstract class BaseParentSheet(var mActivity: Activity) : FrameLayout(mActivity), DefaultLifecycleObserver {
    companion object {

        /**
         * With isAdd false it returns null when no container exists, so read-only lookups never
         * create one.
         */
        fun getOrCreateSheetLayout(activity: Activity, isAdd: Boolean = true): ViewGroup? {
            val rootView = activity.findViewById<View>(android.R.id.content) as ViewGroup
            var rootSheetLayout = rootView.findViewById<FrameLayout>(R.id.bottom_sheet)
            if (rootSheetLayout == null && isAdd) {
                rootSheetLayout = FrameLayout(activity)
                rootSheetLayout.layoutParams = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                rootSheetLayout.id = R.id.bottom_sheet
                rootView.addView(rootSheetLayout)
            }
            return rootSheetLayout
        }


        /**
         * 父容器中最上层的 子view
         */
        fun <T : View> getTopChild(activity: Activity): T? {
            // addView appends, so the last index is the topmost sheet: with three children this
            // returns getChildAt(2), and an absent or empty container gives null.
            val rootSheetLayout = getOrCreateSheetLayout(activity, false)
            val count = rootSheetLayout?.childCount ?: 0
            return if (count > 0) {
                rootSheetLayout?.getChildAt(count - 1) as T
            } else null
        }

        fun dismissAll(activity: Activity, animate: Boolean) {
            val allSheets = getAllSheets<BaseParentSheet>(activity)
            // Only index 0, the back-most sheet, may animate: with three sheets and animate true,
            // the first slides out while the other two finish at once. The copied list keeps their
            // removal from disturbing the loop.
            allSheets.forEachIndexed { index, baseParentSheet ->
                baseParentSheet.dismissSheet(index == 0 && animate, null)
            }
        }

        fun <T : View?> findSheetViewById(activity: Activity, id: Int): T? {
            val rootSheetLayout = getOrCreateSheetLayout(activity, false)
            return rootSheetLayout?.findViewById(id)
        }

        @JvmStatic
        fun handleBackPress(activity: Activity, animate: Boolean): Boolean {
            val topSheet = getTopChild<BaseParentSheet>(activity)
            // The event is consumed whenever the top sheet is not yet dismissing and intercepts
            // back, even if it cannot be cancelled; false lets the caller run its default back
            // handling.
            if (topSheet != null && !topSheet.isDismiss && topSheet.interceptKeycodeBack) {
                if (topSheet.isCancelable) {
                    topSheet.dismissSheet(animate, null)
                }
                return true
            }
            return false
        }

        /**
         * 父容器中所有的  子view
         */
        fun <T : View?> getAllSheets(activity: Activity): List<T> {
            val rootSheetLayout = getOrCreateSheetLayout(activity, false)
            val sheets: MutableList<T> = ArrayList()
            if (rootSheetLayout == null) return sheets
            for (i in 0 until rootSheetLayout.childCount) {
                sheets.add(rootSheetLayout.getChildAt(i) as T)
            }
            return sheets
        }
    }


    /**
     * Found in init by the ids dim_view and layout_sheet_dialog, and null if the inflated layout
     * lacks them.
     */
    var mDimView: View? = null
    var mSheetDialog: View? = null
    var isCancelable = true
    /**
     * Set by the exit animation listener; while true, BaseBottomSheet ignores another animated
     * dismissal and onTouchEvent declines taps.
     */
    var animationPerforming = false
    abstract fun playEnterAnimation()
    abstract fun dismissSheet(animate: Boolean, listener: Animation.AnimationListener?)
    abstract fun getLayoutResId(): Int
    private var showListeners: ArrayList<ShowListener>? = null
    private var dismissListeners: ArrayList<DismissListener>? = null

    /**
     * 是否显示过  true 只能说明支持显示过 ，并不代表此刻是显示的
     */
    var isAdded = false
    var interceptKeycodeBack = true

    /**
     * Set by dismissSheet and not reset by show; handleBackPress passes over a sheet once it is
     * set.
     */
    var isDismiss = false


    /**
     * Runs in the base constructor, so getLayoutResId is called before any subclass property
     * initializer and must not depend on those properties.
     */
    init {
        val layoutResId = getLayoutResId()
        LayoutInflater.from(mActivity).inflate(layoutResId, this)
        mDimView = findViewById(R.id.dim_view)
        mSheetDialog = findViewById(R.id.layout_sheet_dialog)
    }

    fun notifyDismissStart() {
        dismissListeners?.forEach { listener ->
            listener.onDismissStart()
        }
    }

    fun removeDismissListener(dismissListener: DismissListener) {
        dismissListeners?.remove(dismissListener)
    }

    /**
     * The container is fetched before this view is removed, so it can still be removed after the
     * last sheet goes; otherwise the new top sheet regains the back-key listener.
     */
    open fun finishDismiss() {
        val rootSheetLayout = getOrCreateSheetLayout(mActivity, false)
        isAdded = false
        notifyDismiss()
        ViewRemover.removeSelf(this)
        val topSheet = getTopChild<BaseParentSheet>(mActivity)
        if (topSheet != null) {
            topSheet.enableKeyListener()
        } else {
            ViewRemover.removeSelf(rootSheetLayout)
        }
        unregisterLifecycle()
    }


    open fun show(): Boolean {
        // False only when ContextUtils rejects the context; an already added sheet returns true
        // without repeating anything.
        if (ContextUtils.isInvalid(context))
            return false

        if (!isAdded) {
            attachToActivity()
            playEnterAnimation()
            isAdded = true
            notifyShow()
            registerLifecycle()
            onShown()
        }
        return true
    }

    open fun onShown() {}

    /**
     * Index 0 puts the sheet beneath every open sheet; unlike show, it neither checks the context
     * nor calls onShown.
     */
    open fun showAtBack(): Boolean {
        if (!isAdded) {
            attachAt(0)
            playEnterAnimation()
            isAdded = true
            notifyShow()
            registerLifecycle()
        }
        return true
    }

    /**
     * 是否显示中
     */
    open val isShowing: Boolean
        get() = visibility == VISIBLE

    // 点击外侧是否拦截 事件
    open fun shouldIgnoreOutsideTouch(): Boolean {
        return false
    }


    open val anchorView: View?
        get() = null


    fun removeShowListener(showListener: ShowListener) {
        showListeners?.remove(showListener)
    }

    fun addShowListener(showListener: ShowListener) {
        if (showListeners == null)
            showListeners = ArrayList()
        if (showListeners != null && !showListeners!!.contains(showListener))
            showListeners!!.add(showListener)
    }

    // Named as written; View has a hidden onActivityResult of this shape, so this one overrides it.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {}

    @CallSuper
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val rootSheetLayout = getOrCreateSheetLayout(mActivity)
        val count = rootSheetLayout?.childCount ?: 0
        if (count > 0) {
            // Only the topmost sheet takes the back-key listener, posted so focus is requested
            // after this attach callback returns.
            if (rootSheetLayout?.getChildAt(count - 1) == this) {
                post { enableKeyListener() }
            }
        }
    }


    inner class BackKeyListener : OnKeyListener {
        override fun onKey(v: View, keyCode: Int, event: KeyEvent): Boolean {
            // Acts on ACTION_UP alone, since ACTION_DOWN returns false; the up event is consumed
            // even when the sheet is not cancelable.
            if (interceptKeycodeBack && keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
                if (isCancelable) {
                    dismissOnBack()
                }
                return true
            }
            return false
        }
    }

    fun dismissOnBack() {
        dismissSheet(true, null)
    }

    fun addDismissListener(dismissListener: DismissListener) {
        if (dismissListeners == null)
            dismissListeners = ArrayList()
        if (dismissListeners != null && !dismissListeners!!.contains(dismissListener)
        ) dismissListeners!!.add(dismissListener)
    }

    fun enableKeyListener() {
        // Focusable in touch mode lets requestFocus succeed so key events reach this view; each
        // call installs a fresh listener in place of the last.
        isFocusableInTouchMode = true
        requestFocus()
        setOnKeyListener(BackKeyListener())
    }


    fun notifyShow() {
        showListeners?.forEach { listener ->
            listener.onShow()
        }
    }

    fun attachToActivity() {
        val rootSheetLayout = getOrCreateSheetLayout(mActivity)
        rootSheetLayout?.addView(
            this, FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        )
    }

    fun attachAt(index: Int) {
        val rootSheetLayout = getOrCreateSheetLayout(mActivity)
        rootSheetLayout?.addView(
            this, index, FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        )
    }


    fun notifyDismiss() {
        // A copy is walked, so a listener may remove itself while notified.
        dismissListeners?.toList()?.forEach { listener ->
            listener.dismiss()
        }

    }


    override fun onCreate(owner: LifecycleOwner) {

    }

    override fun onStart(owner: LifecycleOwner) {

    }

    override fun onResume(owner: LifecycleOwner) {

    }

    override fun onPause(owner: LifecycleOwner) {
    }

    override fun onDestroy(owner: LifecycleOwner) {
    }

    override fun onStop(owner: LifecycleOwner) {
    }


    /**
     * 绑定生命周期
     */
    fun registerLifecycle() {
        if (mActivity is AppCompatActivity) {
            (mActivity as AppCompatActivity).lifecycle?.addObserver(this)
        }
    }

    /**
     * 解除绑定生命周期
     */
    fun unregisterLifecycle() {
        if (mActivity is AppCompatActivity) {
            (mActivity as AppCompatActivity).lifecycle?.removeObserver(this)
        }
    }


    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (isCancelable) {
            parent?.requestDisallowInterceptTouchEvent(true)
            if (event.action == MotionEvent.ACTION_DOWN) {
                // Returning false on ACTION_DOWN during an animation declines the whole gesture,
                // so its later events do not arrive here.
                if (animationPerforming) return false
                val rect = Rect()
                val x = event.rawX.toInt()
                val y = event.rawY.toInt()
                // A null dialog leaves the Rect at 0,0,0,0, and contains is false for an empty
                // rect, so every tap then counts as outside.
                mSheetDialog?.getGlobalVisibleRect(rect)
                if (!rect.contains(x, y) && !shouldIgnoreOutsideTouch()) {
                    dismissSheet(true, null)
                }
            }
        }
        // Always consumed, so touches never fall through to views beneath the sheet, even when it
        // is not cancelable.
        return true
    }


    interface ShowListener {
        fun onShow()
    }

    /**
     * onDismissStart comes from notifyDismissStart, which BaseBottomSheet calls as an animated
     * dismissal begins; dismiss comes from finishDismiss on teardown.
     */
    interface DismissListener {
        fun onDismissStart()
        fun dismiss()
    }
}
