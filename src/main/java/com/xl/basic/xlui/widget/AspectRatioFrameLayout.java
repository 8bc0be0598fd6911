/*
 * A FrameLayout that measures itself twice so that one edge follows the other at a set
 * width-to-height ratio. Each constructor builds the superclass first and then calls
 * initAttributes, which loads the ratio and the fixed edge from XML and styles. onMeasure reads
 * both fields on every pass. The setters change them later, and onRestoreInstanceState refills
 * them when it is handed an AspectRatioSavedState.
 */
package com.xl.basic.xlui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build.VERSION_CODES;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.xl.basic.xlui.widget.AspectRatioSupport.AspectRatioSavedState;

import xlui.R;

public class AspectRatioFrameLayout extends FrameLayout implements AspectRatioSupport.AspectRatio {

    /**
     * Width divided by height. Zero or less turns off the ratio step in onMeasure, so the plain
     * FrameLayout size is kept.
     */
    public float aspectRatio = 1f;

    @FixedEdge
    public int fixedEdge = edgeWidth;

    public AspectRatioFrameLayout(@NonNull Context context) {
        super(context);
        initAttributes(context, null, 0, 0);
    }

    public AspectRatioFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs, 0, 0);
    }

    public AspectRatioFrameLayout(@NonNull Context context,
                                  @Nullable AttributeSet attrs,
                                  int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs, defStyleAttr, 0);
    }

    @RequiresApi(api = VERSION_CODES.LOLLIPOP)
    public AspectRatioFrameLayout(@NonNull Context context,
                                  @Nullable AttributeSet attrs,
                                  int defStyleAttr,
                                  int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttributes(context, attrs, defStyleAttr, defStyleRes);
    }

    public float getAspectRatio() {
        return aspectRatio;
    }


    @FixedEdge
    public int getFixedEdge() {
        return fixedEdge;
    }

    /**
     * 解析属性
     */
    public final void initAttributes(Context context,
                                AttributeSet attrs,
                                int defStyleAttr,
                                int defStyleRes) {
        Context themeContext = getContext();
        // The current field values are the defaults, so a ratio or edge missing from XML and style
        // keeps the value declared above. The TypedArray is recycled once both values are read.
        TypedArray attributes = themeContext.obtainStyledAttributes(
                attrs, R.styleable.AspectRatioFrameLayout, defStyleAttr, defStyleRes);
        aspectRatio = attributes.getFloat(R.styleable.AspectRatioFrameLayout_aspectRatio, aspectRatio);
        fixedEdge = attributes.getInt(R.styleable.AspectRatioFrameLayout_fixedEdge, fixedEdge);
        attributes.recycle();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The first pass settles the fixed edge, and the second pass forces the other edge with
        // EXACTLY. Example: a measured width of 300 with ratio 1.5 remeasures with an exact height
        // of round(300 / 1.5) = 200.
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
            // The wrapped state is what FrameLayout itself saved, so it has to go to the
            // superclass and not the outer object.
            super.onRestoreInstanceState(restore.getSuperState());
        } else {
            super.onRestoreInstanceState(state);
        }
    }

    @Nullable
    @Override
    public Parcelable onSaveInstanceState() {
        // Returns the superclass state as is; no AspectRatioSavedState is built around it here.
        return super.onSaveInstanceState();
    }

    public void setAspectRatio(float aspectRatio) {
        this.aspectRatio = aspectRatio;
        // While a layout pass is running, the request is skipped and the new ratio is read at the
        // next measure.
        if(isInLayout()){
            return ;
        }
        requestLayout();
    }

    public void setFixedEdge(@FixedEdge int fixedEdge) {
        // Only stores the edge and requests no layout, so the change appears at the next measure.
        this.fixedEdge = fixedEdge;
    }
}
