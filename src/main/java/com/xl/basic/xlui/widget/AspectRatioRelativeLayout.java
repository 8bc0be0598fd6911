/*
 * A RelativeLayout sized by ratio: after its normal measure, it measures again with the free edge
 * set exactly from the fixed edge. The ratio defaults to 1 with the width fixed. initAttributes
 * loads both values from XML at construction. onRestoreInstanceState reloads them from an
 * AspectRatioSavedState, and setAspectRatio changes the ratio at runtime.
 */
package com.xl.basic.xlui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.xl.basic.xlui.widget.AspectRatioSupport.AspectRatioSavedState;

import xlui.R;

public class AspectRatioRelativeLayout extends RelativeLayout implements AspectRatioSupport.AspectRatio {

  /**
   * Width over height. Zero or less leaves the normal RelativeLayout measurement in place.
   */
  public float aspectRatio = 1f;

  @FixedEdge
  public int fixedEdge = edgeWidth;

  public AspectRatioRelativeLayout(Context context) {
    super(context);
    initAttributes(context, null, 0, 0);
  }

  public AspectRatioRelativeLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    initAttributes(context, attrs, 0, 0);
  }

  public AspectRatioRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initAttributes(context, attrs, defStyleAttr, 0);
  }

  public float getAspectRatio() {
    return aspectRatio;
  }

  /**
   * 解析属性
   */
  public final void initAttributes(Context context, AttributeSet attrs, int defStyleAttr,
      int defStyleRes) {
    Context themeContext = getContext();
    // Attributes absent from XML and style keep the field defaults; the TypedArray is recycled
    // after both reads.
    TypedArray attributes = themeContext.obtainStyledAttributes(
        attrs, R.styleable.AspectRatioRelativeLayout, defStyleAttr, defStyleRes);
    aspectRatio = attributes.getFloat(R.styleable.AspectRatioRelativeLayout_aspectRatio, aspectRatio);
    fixedEdge = attributes.getInt(R.styleable.AspectRatioRelativeLayout_fixedEdge, fixedEdge);
    attributes.recycle();
  }

  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // The first pass provides the fixed edge's size; only edgeWidth and edgeHeight trigger the
    // second, exact pass.
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    if (aspectRatio > 0) {
      if (fixedEdge == edgeWidth) {
        // 宽度固定，高度 = 宽度 / aspectRatio
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(
            Math.round(getMeasuredWidth() / aspectRatio + 0.5f), MeasureSpec.EXACTLY));
      } else if (fixedEdge == edgeHeight) {
        // 高度固定，宽度 = 高度 * aspectRatio
        super.onMeasure(MeasureSpec.makeMeasureSpec(
            Math.round(getMeasuredHeight() * aspectRatio + 0.5f), MeasureSpec.EXACTLY),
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
      // The inner state is what RelativeLayout saved, so the superclass restores it.
      super.onRestoreInstanceState(restore.getSuperState());
    } else {
      super.onRestoreInstanceState(state);
    }
  }

  @Nullable
  @Override
  public Parcelable onSaveInstanceState() {
    // The superclass state is returned untouched; no ratio or edge is added here.
    return super.onSaveInstanceState();
  }

  public void setAspectRatio(float aspectRatio) {
    this.aspectRatio = aspectRatio;
    // A layout pass in progress already measures again, so no new request is made.
    if(isInLayout()){
      return ;
    }
    requestLayout();
  }

}
