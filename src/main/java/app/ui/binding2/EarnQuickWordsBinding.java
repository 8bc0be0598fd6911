/*
 * Binds the five gradient text views of a grid-based quick-words layout to final fields. inflate
 * creates the tree and bind resolves each child by id in order. bind stops at the first missing
 * child and throws with that view's resource name.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.soldavik.android.R;
import com.soldavik.android.lago.ui.widget.GradientTextView;

/**
 * @see com.soldavik.android.R.layout#lago_chat_earn_quick_words_a
 */
public final class EarnQuickWordsBinding implements ViewBinding {
  @NonNull
  public final GridLayout root;

  @NonNull
  public final GradientTextView text1;

  @NonNull
  public final GradientTextView text2;

  @NonNull
  public final GradientTextView text3;

  @NonNull
  public final GradientTextView text4;

  @NonNull
  public final GradientTextView text5;

  public EarnQuickWordsBinding(@NonNull GridLayout rootView, @NonNull GradientTextView text1,
      @NonNull GradientTextView text2, @NonNull GradientTextView text3,
      @NonNull GradientTextView text4, @NonNull GradientTextView text5) {
    this.root = rootView;
    this.text1 = text1;
    this.text2 = text2;
    this.text3 = text3;
    this.text4 = text4;
    this.text5 = text5;
  }

  @Override
  @NonNull
  public GridLayout getRoot() {
    return root;
  }

  @NonNull
  public static EarnQuickWordsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EarnQuickWordsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false returns the layout's own root rather than the parent,
    // which bind needs for the GridLayout cast. Adding the view to the parent afterwards gives the
    // same attachment.
    View root = inflater.inflate(R.layout.lago_chat_earn_quick_words_a, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EarnQuickWordsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.text1;
      GradientTextView text1 = ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      // Unlike the other four ids, this one is read from a different R class, so the lookup
      // matches whatever integer that class assigns to text2.
      id = com.facebook.R.id.text2;
      GradientTextView text2 = ViewBindings.findChildViewById(rootView, id);
      if (text2 == null) {
        break missingId;
      }

      id = R.id.text3;
      GradientTextView text3 = ViewBindings.findChildViewById(rootView, id);
      if (text3 == null) {
        break missingId;
      }

      id = R.id.text4;
      GradientTextView text4 = ViewBindings.findChildViewById(rootView, id);
      if (text4 == null) {
        break missingId;
      }

      id = R.id.text5;
      GradientTextView text5 = ViewBindings.findChildViewById(rootView, id);
      if (text5 == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root passed to bind is not a GridLayout, even
      // when all five children were found.
      return new EarnQuickWordsBinding((GridLayout) rootView, text1, text2, text3, text4, text5);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
