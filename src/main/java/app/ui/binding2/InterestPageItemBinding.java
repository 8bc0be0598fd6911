/*
 * Wraps a ConstraintLayout root and its two required children as final typed fields. inflate
 * builds the layout, optionally attaches it to parent, and passes the root to bind. bind returns a
 * binding only when both children are found and otherwise throws an exception that names the
 * missing one.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.soldavik.android.R;
import com.soldavik.android.main.settings.interest.InterestLabelLayout;

public final class InterestPageItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final InterestLabelLayout interestLabel;

  @NonNull
  public final TextView tabName;

  /**
   * Stores the three views unchecked; bind is what guarantees they are non-null.
   */
  public InterestPageItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull InterestLabelLayout interestLabel, @NonNull TextView tabName) {
    this.rootView = rootView;
    this.interestLabel = interestLabel;
    this.tabName = tabName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InterestPageItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InterestPageItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent without attaching gives the root layout params suited to parent.
    View root = inflater.inflate(R.layout.lago_interest_page_item_layout, parent, false);
    if (attachToParent) {
      // Precondition: parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InterestPageItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.interest_label;
      InterestLabelLayout interestLabel = ViewBindings.findChildViewById(rootView, id);
      if (interestLabel == null) {
        break missingId;
      }

      id = R.id.tab_name;
      TextView tabName = ViewBindings.findChildViewById(rootView, id);
      if (tabName == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a ConstraintLayout.
      return new InterestPageItemBinding((ConstraintLayout) rootView, interestLabel, tabName);
    }
    // For example, if interest_label is found but tab_name is not, id still holds the tab_name id,
    // and that name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
