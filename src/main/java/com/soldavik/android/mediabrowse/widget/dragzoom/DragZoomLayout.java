/*
 * Hosts a child view that the user can drag downward to dismiss. A DragZoomHelper built in init
 * receives touch events and drives the inner DragCallback. As the child moves, the callback scales
 * it and fades the layout background. On release, it either hands the current transform to
 * setTransformAndExit or animates everything back to the captured start. Touch handling runs only
 * after setDragEnable(true). The state field is shared between the callback and requestLayout:
 * layout requests made during a drag or its restore animation are held and replayed when that
 * animation ends.
 */
package com.soldavik.android.mediabrowse.widget.dragzoom;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import viewtransition.ThumbnailZoomView;

/**
 * 自定义拖拽控件
 */
public class DragZoomLayout extends ThumbnailZoomView {
    public static final String TAG = "DragZoomLayout";
    //默认的触发退出比例
    public static final float DEFAULT_DISMISS_PERCENT = 0.12F;
    public static final int MAX_DRAG_DISTANCE = 1000;
    //拖拽 上下的动画时长
    public static final int ANIMATION_DURATION = 300;
    //默认上下拖拽 触发退出的 移动偏移量
    public float upDismissPercent = DEFAULT_DISMISS_PERCENT;
    /**
     * Fraction of the layout height the child must be dragged below its start for a release to
     * dismiss; onViewReleased compares dismissProgress against it.
     */
    public float downDismissPercent = DEFAULT_DISMISS_PERCENT;
    /**
     * Created in init; both touch entry points pass events to it.
     */
    public DragZoomHelper dragHelper;
    //是否允许 onInterceptTouchEvent 调用 dragHelper.shouldInterceptTouchEvent(ev)
    public boolean dragEnable = false;

    public OnDragListener dragListener;
    /**
     * 拖拽状态  静止/拖拽中/等待重新布局
     * 拖拽缩放中请求的布局 会延迟到拖拽结束回调 再进行
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface DragState {

        int IDLE = 0;
        int DRAGGING = 1;
        int LAYOUT_PENDING = 2;
    }

    /**
     * Set to DRAGGING by position changes and to LAYOUT_PENDING by requestLayout during a drag. It
     * returns to IDLE at the end of the restore animation or in the dismiss branch.
     */
    public int state = DragState.IDLE;

    public float density = 0F;

    /**
     * Reads the density from the metrics of the default display obtained through WindowManager.
     */
    public static float getDensity(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        manager.getDefaultDisplay().getMetrics(dm);
        return dm.density;
    }


    public DragZoomLayout(@NonNull Context context) {
        this(context, null);
    }

    public DragZoomLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragZoomLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Runs from the three-argument constructor, which the other two delegate to. The velocity
     * bounds scale with screen density: at density 3.0 the minimum is 3000 and the maximum 6000.
     * The background starts fully opaque at 0xff.
     */
    public final void init(Context context) {
        density = getDensity(context);
        dragHelper = DragZoomHelper.create(this, new DragCallback());
        float minVel = getResources().getDisplayMetrics().density * 1000;
        dragHelper.setMinVelocity(minVel);
        dragHelper.setMaxVelocity(minVel * 2);
        dragHelper.setSensitivity(context, 0.3f);
        setBackgroundAlpha(0xff);
    }
    /**
     * When true, onInterceptTouchEvent declines to start a drag; onTouchEvent does not check it.
     */
    public boolean settling = false;

    /**
     * Receives capture, movement and release callbacks from dragHelper and keeps the per-drag
     * values that link them.
     */
    public class DragCallback extends DragZoomHelper.Callback {

        // 拖放view 的初始 left 和top值 用于重置回到原点
        public int startLeft;
        public int startTop;
        public int startRight;
        /**
         * Drag-down progress from 0 up to DRAG_DISMISS_RATIO, computed in onViewPositionChanged.
         * On release it decides dismissal and sets the starting scale and alpha of the animations.
         */
        public float dismissProgress;
        public int startBottom;
        public float startX;
        public float startY;
        /**
         * Set on the first successful capture only. Nothing here clears it, so the start values
         * recorded then are the ones every later restore returns to.
         */
        public View capturedView;
        /**
         * Marks that the child moved since the last release, so a release without movement does
         * nothing.
         */
        public boolean dragged;
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // No capture while the inherited mode is anything but 0, nor in landscape orientation.
            if (mode != 0) return false;
            Context context = getContext();
            if (context.getResources().getConfiguration().orientation
                    == Configuration.ORIENTATION_LANDSCAPE) return false;
            // A touch the helper reports through isEdgeTouched for this pointer is not captured.
            boolean captureEnable = !dragHelper.isEdgeTouched(12, pointerId);
            if (captureEnable) {
                if (capturedView == null) {
                    capturedView = child;
                    startLeft = child.getLeft();
                    startTop = capturedView.getTop();
                    startRight = capturedView.getRight();
                    startBottom = capturedView.getBottom();
                    startX = capturedView.getX();
                    startY = capturedView.getY();
                }
            }
            return captureEnable;
        }

        /**
         * Caps the new left at the child's own width; smaller values pass unchanged. The vertical
         * clamp below does the same with top and height.
         */
        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            //水平方向边界控制
            return Math.min(child.getWidth(), left);
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            //竖直方向边界控制
            return Math.min(child.getHeight(), top);
        }

        /**
         * The helper is given the layout's full width and height as the drag ranges.
         */
        @Override
        public int getViewHorizontalDragRange(View child) {
            return getWidth();
        }

        @Override
        public int getViewVerticalDragRange(View child) {
            return getHeight();
        }

        /**
         * A release counts toward dismissal only when the child is below its starting Y. It then
         * dismisses if dismissProgress exceeds downDismissPercent, or if vertical velocity is
         * nonzero and dismissProgress exceeds DEFAULT_DISMISS_PERCENT. Example with
         * downDismissPercent 0.2: at progress 0.15, a release with zero velocity restores, while a
         * fling dismisses because 0.15 > 0.12.
         */
        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            super.onViewReleased(releasedChild, xvel, yvel);
            if (!dragged) return;
            dragged = false;
            boolean dismiss = false;
            float needExitPercent = downDismissPercent;
            if (releasedChild.getY() > startY) {
                dismiss = dismissProgress > needExitPercent;
                if (Math.abs(yvel) > 0) {
                    if (dismissProgress > DEFAULT_DISMISS_PERCENT) {
                        dismiss = true;
                    }
                }
            }

            // The exit starts from the values on screen. For example, progress 0.2 gives alpha
            // (int)(0.8 * 255) = 204 and scale 0.8.
            if (dismiss) {
                setTransformAndExit(releasedChild.getX(), releasedChild.getY(),
                        releasedChild.getLeft(), releasedChild.getTop(),
                        (int) ((1 - dismissProgress) * 0xff),
                        1 - dismissProgress);
                state = DragState.IDLE;
            } else {
                // Animates back every value the drag changed, over ANIMATION_DURATION: X/Y plus
                // the layout bounds, background alpha up to 0xff, and scale from 1 -
                // dismissProgress up to 1.
                int alpha = (int) ((1 - dismissProgress) * 0xff);

                //还原位置
                AnimatorSet set = new AnimatorSet();
                ObjectAnimator restoreX = ObjectAnimator.ofFloat(releasedChild, "X",
                        releasedChild.getX(), startX);
                ObjectAnimator restoreY = ObjectAnimator.ofFloat(releasedChild, "Y",
                        releasedChild.getY(), startY);

                ObjectAnimator restoreLeft = ObjectAnimator.ofInt(releasedChild, "left",
                        releasedChild.getLeft(), startLeft);
                ObjectAnimator restoreRight = ObjectAnimator.ofInt(releasedChild, "right",
                        releasedChild.getRight(), startRight);
                ObjectAnimator restoreTop = ObjectAnimator.ofInt(releasedChild, "top",
                        releasedChild.getTop(), startTop);
                ObjectAnimator restoreBottom = ObjectAnimator.ofInt(releasedChild, "bottom",
                        releasedChild.getBottom(), startBottom);
                // ObjectAnimator drives this property through the layout's setBackgroundAlpha
                // setter, found by name.
                ObjectAnimator bgAnim = ObjectAnimator.ofInt(DragZoomLayout.this, "backgroundAlpha",
                        alpha, 0xff);
                ObjectAnimator animScalex = ObjectAnimator.ofFloat(releasedChild, "ScaleX",
                        1 - dismissProgress, 1);

                ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(releasedChild, "ScaleY",
                        1 - dismissProgress, 1);
                set.playTogether(restoreX, restoreY,
                        restoreLeft, restoreRight, restoreTop, restoreBottom,
                        bgAnim,
                        animScalex, scaleYAnim
                );
                set.setDuration(ANIMATION_DURATION);
                set.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // 先回到静止状态，延迟的布局请求才会真正执行
                        boolean layoutPending = state == DragState.LAYOUT_PENDING;
                        state = DragState.IDLE;
                        if (layoutPending) {
                            requestLayout();
                        }
                        // onDragEnd fires only on this restore path; the dismiss branch does not
                        // call it.
                        if (dragListener != null) dragListener.onDragEnd();
                    }
                });
                set.start();
            }
        }

        /**
         * Progress is the child's Y over the layout height, capped at DRAG_DISMISS_RATIO, and zero
         * when Y is not positive. With height 1500, Y 300 gives 0.2, alpha 204 and scale 0.8. Y
         * 1200 gives 0.8, which is capped to 0.6, giving alpha 102 and scale 0.4.
         */
        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            //拖动过程中回调  在这里实现拖动过程中的缩放 与背景透明度的动态过度
            dragged = true;
            // A pending layout request is not overwritten by DRAGGING, so it still runs when the
            // restore ends.
            if (state != DragState.LAYOUT_PENDING) state = DragState.DRAGGING;
            // state is never IDLE after the line above, so this check always passes and
            // onDragStart fires on every position change, not once per drag.
            if (state != DragState.IDLE && dragListener != null) dragListener.onDragStart();
            if (changedView.getY() > 0) {
                dismissProgress = Math.abs(changedView.getY()) / getHeight();
                dismissProgress = dismissProgress > DRAG_DISMISS_RATIO ? DRAG_DISMISS_RATIO : dismissProgress;
            } else {
                dismissProgress = 0;
            }

            int alpha = (int) ((1 - dismissProgress) * 0xff);
            setBackgroundAlpha(alpha);

            changedView.setScaleX(1 - dismissProgress);
            changedView.setScaleY(1 - dismissProgress);

            // The moves dx and dy, multiplied by the helper's scale factors and truncated to int,
            // are subtracted from the current translation. With dx 10 and a horizontal scale of
            // 0.5, translationX drops by 5.
            float horizontalScale = dragHelper.getHorizontalScale();
            float verticalScale = dragHelper.getVerticalScale();

            changedView.setTranslationX(changedView.getTranslationX()
                    - (int) (dx * horizontalScale));
            changedView.setTranslationY(changedView.getTranslationY()
                    - (int) (dy * verticalScale));
        }

        @Override
        public void onViewDragStateChanged(int state) {
            super.onViewDragStateChanged(state);
        }

        /**
         * Returns true unconditionally; dragging is switched on and off by dragEnable in the touch
         * handlers instead.
         */
        @Override
        public boolean isDragEnabled() {
            return true;
        }
    }


    public void setDragEnable(boolean enable) {
        dragEnable = enable;
    }

    /**
     * Any exception from the helper is swallowed and treated as not intercepting.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!dragEnable || settling) return false;
        try {
            return dragHelper.shouldInterceptTouchEvent(ev);
        } catch (Exception ignore) {
        }
        return false;
    }

    /**
     * Consumes every event while dragEnable is set, so the helper sees the whole gesture; an
     * exception from the helper leaves the event unconsumed.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragEnable) return false;
        try {
            dragHelper.processTouchEvent(ev);
            return true;
        } catch (Exception ignore) {
            return false;
        }
    }

    /**
     * Only an IDLE layout passes the request on. Otherwise the request is recorded as
     * LAYOUT_PENDING and replayed by the restore animation's end listener.
     */
    @Override
    public void requestLayout() {
        if (state == DragState.IDLE) {
            super.requestLayout();
        } else {
            state = DragState.LAYOUT_PENDING;
        }
    }

    public void setUpDismissPercent(float upDismissPercent) {
        this.upDismissPercent = upDismissPercent;
    }

    public void setDownDismissPercent(float downDismissPercent) {
        this.downDismissPercent = downDismissPercent;
    }

    public void setOnDragListener(OnDragListener listener) {
        dragListener = listener;
    }

    /**
     * Upper bound for dismissProgress, so while dragging the child's scale never goes below 0.4
     * and the background alpha never below 102.
     */
    public static final float DRAG_DISMISS_RATIO = 0.6F;

    /**
     * Both callbacks run from DragCallback: onDragStart from position changes, onDragEnd after the
     * restore animation.
     */
    public interface OnDragListener {

        void onDragStart();

        void onDragEnd();
    }

}
