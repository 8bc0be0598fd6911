/*
 * A ViewPager whose paging can be switched off with setCanScroll. While paging is off, it neither
 * intercepts nor handles touches, so its children receive them. Exceptions thrown by the base
 * touch handling are caught instead of crashing.
 */
package ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class ScrollControlViewPager extends ViewPager {
    public boolean scrollEnabled = true;

    public ScrollControlViewPager(Context context) {
        super(context);
    }

    public ScrollControlViewPager(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public boolean canScroll(View view, boolean checkView, int dx, int x, int y) {
        // Invisible views and nested pagers with scrolling off report that they cannot scroll, so
        // an outer pager takes the swipe instead of leaving it to them.
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view instanceof ScrollControlViewPager) {
            ScrollControlViewPager scrollControlViewPager = (ScrollControlViewPager) view;
            if (!scrollControlViewPager.isScrollEnabled()) {
                return false;
            }
        }
        return super.canScroll(view, checkView, dx, x, y);
    }

    public boolean isScrollEnabled() {
        return this.scrollEnabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        // Returning false passes touches on to the children while paging is off.
        if (!isScrollEnabled()) {
            return false;
        }
        try {
            return super.onInterceptTouchEvent(motionEvent);
        } catch (Throwable throwable) {
            // A failure in the base interception is logged and treated as not intercepting.
            throwable.printStackTrace();
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        if (!isScrollEnabled()) {
            return false;
        }
        try {
            return super.onTouchEvent(motionEvent);
        } catch (Exception e) {
            // A failure in the base handling is swallowed, and the event is reported as consumed.
            return true;
        }
    }

    public void setCanScroll(boolean enabled) {
        this.scrollEnabled = enabled;
    }
}
