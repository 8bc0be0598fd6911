/*
 * Binds the user task reward dialog layout, whose root is a LagoAlertDialogFrameLayout, to a
 * holder; there are no child lookups, so bind checks only that a root was given and that it has
 * that type.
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
 * 用户任务 领取奖励完成后的弹出提示
 */
public final class UserTaskRewardDialogBinding implements ViewBinding {
  @NonNull
  public final LagoAlertDialogFrameLayout rootView;

  /**
   * Refers to the same object as rootView, since bind passes the root for both.
   */
  @NonNull
  public final LagoAlertDialogFrameLayout dlgRootView;

  public UserTaskRewardDialogBinding(@NonNull LagoAlertDialogFrameLayout rootView,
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
  public static UserTaskRewardDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserTaskRewardDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.lago_user_task_recv_reward_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserTaskRewardDialogBinding bind(@NonNull View rootView) {
    // With no children to search, this null check is the only missing-view failure here; the
    // message is the parameter name rather than a resource name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException for a root of any other type.
    LagoAlertDialogFrameLayout dlgRootView = (LagoAlertDialogFrameLayout) rootView;

    return new UserTaskRewardDialogBinding((LagoAlertDialogFrameLayout) rootView, dlgRootView);
  }
}
