/*
 * WebView subclass that reports scroll changes to one optional listener and, while that listener
 * is attached, nudges the page off its top edge on each touch down. Setting the listener also
 * turns on JavaScript, zoom support and the app cache in the view's settings. The listener field
 * is public, so code that assigns it directly gets the scroll callbacks and the touch nudge
 * without those settings changes.
 */
package com.xl.basic.web.webview.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebSettings;

import androidx.annotation.RequiresApi;

import android.webkit.WebView;

public class WebViewEx extends WebView {
    public interface OnScrollChangedListener {
        void onScrollChanged2(int l, int t, int oldl, int oldt);
    }

    public OnScrollChangedListener scrollListener = null;

    public WebViewEx(Context context) {
        super(context);
    }

    public WebViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WebViewEx(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public WebViewEx(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The listener sees the new and old offsets before the superclass handles the change; with
        // no listener the callback is skipped.
        if (scrollListener != null) {
            scrollListener.onScrollChanged2(l, t, oldl, oldt);
        }
        super.onScrollChanged(l, t, oldl, oldt);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // On touch down with a listener attached, move the view one pixel off the top edge
        if (event.getAction() == MotionEvent.ACTION_DOWN && scrollListener != null) {
            // A page already scrolled down is left alone; only a scroll position of 0 or less is
            // moved to y = 1.
            if (this.getScrollY() <= 0) {
                this.scrollTo(0, 1);
            }
        }
        // The event is always passed on, so the nudge never consumes the touch.
        return super.onTouchEvent(event);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void setOnScrollChangedListener(OnScrollChangedListener onScrollChangedListener) {
        // Passing null clears the listener but still runs the settings calls below, so JavaScript,
        // zoom and cache stay switched on.
        this.scrollListener = onScrollChangedListener;
        WebSettings webSettings = this.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setAppCacheEnabled(true);
    }
}
