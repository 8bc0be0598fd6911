/*
 * Wraps the lago_interest_dialog_layout layout with a ConstraintLayout root and eight children: a
 * save text, a top ConstraintLayout, a divider view, a Banner, two images and two texts. inflate
 * builds the tree and passes it to bind. bind resolves the children by id in a fixed order and
 * either returns a complete binding or throws naming the first missing id.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.soldavik.android.R;
import com.soldavik.android.main.widget.banner.Banner;

public final class InterestDialogLayoutBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView btSave;

  @NonNull
  public final ConstraintLayout clTop;

  /**
   * Typed as plain View, so any widget with the div_view id satisfies the lookup.
   */
  @NonNull
  public final View divView;

  @NonNull
  public final Banner interestBanner;

  @NonNull
  public final ImageView ivHeart;

  @NonNull
  public final ImageView ivNavBack;

  @NonNull
  public final TextView tvHeart;

  @NonNull
  public final TextView tvSummeryTips;

  /**
   * Parameters follow the lookup order in bind. A caller building this directly must pass views in
   * that order, since several share a type and would not be caught by the compiler if swapped.
   */
  public InterestDialogLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull TextView btSave,
      @NonNull ConstraintLayout clTop, @NonNull View divView, @NonNull Banner interestBanner,
      @NonNull ImageView ivHeart, @NonNull ImageView ivNavBack, @NonNull TextView tvHeart,
      @NonNull TextView tvSummeryTips) {
    this.rootView = rootView;
    this.btSave = btSave;
    this.clTop = clTop;
    this.divView = divView;
    this.interestBanner = interestBanner;
    this.ivHeart = ivHeart;
    this.ivNavBack = ivNavBack;
    this.tvHeart = tvHeart;
    this.tvSummeryTips = tvSummeryTips;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InterestDialogLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent and false mean the root is neither attached nor given parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InterestDialogLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and attaching by hand keeps root as the view handed to bind, even when
    // a parent is supplied.
    View root = inflater.inflate(R.layout.lago_interest_dialog_layout, parent, false);
    // parent must not be null when attachToParent is true, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InterestDialogLayoutBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    missingId: {
      // Lookups run from bt_save through tv_summery_tips. Whichever view fails first is the one
      // named in the exception.
      id = R.id.bt_save;
      TextView btSave = ViewBindings.findChildViewById(rootView, id);
      if (btSave == null) {
        break missingId;
      }

      id = R.id.cl_top;
      ConstraintLayout clTop = ViewBindings.findChildViewById(rootView, id);
      if (clTop == null) {
        break missingId;
      }

      id = R.id.div_view;
      // Because the declared type is View, this lookup cannot fail on type, only on absence.
      View divView = ViewBindings.findChildViewById(rootView, id);
      if (divView == null) {
        break missingId;
      }

      id = R.id.interest_banner;
      Banner interestBanner = ViewBindings.findChildViewById(rootView, id);
      if (interestBanner == null) {
        break missingId;
      }

      id = R.id.iv_heart;
      ImageView ivHeart = ViewBindings.findChildViewById(rootView, id);
      if (ivHeart == null) {
        break missingId;
      }

      id = R.id.iv_nav_back;
      ImageView ivNavBack = ViewBindings.findChildViewById(rootView, id);
      if (ivNavBack == null) {
        break missingId;
      }

      id = R.id.tv_heart;
      TextView tvHeart = ViewBindings.findChildViewById(rootView, id);
      if (tvHeart == null) {
        break missingId;
      }

      id = R.id.tv_summery_tips;
      TextView tvSummeryTips = ViewBindings.findChildViewById(rootView, id);
      if (tvSummeryTips == null) {
        break missingId;
      }

      // The cast throws a ClassCastException if the layout's root is not a ConstraintLayout.
      return new InterestDialogLayoutBinding((ConstraintLayout) rootView, btSave, clTop, divView,
          interestBanner, ivHeart, ivNavBack, tvHeart, tvSummeryTips);
    }
    // id holds the last id attempted. For example, if iv_heart is missing, the message names
    // iv_heart and the remaining lookups never run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
