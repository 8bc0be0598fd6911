/*
 * Wraps the online-reward tips dialog layout, whose only bound view is its root dialog frame.
 * inflate loads the layout and calls bind. bind does no child lookups: it checks the view for
 * null, casts it, and stores the same object as both rootView and dlgRootView.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.soldavik.android.R;
import com.soldavik.android.lago.ui.widget.LagoAlertDialogFrameLayout;

/**
 * 用户在线奖励提示对话框布局对应的 ViewBinding 类。
 */
public final class UserOnlineRewardTipsDialogBinding implements ViewBinding {
  @NonNull public final LagoAlertDialogFrameLayout rootView;

  @NonNull
  public final LagoAlertDialogFrameLayout dlgRootView;

  public UserOnlineRewardTipsDialogBinding(
      @NonNull LagoAlertDialogFrameLayout rootView,
      @NonNull LagoAlertDialogFrameLayout dlgRootView) {
    this.rootView = rootView;
    this.dlgRootView = dlgRootView;
  }

  @Override
  @NonNull
  public LagoAlertDialogFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserOnlineRewardTipsDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserOnlineRewardTipsDialogBinding inflate(
      @NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.lago_user_online_reward_tips_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserOnlineRewardTipsDialogBinding bind(@NonNull View rootView) {
    // With no child IDs to resolve, this check and the cast below are the only failure paths, and
    // the message names the argument rather than a resource.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the layout's top view is not this dialog frame type.
    LagoAlertDialogFrameLayout dlgRootView = (LagoAlertDialogFrameLayout) rootView;

    return new UserOnlineRewardTipsDialogBinding((LagoAlertDialogFrameLayout) rootView, dlgRootView);
  }
}
