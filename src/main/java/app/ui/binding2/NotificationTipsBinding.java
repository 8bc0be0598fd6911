/*
 * Binds a tips layout with a turn-on button text, a close icon and a tips text, all inside a
 * ConstraintLayout root. Both inflate overloads funnel into bind, and bind accepts any view that
 * already holds these children. The three lookups run in a fixed order, and the binding is built
 * only if all succeed. Otherwise a NullPointerException names the first missing id.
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

public final class NotificationTipsBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView buttonTurnOn;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final TextView tvNotificationTips;

  public NotificationTipsBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView buttonTurnOn, @NonNull ImageView ivClose,
      @NonNull TextView tvNotificationTips) {
    this.rootView = rootView;
    this.buttonTurnOn = buttonTurnOn;
    this.ivClose = ivClose;
    this.tvNotificationTips = tvNotificationTips;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotificationTipsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so no layout params are set on the root and it stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotificationTipsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only for layout params. attachToParent true with a null parent makes
    // addView below throw.
    View root = inflater.inflate(R.layout.lago_layout_permission_notify_tips, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationTipsBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be reported by name.
    int id;
    // A break exits with id holding the failed lookup. Example: button_turn_on and iv_close found
    // but tv_notification_tips missing gives a message naming tv_notification_tips.
    missingId: {
      id = R.id.button_turn_on;
      TextView buttonTurnOn = ViewBindings.findChildViewById(rootView, id);
      if (buttonTurnOn == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.tv_notification_tips;
      TextView tvNotificationTips = ViewBindings.findChildViewById(rootView, id);
      if (tvNotificationTips == null) {
        break missingId;
      }

      // rootView must be a ConstraintLayout, or the cast throws ClassCastException.
      return new NotificationTipsBinding((ConstraintLayout) rootView, buttonTurnOn, ivClose,
          tvNotificationTips);
    }
    // getResourceName expands the numeric id into its package:type/entry name so the message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
