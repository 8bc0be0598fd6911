/*
 * Adds ratio-driven sizing to ScrollControlViewPager, in the same way as the other aspect-ratio
 * views. The ratio defaults to 1 with the width fixed and is loaded from XML at construction. It
 * is applied in a second measure pass and reloaded from an AspectRatioSavedState on restore. Only
 * the two shorter constructors exist, so initAttributes always receives zero style arguments.
 */
package com.xl.basic.xlui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.xl.basic.xlui.widget.AspectRatioSupport.AspectRatioSavedState;

import ui.view.ScrollControlViewPager;
import xlui.R;

public class AspectRatioView extends ScrollControlViewPager implements AspectRatioSupport.AspectRatio {

    /**
     * Width over height. Zero or less keeps the superclass measurement.
     */
    public float aspectRatio = 1f;

    @FixedEdge
    public int fixedEdge = edgeWidth;

    public AspectRatioView(Context context) {
        super(context);
        initAttributes(context, null, 0, 0);
    }

    public AspectRatioView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs, 0, 0);
    }

    public float getAspectRatio() {
        return aspectRatio;
    }

    /**
     * 解析属性
     */
    public final void initAttributes(Context context,
                                AttributeSet attrs,
                                int defStyleAttr,
                                int defStyleRes) {
        Context themeContext = getContext();
        TypedArray attributes = themeContext.obtainStyledAttributes(
                attrs, R.styleable.AspectRatioView, defStyleAttr, defStyleRes);
        // Values missing from XML keep the field defaults, and the TypedArray is recycled
        // afterwards.
        aspectRatio = attributes.getFloat(R.styleable.AspectRatioView_aspectRatio, aspectRatio);
        fixedEdge = attributes.getInt(R.styleable.AspectRatioView_fixedEdge, fixedEdge);
        attributes.recycle();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The first measure gives the fixed edge. Example for edgeHeight: a height of 200 with
        // ratio 1.5 remeasures with an exact width of round(200 * 1.5) = 300.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (aspectRatio > 0) {
            if (fixedEdge == edgeWidth) {
                // 宽度固定，高度 = 宽度 / aspectRatio
                super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(
                        Math.round(getMeasuredWidth() / aspectRatio), MeasureSpec.EXACTLY));
            } else if (fixedEdge == edgeHeight) {
                // 高度固定，宽度 = 高度 * aspectRatio
                super.onMeasure(MeasureSpec.makeMeasureSpec(
                        Math.round(getMeasuredHeight() * aspectRatio), MeasureSpec.EXACTLY),
                        heightMeasureSpec);
            }
        }
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        if (state instanceof AspectRatioSavedState) {
            AspectRatioSavedState restore = (AspectRatioSavedState) state;
            aspectRatio = restore.aspectRatio;
            fixedEdge = restore.fixedEdge;
            // The unwrapped inner state is passed on so the superclass can restore its own data.
            super.onRestoreInstanceState(restore.getSuperState());
        } else {
            super.onRestoreInstanceState(state);
        }
    }

    @Nullable
    @Override
    public Parcelable onSaveInstanceState() {
        // Returns the superclass state as is, without the ratio or edge.
        return super.onSaveInstanceState();
    }

    public void setAspectRatio(float aspectRatio) {
        this.aspectRatio = aspectRatio;
        // Inside a layout pass no request is made; the new ratio applies at the next measure.
        if(isInLayout()){
            return ;
        }
        requestLayout();
    }

    public void setWidth(int width) {
        // Changes the width in the current params without requesting layout; params must already
        // exist.
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.width = width;
    }

}
