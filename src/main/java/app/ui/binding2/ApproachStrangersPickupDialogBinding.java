/*
 * Wraps the dialog layout so callers reach its confirm button, the button's icon and text, the
 * content text and the user info view through typed final fields instead of repeated id lookups.
 * Either inflate overload builds the view tree and hands it to bind. bind finds each child by id
 * in a fixed order and calls the constructor only when all five are present; otherwise it throws,
 * naming the first id it could not find. The fields are set once in the constructor, so a binding
 * stays tied to the tree it was built from.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.soldavik.android.R;
import com.soldavik.android.im.approach.ApproachUserInfoView;

/**
 * A view binding class for the lago_approach_strangers_pickup_dialog XML layout
 */
public final class ApproachStrangersPickupDialogBinding implements ViewBinding {
  /**
   * Top-level view of the layout, returned by getRoot; bind fills it by casting the view it was
   * given to FrameLayout.
   */
  @NonNull
  public final FrameLayout root;

  @NonNull
  public final RelativeLayout buttonConfirm;

  @NonNull
  public final ImageView buttonConfirmIcon;

  @NonNull
  public final TextView buttonConfirmText;

  @NonNull
  public final TextView dlgContent;

  @NonNull
  public final ApproachUserInfoView userInfo;

  /**
   * Stores the arguments as given and checks nothing, so each field holds exactly the view that
   * was passed.
   */
  public ApproachStrangersPickupDialogBinding(@NonNull FrameLayout rootView,
      @NonNull RelativeLayout buttonConfirm, @NonNull ImageView buttonConfirmIcon,
      @NonNull TextView buttonConfirmText, @NonNull TextView dlgContent,
      @NonNull ApproachUserInfoView userInfo) {
    this.root = rootView;
    this.buttonConfirm = buttonConfirm;
    this.buttonConfirmIcon = buttonConfirmIcon;
    this.buttonConfirmText = buttonConfirmText;
    this.dlgContent = dlgContent;
    this.userInfo = userInfo;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static ApproachStrangersPickupDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the root's layout attributes are not resolved
    // against any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ApproachStrangersPickupDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout attributes are read against it; attachToRoot
    // stays false so that adding to the parent is governed by the flag below.
    View root = inflater.inflate(R.layout.lago_approach_strangers_pickup_dialog, parent, false);
    // With attachToParent true, parent must be non-null, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ApproachStrangersPickupDialogBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.button_confirm;
      // The lookups run in this order; if button_confirm is found but button_confirm_icon is not,
      // id still holds R.id.button_confirm_icon at the break, and the remaining lookups never run.
      RelativeLayout buttonConfirm = ViewBindings.findChildViewById(rootView, id);
      if (buttonConfirm == null) {
        break missingId;
      }

      id = R.id.button_confirm_icon;
      ImageView buttonConfirmIcon = ViewBindings.findChildViewById(rootView, id);
      if (buttonConfirmIcon == null) {
        break missingId;
      }

      id = R.id.button_confirm_text;
      TextView buttonConfirmText = ViewBindings.findChildViewById(rootView, id);
      if (buttonConfirmText == null) {
        break missingId;
      }

      id = R.id.dlg_content;
      TextView dlgContent = ViewBindings.findChildViewById(rootView, id);
      if (dlgContent == null) {
        break missingId;
      }

      id = R.id.user_info;
      ApproachUserInfoView userInfo = ViewBindings.findChildViewById(rootView, id);
      if (userInfo == null) {
        break missingId;
      }

      // Reached only when all five lookups succeeded; the cast throws ClassCastException if
      // rootView is not a FrameLayout.
      return new ApproachStrangersPickupDialogBinding((FrameLayout) rootView, buttonConfirm,
          buttonConfirmIcon, buttonConfirmText, dlgContent, userInfo);
    }
    // getResourceName turns the int id into a readable name of the form package:type/entry for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
