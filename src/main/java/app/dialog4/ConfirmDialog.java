/*
 * A confirmation dialog built on a layout held in DialogLayoutHolder, with a title, a message, an
 * optional check box, a custom panel and three buttons whose clicks all funnel into one onClick
 * dispatcher. The nested Builder only records choices in a DialogParams. Its create() then builds
 * the dialog (which inflates views from those params), sets cancel and key behavior, and finally
 * calls applyParams to push titles, texts, listeners and button visibility onto the views. Button
 * views and click codes are wired crosswise: positiveButton fires BUTTON_NEGATIVE, neutralButton
 * fires BUTTON_POSITIVE and negativeButton fires BUTTON_NEUTRAL. Each text setter writes the view
 * that fires its own code. Most setters return this for chaining and skip views the layout left
 * null.
 */
package app.dialog4;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.annotation.StyleRes;

import app.cyrorex.ConfirmDialogDefaults;

/**
 * Implements DialogInterface.OnClickListener so the button views can route their clicks through
 * this class's own onClick.
 */
public class ConfirmDialog extends BaseDialog implements DialogInterface.OnClickListener {
  /**
   * Built once in the constructor and shared by every method. Its fields may be null when the
   * inflated layout lacks that view, which is why most setters check them first.
   */
  public final DialogLayoutHolder views;
  /**
   * The listener fields are read on each click by onClick; a null listener makes that click just
   * dismiss the dialog.
   */
  public DialogInterface.OnClickListener negativeListener;
  public DialogInterface.OnClickListener positiveListener;
  public DialogInterface.OnClickListener neutralListener;

  public ConfirmDialog(@NonNull Context context) {
    this(context, ConfirmDialogDefaults.Styles.DIALOG_THEME);
  }

  public ConfirmDialog(@NonNull Context context, @StyleRes int themeResId) {
    this(context, themeResId, null);
  }

  /**
   * Order matters here: views must exist before setContentView, and the button listeners are wired
   * afterwards on the created views. When built by Builder, the same params are applied again
   * later through applyParams.
   */
  public ConfirmDialog(@NonNull Context context, @StyleRes int themeResId, @Nullable DialogParams params) {
    super(context, themeResId);
    views = DialogLayoutHolder.create(context, params);
    setContentView(views.rootView);
    setupButtonListeners(context);
  }

  /**
   * LinkMovementMethod lets clickable spans in the text respond to taps. A null message becomes
   * empty text, which show() treats as no message and so hides the divider.
   */
  public ConfirmDialog setMessageWithLinks(CharSequence message) {
    if (views.messageView != null) {
      views.messageView.setText(message == null ? "" : message);
      views.messageView.setMovementMethod(LinkMovementMethod.getInstance());
    }
    return this;
  }

  public ConfirmDialog setMessage(CharSequence message) {
    if (views.messageView != null) {
      views.messageView.setText(message == null ? "" : message);
    }
    return this;
  }

  public ConfirmDialog setMessageRes(final @StringRes int resId) {
    if (views.messageView != null) {
      views.messageView.setText(resId);
    }
    return this;
  }

  /**
   * Sets the message and shows the check box, checked; clicking the divider row toggles it.
   */
  public ConfirmDialog setCheckBoxMessageRes(final @StringRes int resId) {
    if (views.messageView != null) {
      views.messageView.setText(resId);
    }
    CompoundButton checkBox = views.checkBox;
    if (checkBox != null) {
      // Starts checked whatever its earlier state was; isCheckBoxChecked reports the user's final
      // choice.
      checkBox.setChecked(true);
      views.checkBox.setVisibility(View.VISIBLE);
      // The toggle is attached to the divider view, so that whole row acts as a tap target; each
      // tap flips the current state, e.g. checked to unchecked.
      views.divider.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          boolean checked = views.checkBox.isChecked();
          views.checkBox.setChecked(!checked);
        }
      });
    }
    return this;
  }


  public ConfirmDialog setMessageColor(final @ColorInt int color) {
    if (views.messageView != null) {
      views.messageView.setTextColor(color);
    }
    return this;
  }

  public ConfirmDialog setMessageColors(final ColorStateList color) {
    if (views.messageView != null) {
      views.messageView.setTextColor(color);
    }
    return this;
  }


  public ConfirmDialog setTitleHidden(boolean titleHidden) {
    View v = views.titleView;
    if (v != null) {
      v.setVisibility(titleHidden ? View.GONE : View.VISIBLE);
    }
    return this;
  }

  /**
   * Writes negativeButton, the view that fires BUTTON_NEUTRAL; that view starts hidden from the
   * constructor until a visibility call shows it.
   */
  public ConfirmDialog setNeutralText(CharSequence text) {
    if (views.negativeButton != null) {
      views.negativeButton.setText(text);
    }
    return this;
  }

  public ConfirmDialog setNeutralTextRes(@StringRes int text) {
    if (views.negativeButton != null) {
      views.negativeButton.setText(text);
    }
    return this;
  }

  /**
   * Writes positiveButton, which fires BUTTON_NEGATIVE. Null or empty text falls back to
   * DEFAULT_POSITIVE rather than leaving a blank label; the Res variant has no such fallback.
   */
  public ConfirmDialog setNegativeText(CharSequence text) {
    if (views.positiveButton != null) {
      if (!TextUtils.isEmpty(text)) {
        views.positiveButton.setText(text);
      } else {
        views.positiveButton.setText(ConfirmDialogDefaults.Strings.DEFAULT_POSITIVE);
      }
    }
    return this;
  }

  public ConfirmDialog setNegativeButtonText(CharSequence text) {
    return setNegativeText(text);
  }

  public ConfirmDialog setNegativeTextRes(@StringRes int text) {
    if (views.positiveButton != null) {
      views.positiveButton.setText(text);
    }
    return this;
  }

  public ConfirmDialog setNegativeButton(DialogInterface.OnClickListener clickListener) {
    return setNegativeListener(clickListener);
  }

  public ConfirmDialog setNegativeButtonRes(@StringRes int text) {
    return setNegativeTextRes(text);
  }

  /**
   * Writes neutralButton, which fires BUTTON_POSITIVE; null or empty text falls back to
   * DEFAULT_NEUTRAL.
   */
  public ConfirmDialog setPositiveText(CharSequence text) {
    if (views.neutralButton != null) {
      if (!TextUtils.isEmpty(text)) {
        views.neutralButton.setText(text);
      } else {
        views.neutralButton.setText(ConfirmDialogDefaults.Strings.DEFAULT_NEUTRAL);
      }
    }
    return this;
  }

  public ConfirmDialog setPositiveButtonText(CharSequence text) {
    return setPositiveText(text);
  }

  public ConfirmDialog setPositiveTextRes(@StringRes int text) {
    if (views.neutralButton != null) {
      views.neutralButton.setText(text);
    }
    return this;
  }

  public ConfirmDialog setPositiveTextColor(int color) {
    if (views.neutralButton != null) {
      views.neutralButton.setTextColor(color);
    }
    return this;
  }

  /**
   * Only stores the listener; the label is left unchanged.
   */
  public ConfirmDialog setPositiveButton(DialogInterface.OnClickListener clickListener) {
    setPositiveListener(clickListener);
    return this;
  }

  public ConfirmDialog setPositiveButtonRes(@StringRes int text) {
    return setPositiveTextRes(text);
  }

  public ConfirmDialog setPositiveListener(DialogInterface.OnClickListener clickListener) {
    positiveListener = clickListener;
    return this;
  }

  public ConfirmDialog setNegativeListener(DialogInterface.OnClickListener clickListener) {
    negativeListener = clickListener;
    return this;
  }

  public ConfirmDialog setNeutralListener(DialogInterface.OnClickListener clickListener) {
    neutralListener = clickListener;
    return this;
  }


  /**
   * A hidden button becomes GONE, so it takes no layout space.
   */
  public ConfirmDialog setNeutralButtonHidden(boolean hidden) {
    return setButtonVisibility(DialogInterface.BUTTON_NEUTRAL, hidden ? View.GONE : View.VISIBLE);
  }

  public ConfirmDialog setPositiveButtonHidden(boolean hidden) {
    return setButtonVisibility(DialogInterface.BUTTON_POSITIVE, hidden ? View.GONE : View.VISIBLE);
  }

  public ConfirmDialog setNegativeButtonHidden(boolean hidden) {
    return setButtonVisibility(DialogInterface.BUTTON_NEGATIVE, hidden ? View.GONE : View.VISIBLE);
  }

  /**
   * Delegates to the holder, which decides which view each BUTTON_* code controls.
   */
  public ConfirmDialog setButtonVisibility(final int whichButton, final int visibility) {
    views.setButtonVisibility(whichButton, visibility);
    return this;
  }

  /**
   * Returns the holder's visibility value for the given button code.
   */
  public int getAttrValue(int id) {
    return views.getButtonVisibility(id);
  }

  /**
   * Fields map crosswise: neutralText is the message and positiveText the title. message is the
   * label of the view firing BUTTON_POSITIVE, negativeText the label for BUTTON_NEGATIVE, and
   * title the label for BUTTON_NEUTRAL. A null params does nothing.
   */
  public void applyParams(@Nullable DialogParams params) {
    if (params == null) {
      return;
    }
    setMessage(params.neutralText);
    setTitle(params.positiveText);
    // The negative and neutral buttons are shown only when they have a listener and hidden
    // otherwise. The positive one is only ever shown here, so without a listener it keeps whatever
    // visibility it already had.
    if (params.negativeListener != null) {
      negativeListener = params.negativeListener;
      setButtonVisibility(DialogInterface.BUTTON_NEGATIVE, View.VISIBLE);
    } else {
      setButtonVisibility(DialogInterface.BUTTON_NEGATIVE, View.GONE);
    }
    if (params.positiveListener != null) {
      positiveListener = params.positiveListener;
      setButtonVisibility(DialogInterface.BUTTON_POSITIVE, View.VISIBLE);
    }
    if (params.neutralListener != null) {
      neutralListener = params.neutralListener;
      setButtonVisibility(DialogInterface.BUTTON_NEUTRAL, View.VISIBLE);
    } else {
      setButtonVisibility(DialogInterface.BUTTON_NEUTRAL, View.GONE);
    }
    // Empty texts are skipped so the existing labels stay.
    if (!TextUtils.isEmpty(params.message)) {
      setPositiveButtonText(params.message);
    }
    if (!TextUtils.isEmpty(params.negativeText)) {
      setNegativeButtonText(params.negativeText);
    }
    if (!TextUtils.isEmpty(params.title)) {
      setNeutralText(params.title);
    }
  }


  /**
   * Each view's click is translated into a DialogInterface code and passed to onClick, so the
   * listener fields, not the views, decide the reaction.
   */
  public void setupButtonListeners(Context context) {
    views.positiveButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        ConfirmDialog.this.onClick(ConfirmDialog.this, DialogInterface.BUTTON_NEGATIVE);
      }
    });
    views.neutralButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        ConfirmDialog.this.onClick(ConfirmDialog.this, DialogInterface.BUTTON_POSITIVE);
      }
    });
    views.negativeButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        ConfirmDialog.this.onClick(ConfirmDialog.this, DialogInterface.BUTTON_NEUTRAL);
      }
    });

    // negativeButton, which fires BUTTON_NEUTRAL, starts hidden until a visibility call shows it.
    views.negativeButton.setVisibility(View.GONE);
  }

  @Override
  public void onClick(final DialogInterface dialog, int which) {
    // -1, -2 and -3 are BUTTON_POSITIVE, BUTTON_NEGATIVE and BUTTON_NEUTRAL. A set listener
    // replaces the default dismiss, so the dialog stays open unless that listener dismisses it.
    // Any other code is ignored.
    switch (which) {
      case -1:
        if (positiveListener != null) {
          positiveListener.onClick(this, which);
        } else {
          dismiss();
        }
        break;
      case -2:
        if (negativeListener != null) {
          negativeListener.onClick(this, which);
        } else {
          dismiss();
        }
        break;
      case -3:
        if (neutralListener != null) {
          neutralListener.onClick(this, which);
        } else {
          dismiss();
        }
        break;
    }
  }


  /**
   * Appends rather than replaces, so call clearCustomView first to swap content. Any child in the
   * panel makes show() leave the divider alone.
   */
  public void setCustomView(final View customView) {
    if (views.customPanel != null) {
      views.customPanel.addView(customView);
    }
  }

  public void clearCustomView() {
    if (views.customPanel != null) {
      views.customPanel.removeAllViews();
    }
  }


  @Override
  public void setTitle(@StringRes int titleId) {
    // Clears the platform window title so only the layout's titleView shows text. An id of 0
    // yields DEFAULT_TITLE.
    super.setTitle("");
    if (views.titleView != null) {
      if (titleId != 0) {
        views.titleView.setText(titleId);
      } else {
        views.titleView.setText(ConfirmDialogDefaults.Strings.DEFAULT_TITLE);
      }
    }
  }

  @Override
  public void setTitle(CharSequence title) {
    // Null yields DEFAULT_TITLE, but empty text is kept as it is.
    super.setTitle("");
    if (views.titleView != null) {
      if (title != null) {
        views.titleView.setText(title);
      } else {
        views.titleView.setText(ConfirmDialogDefaults.Strings.DEFAULT_TITLE);
      }
    }
  }

  @Override
  public void show() {
    // Divider visibility is decided at show time, and only when customPanel has no children: a
    // message of "" gives GONE, while "Delete?" gives VISIBLE. When custom views are present, the
    // divider is left as it was.
    if (views.divider != null && views.messageView != null && views.customPanel != null) {
      int childCount = views.customPanel.getChildCount();
      if (childCount <= 0) {
        views.divider.setVisibility(TextUtils.isEmpty(views.messageView.getText())
                ? View.GONE
                : View.VISIBLE);
      }
    }
    super.show();
  }

  public boolean isCheckBoxChecked() {
    return views.checkBox.isChecked();
  }

  /**
   * Collects settings in params without touching any view; nothing is inflated until create().
   */
  public static class Builder {
    public final DialogParams params;
    public final int theme;

    public Builder(@NonNull final Context context) {
      this(context, ConfirmDialogDefaults.Styles.DIALOG_THEME);
    }

    public Builder(@NonNull final Context context, @StyleRes final int themeResId) {
      // params keeps the context and the inflater that the dialog constructor hands to
      // DialogLayoutHolder.create.
      params = new DialogParams(context, LayoutInflater.from(context));
      theme = themeResId;
    }

    @NonNull
    public Context getContext() {
      return params.context;
    }

    public Builder setCustomLayout(@LayoutRes int layoutResId) {
      params.customLayoutId = layoutResId;
      return this;
    }

    public Builder setCancelable(boolean cancelable) {
      params.cancelable = cancelable;
      return this;
    }

    public Builder setOnCancelListener(DialogInterface.OnCancelListener onCancelListener) {
      params.onCancelListener = onCancelListener;
      return this;
    }

    public Builder setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
      params.onDismissListener = onDismissListener;
      return this;
    }

    public Builder setOnKeyListener(DialogInterface.OnKeyListener onKeyListener) {
      params.onKeyListener = onKeyListener;
      return this;
    }

    public Builder setTitleRes(@StringRes int titleId) {
      // The title is stored in positiveText, which applyParams passes to setTitle. The resource is
      // resolved to text immediately.
      params.positiveText = params.context.getText(titleId);
      return this;
    }

    public Builder setTitle(@Nullable CharSequence title) {
      params.positiveText = title;
      return this;
    }

    public Builder setMessageRes(@StringRes int titleId) {
      // The message is stored in neutralText, which applyParams passes to setMessage.
      params.neutralText = params.context.getText(titleId);
      return this;
    }

    public Builder setMessage(@Nullable CharSequence message) {
      params.neutralText = message;
      return this;
    }

    public Builder setPositiveButton(final CharSequence text, final DialogInterface.OnClickListener listener) {
      // Stored as negativeText and negativeListener, so this label goes on positiveButton and the
      // listener is called with BUTTON_NEGATIVE (-2).
      params.negativeText = text;
      params.negativeListener = listener;
      return this;
    }

    public Builder setPositiveButtonRes(@StringRes final int textId, final DialogInterface.OnClickListener listener) {
      params.negativeText = params.context.getText(textId);
      params.negativeListener = listener;
      return this;
    }

    public Builder setNegativeButtonRes(@StringRes final int textId, final DialogInterface.OnClickListener listener) {
      // Stored as title and neutralListener: the label lands on negativeButton, which fires
      // BUTTON_NEUTRAL and is shown only when the listener is non-null.
      params.title = params.context.getText(textId);
      params.neutralListener = listener;
      return this;
    }

    public Builder setNeutralButtonRes(@StringRes final int textId, final DialogInterface.OnClickListener listener) {
      // Stored as message and positiveListener: the label goes on neutralButton, and the listener
      // is called with BUTTON_POSITIVE (-1).
      params.message = params.context.getText(textId);
      params.positiveListener = listener;
      return this;
    }

    public Builder setNegativeButton(final CharSequence text, final DialogInterface.OnClickListener listener) {
      params.title = text;
      params.neutralListener = listener;
      return this;
    }

    public Builder setNeutralButton(final CharSequence text, final DialogInterface.OnClickListener listener) {
      params.message = text;
      params.positiveListener = listener;
      return this;
    }

    @NonNull
    public ConfirmDialog create() {
      // params reaches the constructor for inflation and applyParams at the end, so applyParams
      // has the last word on texts, listeners and visibility.
      final ConfirmDialog dialog = new ConfirmDialog(params.context, theme, params);

      dialog.setCancelable(params.cancelable);
      // A cancelable dialog also cancels on an outside touch; false only calls
      // setCancelable(false).
      if (params.cancelable) {
        dialog.setCanceledOnTouchOutside(true);
      }
      dialog.setOnCancelListener(params.onCancelListener);
      dialog.setOnDismissListener(params.onDismissListener);

      // The key listener is set only when non-null, while the cancel and dismiss listeners are
      // passed even when null.
      if (params.onKeyListener != null) {
        dialog.setOnKeyListener(params.onKeyListener);
      }

      dialog.applyParams(params);

      return dialog;
    }


    /**
     * Returns the shown dialog so callers can dismiss it or read isCheckBoxChecked later.
     */
    public ConfirmDialog show() {
      final ConfirmDialog alertDialog = create();
      alertDialog.show();
      return alertDialog;
    }

  }
}
