/*
 * Wraps the reward message layout in a typed holder whose root must itself be a
 * LagoAlertDialogFrameLayout. Callers either use inflate, which hands the new view to bind, or
 * call bind on an existing view. bind casts the root and exposes it twice, as rootView and
 * dlgRootView, which are the same object.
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

public final class RewardMessageItemBinding implements ViewBinding {
  @NonNull
  public final LagoAlertDialogFrameLayout rootView;

  @NonNull
  public final LagoAlertDialogFrameLayout dlgRootView;

  public RewardMessageItemBinding(@NonNull LagoAlertDialogFrameLayout rootView,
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
  public static RewardMessageItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RewardMessageItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that parent only supplies layout params. Attaching is done by
    // addView, which throws NullPointerException if attachToParent is true while parent is null.
    View root = inflater.inflate(R.layout.lago_layout_im_recv_message_reward, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RewardMessageItemBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    LagoAlertDialogFrameLayout dlgRootView = (LagoAlertDialogFrameLayout) rootView;

    return new RewardMessageItemBinding((LagoAlertDialogFrameLayout) rootView, dlgRootView);
  }
}
