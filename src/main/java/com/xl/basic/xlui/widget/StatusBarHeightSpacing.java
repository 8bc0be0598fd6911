/*
 * A blank view whose measured height equals the status bar height, or zero when it is disabled.
 * The constructor sets an insets listener that stores the top status-bar inset in a static field
 * shared by all instances. onMeasure uses that cached value, and until one arrives it falls back
 * to resolveStatusBarHeight.
 */
package com.xl.basic.xlui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import app.permission.ScreenUtils;
import xlui.R;

public class StatusBarHeightSpacing extends View {
    /**
     * -1 means no inset has been seen yet; only positive insets overwrite it.
     */
    public static int sStatusBarHeight = -1;

    public StatusBarHeightSpacing(Context context) {
        this(context, null);
    }

    public StatusBarHeightSpacing(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StatusBarHeightSpacing(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The listener caches the inset and returns the insets unconsumed.
        ViewCompat.setOnApplyWindowInsetsListener(this, (v, insets) ->
                applyStatusBarInsets(v, insets));
    }

    @Override
    public void requestApplyInsets() {
        super.requestApplyInsets();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Width keeps the normal measurement; only the height is replaced.
        if (isEnabled()) {
            int targetHeight = sStatusBarHeight;
            if (targetHeight <= 0) {
                targetHeight = resolveStatusBarHeight(getContext());
            }
            setMeasuredDimension(getMeasuredWidth(), targetHeight);
        } else {
            setMeasuredDimension(getMeasuredWidth(), 0);
        }
    }

    public static int resolveStatusBarHeight(Context context) {
        // When ScreenUtils reports 0, the pixel size of the status_bar_height dimension is used
        // instead.
        int resId = ScreenUtils.getStatusBarHeight(context);
        if (resId == 0) {
            resId = context.getResources().getDimensionPixelSize(R.dimen.status_bar_height);
        }
        return resId;
    }

    public static WindowInsetsCompat applyStatusBarInsets(View view, WindowInsetsCompat insets) {
        int top = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top;
        // A zero top inset leaves the cached height as it was. No layout is requested here, so a
        // new height appears at the next measure.
        if (top > 0) {
            sStatusBarHeight = top;
        }
        return insets;
    }
}
