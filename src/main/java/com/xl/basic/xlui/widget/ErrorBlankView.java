/*
 * A white placeholder screen that shows an icon, a title, an optional subtitle and up to two
 * buttons for empty or error states. Construction paints the background, inflates error_blank_view
 * as the single child and applies the default typeEmpty. setBlankViewType decides which buttons
 * are shown and, for empty, sets the title. setContentResources and showEmptyState fill in the
 * icon and text; darkMode picks the icon set, and applyDarkMode recolors the text. Each call
 * overwrites what earlier calls set on the same child views.
 */
package com.xl.basic.xlui.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.IntDef;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import xlui.R;

public class ErrorBlankView extends RelativeLayout {
    /**
     * 无
     */
    public static final int typeNone = 0;
    /**
     * 带有action按钮
     */
    public static final int typeAction = 1;
    /**
     * 空白
     */
    public static final int typeEmpty = 2;
    /**
     * The root of the inflated layout; the icon, text and button fields all point to views inside
     * it.
     */
    public View contentView;
    public ImageView iconView;
    public TextView titleView;
    public TextView subtitleView;
    public TextView actionButton;
    /**
     * Null when the inflated layout has no error_blank_action2 view; every method here checks it
     * before use.
     */
    @Nullable
    public TextView actionButton2;
    /**
     * Holds the last value passed to setBlankViewType; getIconResource reads it.
     */
    public int blankViewType = typeEmpty;
    public boolean darkMode;

    public ErrorBlankView(Context context) {
        super(context);
        init(context);
    }

    public ErrorBlankView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ErrorBlankView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public final void init(Context context) {
        setBackgroundColor(Color.WHITE);
        initView(context);
    }

    /**
     * 加载视图
     */
    public final void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // The layout is inflated without a parent so that addView below can attach it with its own
        // params: full width, wrapped height and centered vertically.
        contentView = inflater.inflate(R.layout.error_blank_view, null, false);
        iconView = contentView.findViewById(R.id.error_blank_icon);
        titleView = contentView.findViewById(R.id.error_blank_title);
        subtitleView = contentView.findViewById(R.id.error_blank_subtitle);
        actionButton = contentView.findViewById(R.id.error_blank_action);
        actionButton2 = contentView.findViewById(R.id.error_blank_action2);

        RelativeLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(CENTER_VERTICAL);
        addView(contentView, layoutParams);

        // The initial type is applied only after the child views are looked up, because
        // setBlankViewType uses them.
        setBlankViewType(blankViewType);
    }

    /**
     * Pins the content to the top and applies the given margin as pixels, with no dp conversion.
     * After initView the params already exist, so they are edited in place and a layout is
     * requested.
     */
    public void setContentLayoutParams(int topMarginDp) {
        RelativeLayout.LayoutParams params = (LayoutParams) contentView.getLayoutParams();
        if(params == null){
            params =  new LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT);
            params.topMargin = topMarginDp;
            params.addRule(ALIGN_PARENT_TOP);
            contentView.setLayoutParams(params);
        } else {
            params.topMargin = topMarginDp;
            params.addRule(ALIGN_PARENT_TOP);
            requestLayout();
        }
    }

    @IntDef({typeNone, typeAction, typeEmpty})
    @Retention(RetentionPolicy.SOURCE)
    public @interface BlankViewType {
    }

    public int getBlankViewType() {
        return blankViewType;
    }

    /**
     * typeNone hides only the first button and leaves the second one to showActionButton2.
     * typeAction shows the first button with a stock label and hides the second. typeEmpty hides
     * both and sets the empty title. Any other value is stored but changes no view.
     */
    public void setBlankViewType(@BlankViewType int type) {
        blankViewType = type;
        switch (blankViewType) {
            case typeNone: {
                actionButton.setVisibility(View.GONE);
            }
            break;
            case typeAction: {
                actionButton.setText(R.string.error_blank_action_text);
                actionButton.setVisibility(View.VISIBLE);
                if(actionButton2 != null){
                    actionButton2.setVisibility(View.GONE);
                }
            }
            break;
            case typeEmpty: {
                actionButton.setVisibility(View.GONE);
                titleView.setText(R.string.error_blank_empty_title);
                if(actionButton2 != null){
                    actionButton2.setVisibility(View.GONE);
                }
            }
            break;
            default: // do nothing
        }
    }

    @DrawableRes
    public final int getIconResource(boolean isDark) {
        switch (blankViewType) {
            case typeAction:
            case typeEmpty:
                return isDark ? R.drawable.error_blank_empty_dark : R.drawable.error_blank_empty;
            case typeNone:
                return isDark ? R.drawable.error_blank_none_dark : R.drawable.error_blank_none;
            default:
                return 0;
        }
    }

    /**
     * An id of 0 for the icon or the subtitle hides that view. The title is always set, so titleId
     * must be a valid string resource.
     */
    public void setContentResources(@DrawableRes int iconId, @StringRes int titleId,
                                    @StringRes int subtitleId) {
        if (iconId == 0) {
            iconView.setVisibility(GONE);
        } else {
            iconView.setImageResource(iconId);
            iconView.setVisibility(VISIBLE);
        }
        titleView.setText(titleId);
        if (subtitleId == 0) {
            subtitleView.setVisibility(GONE);
        } else {
            subtitleView.setText(subtitleId);
            subtitleView.setVisibility(VISIBLE);
        }
    }

    public TextView getActionButton() {
        return actionButton;
    }

    @Nullable
    public TextView getActionButton2() {
        return actionButton2;
    }

    public void setActionButtonListener(OnClickListener clickListener) {
        actionButton.setOnClickListener(clickListener);
    }

    public void setActionButtonText(String str, OnClickListener clickListener) {
        // Null or empty text hides the button and keeps its previous listener.
        if (TextUtils.isEmpty(str)) {
            actionButton.setVisibility(GONE);
        } else {
            actionButton.setText(str);
            actionButton.setOnClickListener(clickListener);
            actionButton.setVisibility(VISIBLE);
        }
    }

    public void setActionButtonVisibility(int visibility) {
        actionButton.setVisibility(visibility);
    }

    public void setActionButton2Text(@StringRes int textId) {
        if(actionButton2 != null){
            actionButton2.setText(textId);
        }
    }

    public void setActionButton2Text(CharSequence text) {
        if(actionButton2 != null){
            actionButton2.setText(text);
        }
    }


    public void setActionButton2Listener(OnClickListener clickListener) {
        if (actionButton2 != null) {
            actionButton2.setOnClickListener(clickListener);
        }
    }

    public void setActionButton2Visibility(int visibility) {
        if (actionButton2 != null) {
            actionButton2.setVisibility(visibility);
        }
    }

    /**
     * The type is set first so that getIconResource picks the empty icon. A subtitle id of 0 hides
     * the subtitle.
     */
    public void showEmptyState() {
        setBlankViewType(ErrorBlankView.typeEmpty);
        setContentResources(getIconResource(darkMode), R.string.error_blank_empty_title, 0);
    }

    /**
     * The second button appears only under typeNone. Under any other type it is hidden, and its
     * text and listener stay as they were.
     */
    public void showActionButton2(OnClickListener clickListener, @StringRes int str) {
        if (getBlankViewType() == ErrorBlankView.typeNone) {
            setActionButton2Visibility(VISIBLE);
            setActionButton2Text(str);
            setActionButton2Listener(clickListener);
        } else {
            setActionButton2Visibility(GONE);
        }
    }

    /**
     * Passing false only records the flag for later showEmptyState calls. The colors and icon
     * applied by an earlier true stay as they are.
     */
    public void setDarkMode(boolean darkMode) {
        this.darkMode = darkMode;
        if (darkMode) {
            applyDarkMode();
        }
    }

    public final void applyDarkMode() {
        // Title and subtitle become semi-transparent white. The icon switches to the dark variant
        // for the current type, unless that type returns 0.
        titleView.setTextColor(Color.parseColor("#66FFFFFF"));
        subtitleView.setTextColor(Color.parseColor("#66FFFFFF"));
        int resourceId = getIconResource(true);
        if (resourceId > 0) {
            iconView.setImageResource(resourceId);
        }
    }
}
