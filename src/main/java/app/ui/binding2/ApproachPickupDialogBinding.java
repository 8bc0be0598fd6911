/*
 * Wraps the views of the pickup dialog layout so callers reach each child through a typed final
 * field instead of repeated id lookups. Either inflate overload inflates the layout, attaches it
 * to a parent if asked, and hands the root to bind. bind can also be called directly on a view
 * inflated elsewhere. bind looks up every required child by id, stops at the first one absent and
 * throws with that id's resource name; otherwise it builds the binding through the constructor.
 * The resulting object holds view references and keeps no other state.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.soldavik.android.R;
import com.soldavik.android.im.approach.ApproachUserInfoView;

public final class ApproachPickupDialogBinding implements ViewBinding {
  /**
   * Root of the inflated layout and the value getRoot returns. bind obtains it by casting the view
   * it was given, so that view must be a FrameLayout.
   */
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ConstraintLayout buttonCall;

  @NonNull
  public final ImageView buttonCallIcon;

  @NonNull
  public final TextView buttonCallText;

  @NonNull
  public final TextView buttonCallTextDetail;

  @NonNull
  public final ConstraintLayout buttonHi;

  @NonNull
  public final ImageView buttonHiIcon;

  @NonNull
  public final TextView buttonHiText;

  @NonNull
  public final TextView buttonHiTextDetail;

  @NonNull
  public final TextView dlgContent;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final LinearLayout linearLayout2;

  @NonNull
  public final ShapeableImageView shapeableImageView;

  @NonNull
  public final ApproachUserInfoView userInfo;

  /**
   * Only stores the given references and does no lookup or null check. The views must already
   * belong to one inflated layout, which bind ensures by finding each of them under the same root.
   */
  public ApproachPickupDialogBinding(@NonNull FrameLayout rootView,
      @NonNull ConstraintLayout buttonCall, @NonNull ImageView buttonCallIcon,
      @NonNull TextView buttonCallText, @NonNull TextView buttonCallTextDetail,
      @NonNull ConstraintLayout buttonHi, @NonNull ImageView buttonHiIcon,
      @NonNull TextView buttonHiText, @NonNull TextView buttonHiTextDetail,
      @NonNull TextView dlgContent, @NonNull LinearLayout linearLayout,
      @NonNull LinearLayout linearLayout2, @NonNull ShapeableImageView shapeableImageView,
      @NonNull ApproachUserInfoView userInfo) {
    this.rootView = rootView;
    this.buttonCall = buttonCall;
    this.buttonCallIcon = buttonCallIcon;
    this.buttonCallText = buttonCallText;
    this.buttonCallTextDetail = buttonCallTextDetail;
    this.buttonHi = buttonHi;
    this.buttonHiIcon = buttonHiIcon;
    this.buttonHiText = buttonHiText;
    this.buttonHiTextDetail = buttonHiTextDetail;
    this.dlgContent = dlgContent;
    this.linearLayout = linearLayout;
    this.linearLayout2 = linearLayout2;
    this.shapeableImageView = shapeableImageView;
    this.userInfo = userInfo;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ApproachPickupDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params generated from a container and is
    // left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ApproachPickupDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root. Attachment
    // stays false here and is done by the explicit addView below when it is asked for.
    View root = inflater.inflate(R.layout.lago_approach_female_intimate_pickup_dialog, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ApproachPickupDialogBinding bind(@NonNull View rootView) {
    // On the first missing child, break out with its id and report it below.
    int id;
    // Each lookup sets id before searching, so at a break id still names the view that was not
    // found. Checks run in a fixed order and only the first absent view is reported. If both
    // button_call_icon and dlg_content are missing, the message names button_call_icon and
    // dlg_content is never searched for.
    missingId: {
      id = R.id.button_call;
      ConstraintLayout buttonCall = ViewBindings.findChildViewById(rootView, id);
      if (buttonCall == null) {
        break missingId;
      }

      id = R.id.button_call_icon;
      ImageView buttonCallIcon = ViewBindings.findChildViewById(rootView, id);
      if (buttonCallIcon == null) {
        break missingId;
      }

      id = R.id.button_call_text;
      TextView buttonCallText = ViewBindings.findChildViewById(rootView, id);
      if (buttonCallText == null) {
        break missingId;
      }

      id = R.id.button_call_text_detail;
      TextView buttonCallTextDetail = ViewBindings.findChildViewById(rootView, id);
      if (buttonCallTextDetail == null) {
        break missingId;
      }

      id = R.id.button_hi;
      ConstraintLayout buttonHi = ViewBindings.findChildViewById(rootView, id);
      if (buttonHi == null) {
        break missingId;
      }

      id = R.id.button_hi_icon;
      ImageView buttonHiIcon = ViewBindings.findChildViewById(rootView, id);
      if (buttonHiIcon == null) {
        break missingId;
      }

      id = R.id.button_hi_text;
      TextView buttonHiText = ViewBindings.findChildViewById(rootView, id);
      if (buttonHiText == null) {
        break missingId;
      }

      id = R.id.button_hi_text_detail;
      TextView buttonHiTextDetail = ViewBindings.findChildViewById(rootView, id);
      if (buttonHiTextDetail == null) {
        break missingId;
      }

      id = R.id.dlg_content;
      TextView dlgContent = ViewBindings.findChildViewById(rootView, id);
      if (dlgContent == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.linearLayout2;
      LinearLayout linearLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout2 == null) {
        break missingId;
      }

      id = R.id.shapeableImageView;
      ShapeableImageView shapeableImageView = ViewBindings.findChildViewById(rootView, id);
      if (shapeableImageView == null) {
        break missingId;
      }

      id = R.id.user_info;
      ApproachUserInfoView userInfo = ViewBindings.findChildViewById(rootView, id);
      if (userInfo == null) {
        break missingId;
      }

      // Reached only after all thirteen children were found. The cast assumes the root is a
      // FrameLayout and throws ClassCastException otherwise.
      return new ApproachPickupDialogBinding((FrameLayout) rootView, buttonCall, buttonCallIcon,
          buttonCallText, buttonCallTextDetail, buttonHi, buttonHiIcon, buttonHiText,
          buttonHiTextDetail, dlgContent, linearLayout, linearLayout2, shapeableImageView,
          userInfo);
    }
    // getResourceName turns the numeric id into its full package:type/entry name, so the exception
    // message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
