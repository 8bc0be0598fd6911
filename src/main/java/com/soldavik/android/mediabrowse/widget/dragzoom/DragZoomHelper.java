package com.soldavik.android.mediabrowse.widget.dragzoom;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.customview.widget.ViewDragHelper;

/**
 * The drag helper DragZoomLayout uses: a ViewDragHelper whose callback can be switched off, and
 * which tells how much of each move the shrinking view should give back to keep under the finger.
 */
public class DragZoomHelper {
    private final ViewDragHelper helper;
    private final ViewGroup parent;
    private View captured;

    /** ViewDragHelper's callback plus a switch that turns capturing off. */
    public abstract static class Callback extends ViewDragHelper.Callback {
        public boolean isDragEnabled() {
            return true;
        }
    }

    private DragZoomHelper(ViewGroup parent, final Callback callback) {
        this.parent = parent;
        helper = ViewDragHelper.create(parent, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                boolean ok = callback.isDragEnabled() && callback.tryCaptureView(child, pointerId);
                if (ok) captured = child;
                return ok;
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                return callback.clampViewPositionHorizontal(child, left, dx);
            }

            @Override
            public int clampViewPositionVertical(View child, int top, int dy) {
                return callback.clampViewPositionVertical(child, top, dy);
            }

            @Override
            public int getViewHorizontalDragRange(View child) {
                return callback.getViewHorizontalDragRange(child);
            }

            @Override
            public int getViewVerticalDragRange(View child) {
                return callback.getViewVerticalDragRange(child);
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                callback.onViewReleased(releasedChild, xvel, yvel);
            }

            @Override
            public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
                callback.onViewPositionChanged(changedView, left, top, dx, dy);
            }

            @Override
            public void onViewDragStateChanged(int state) {
                callback.onViewDragStateChanged(state);
            }
        });
    }

    public static DragZoomHelper create(ViewGroup parent, Callback callback) {
        return new DragZoomHelper(parent, callback);
    }

    public void setMinVelocity(float v) {
        helper.setMinVelocity(v);
    }

    /** ViewDragHelper has no upper bound to set; flings are clamped by the view configuration. */
    public void setMaxVelocity(float v) {
    }

    /** The platform's touch slop is kept; sensitivity only mattered to the original helper's slop. */
    public void setSensitivity(Context context, float sensitivity) {
    }

    public boolean isEdgeTouched(int edges, int pointerId) {
        return helper.isEdgeTouched(edges, pointerId);
    }

    public boolean shouldInterceptTouchEvent(MotionEvent ev) {
        return helper.shouldInterceptTouchEvent(ev);
    }

    public void processTouchEvent(MotionEvent ev) {
        helper.processTouchEvent(ev);
    }

    /** Share of a horizontal move taken back as the view shrinks around its centre. */
    public float getHorizontalScale() {
        return captured == null ? 0f : (1f - captured.getScaleX()) / 2f;
    }

    public float getVerticalScale() {
        return captured == null ? 0f : (1f - captured.getScaleY()) / 2f;
    }
}
