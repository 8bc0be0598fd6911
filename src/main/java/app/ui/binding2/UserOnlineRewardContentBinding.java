/*
 * Holds typed references to the online reward content layout: a confirm button, its button row and
 * the content text. Inflation goes through bind, which looks up the three children by id and
 * throws naming the first one absent. A returned binding therefore has all fields set.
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

public final class UserOnlineRewardContentBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView buttonConfirm;

  @NonNull
  public final LinearLayout buttons;

  @NonNull
  public final TextView dlgContent;

  public UserOnlineRewardContentBinding(@NonNull LinearLayout rootView,
      @NonNull TextView buttonConfirm, @NonNull LinearLayout buttons,
      @NonNull TextView dlgContent) {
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
  public static UserOnlineRewardContentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with no parent; the caller must add getRoot() to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserOnlineRewardContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params for the root; the manual addView below needs it
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.lago_user_online_reward_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserOnlineRewardContentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // button_confirm is checked first, so if several ids are missing it is the one reported.
      id = R.id.button_confirm;
      TextView buttonConfirm = ViewBindings.findChildViewById(rootView, id);
      if (buttonConfirm == null) {
        break missingId;
      }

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

      // The root must be a LinearLayout, or this cast throws a ClassCastException instead of the
      // missing-view error.
      return new UserOnlineRewardContentBinding((LinearLayout) rootView, buttonConfirm, buttons,
          dlgContent);
    }
    // Example: with button_confirm and buttons found but no dlg_content, the message names
    // dlg_content.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
