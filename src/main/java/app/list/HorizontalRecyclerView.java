/*
 * RecyclerView that, while interception is enabled, controls whether its parent may take over
 * touch streams. It claims the gesture on touch-down and keeps it while the motion stays within
 * the touch slop or is clearly horizontal, otherwise handing it back to the parent. With
 * interception disabled it releases the parent on every intercept pass. Its own interception
 * decision is always left to RecyclerView.
 */
package app.list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewParent;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import logging.Logger;

public class HorizontalRecyclerView extends RecyclerView {
    public final static String TAG = "HorizontalRecyclerView";

    public float downX = 0;
    public float downY = 0;

    public int touchSlop;
    public boolean interceptEnabled = false;

    public HorizontalRecyclerView(Context context) {
        super(context);
        initTouchSlop2(context);
    }

    public HorizontalRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initTouchSlop2(context);
    }

    public HorizontalRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initTouchSlop2(context);
    }

    public final void initTouchSlop2(Context context) {
        // Scaled touch slop: the distance in pixels a finger may move before it counts as a
        // scroll. Every constructor sets it.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        Logger.log(TAG, "initTouchSlop() mTouchSlop=" + touchSlop);
    }


    /**
     * 左右滑动 判断是否需要拦截
     *
     * @param ev 触摸点坐标
     * @return 是否拦截事件
     */
    @Override
    public boolean onInterceptTouchEvent(final MotionEvent ev) {
        final ViewParent parent = getParent();

        if (parent != null && interceptEnabled) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Start point of the gesture, kept for the distance checks on later moves; the
                    // coordinates are truncated to whole pixels.
                    downX = (int) ev.getX();
                    downY = (int) ev.getY();
                    parent.requestDisallowInterceptTouchEvent(true);
                    break;
                case MotionEvent.ACTION_MOVE:
                    final float curX = ev.getX();
                    final float curY = ev.getY();

                    final float xDiff = Math.abs(curX - downX);
                    final float yDiff = Math.abs(curY - downY);

                    if (xDiff < touchSlop && yDiff < touchSlop) {
                        parent.requestDisallowInterceptTouchEvent(true);
                    } else {
                        // A move counts as horizontal only when it is more than twice as wide as
                        // it is tall. For example, xDiff 30 with yDiff 10 keeps the gesture, while
                        // xDiff 30 with yDiff 20 lets the parent intercept.
                        if (xDiff > 2 * yDiff) {
                            parent.requestDisallowInterceptTouchEvent(true);
                        } else {
                            parent.requestDisallowInterceptTouchEvent(false);
                        }
                    }

                    break;
                case MotionEvent.ACTION_CANCEL:
                    break;
                case MotionEvent.ACTION_UP:
                    break;
                case MotionEvent.ACTION_SCROLL:
                    break;
                default:
                    break;
            }

            return super.onInterceptTouchEvent(ev);
        } else {
            // Releasing here undoes a claim left over from an earlier gesture made while
            // interception was enabled.
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(false);
            }
            return super.onInterceptTouchEvent(ev);
        }
    }

    /**
     * 是否拦截横滑操作
     */
    public void setIsInterceptTouchEvent(boolean isInterceptEvent) {
        interceptEnabled = isInterceptEvent;
    }
}
