/*
 * Binds the phone call bonus reward layout: a ConstraintLayout root, a nested ConstraintLayout for
 * the reward area, a gem icon and two text views. The inflate overloads turn the layout resource
 * into a view and pass it to bind, which finds each child by id in a fixed order. The first
 * missing child ends the search and becomes a NullPointerException carrying its resource name, so
 * bind never returns a partly filled binding.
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

public final class PhoneCallBonusBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Found by cl_bonus_reward among the root's descendants, so it is a separate view from rootView.
   */
  @NonNull
  public final ConstraintLayout bonusRewardLayout;

  @NonNull
  public final ImageView gemIcon;

  @NonNull
  public final TextView earnGemText;

  @NonNull
  public final TextView tipsText;

  public PhoneCallBonusBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clBonusReward, @NonNull ImageView ivGemIcon,
      @NonNull TextView tvEarnGem, @NonNull TextView tvTips) {
    this.rootView = rootView;
    this.bonusRewardLayout = clBonusReward;
    this.gemIcon = ivGemIcon;
    this.earnGemText = tvEarnGem;
    this.tipsText = tvTips;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PhoneCallBonusBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PhoneCallBonusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent false the inflater only borrows the parent's layout params. Passing true
    // needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.layout_phone_call_bonus_rewoard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PhoneCallBonusBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so a missing view can be reported by its resource name.
    int id;
    missingId: {
      id = R.id.cl_bonus_reward;
      ConstraintLayout clBonusReward = ViewBindings.findChildViewById(rootView, id);
      if (clBonusReward == null) {
        break missingId;
      }

      id = R.id.iv_gem_icon;
      ImageView ivGemIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivGemIcon == null) {
        break missingId;
      }

      id = R.id.tv_earn_gem;
      TextView tvEarnGem = ViewBindings.findChildViewById(rootView, id);
      if (tvEarnGem == null) {
        break missingId;
      }

      id = R.id.tv_tips;
      TextView tvTips = ViewBindings.findChildViewById(rootView, id);
      if (tvTips == null) {
        break missingId;
      }

      return new PhoneCallBonusBinding((ConstraintLayout) rootView, clBonusReward, ivGemIcon,
          tvEarnGem, tvTips);
    }
    // Reached only by a break, so id is the lookup that returned null. For example, a layout
    // lacking tv_tips reports that name after the first three lookups succeed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
