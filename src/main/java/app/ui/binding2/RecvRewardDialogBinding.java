/*
 * Binds dialog content laid out in a LinearLayout root: a confirm text, a button container and a
 * content text. inflate builds the tree and passes it to bind, which finds the three children in
 * that order, so if several are missing the error names the confirm button first.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.soldavik.android.R;

public final class RecvRewardDialogBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView buttonConfirm;

  @NonNull
  public final LinearLayout buttons;

  @NonNull
  public final TextView dlgContent;

  /**
   * Stores references only; bind is what guarantees each argument was found in the same tree as
   * rootView.
   */
  public RecvRewardDialogBinding(@NonNull LinearLayout rootView, @NonNull TextView buttonConfirm,
      @NonNull LinearLayout buttons, @NonNull TextView dlgContent) {
    this.rootView = rootView;
    this.buttonConfirm = buttonConfirm;
    this.buttons = buttons;
    this.dlgContent = dlgContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecvRewardDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecvRewardDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is used only for layout params; attaching is done manually below and needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.lago_user_task_recv_reward_dialog_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecvRewardDialogBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    missingId: {
      id = R.id.button_confirm;
      TextView buttonConfirm = ViewBindings.findChildViewById(rootView, id);
      if (buttonConfirm == null) {
        break missingId;
      }

      // The container must be a LinearLayout; a different view type with this id fails the
      // assignment with ClassCastException rather than the missing-view error.
      id = R.id.buttons;
      LinearLayout buttons = ViewBindings.findChildViewById(rootView, id);
      if (buttons == null) {
        break missingId;
      }

      id = R.id.dlg_content;
      TextView dlgContent = ViewBindings.findChildViewById(rootView, id);
      if (dlgContent == null) {
        break missingId;
      }

      // The root cast requires the layout's root to be a LinearLayout.
      return new RecvRewardDialogBinding((LinearLayout) rootView, buttonConfirm, buttons,
          dlgContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
