/*
 * Holds typed references to the voice call sheet layout: the call button, the tips text, the
 * cancel text and their containers. Both inflate methods go through bind, which finds six children
 * by id and takes the root itself as the sheet container. It throws naming the first id not found.
 * The root is kept twice, as rootView and as sheetRoot, and both fields hold the same object.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.soldavik.android.R;

public final class ImVoiceCallDialogBinding implements ViewBinding {
  @NonNull
  public final LinearLayoutCompat rootView;

  @NonNull
  public final TextView btnCall;

  @NonNull
  public final LinearLayoutCompat layoutSheetDialog;

  @NonNull
  public final FrameLayout navigationBarPlaceholder;

  @NonNull
  public final RelativeLayout rlCall;

  @NonNull
  public final LinearLayoutCompat sheetRoot;

  @NonNull
  public final TextView tvCallTips;

  @NonNull
  public final TextView userCancel;

  /**
   * Arguments are stored as given; only bind checks that none of them is missing.
   */
  public ImVoiceCallDialogBinding(@NonNull LinearLayoutCompat rootView, @NonNull TextView btnCall,
      @NonNull LinearLayoutCompat layoutSheetDialog, @NonNull FrameLayout navigationBarPlaceholder,
      @NonNull RelativeLayout rlCall, @NonNull LinearLayoutCompat sheetRoot,
      @NonNull TextView tvCallTips, @NonNull TextView userCancel) {
    this.rootView = rootView;
    this.btnCall = btnCall;
    this.layoutSheetDialog = layoutSheetDialog;
    this.navigationBarPlaceholder = navigationBarPlaceholder;
    this.rlCall = rlCall;
    this.sheetRoot = sheetRoot;
    this.tvCallTips = tvCallTips;
    this.userCancel = userCancel;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ImVoiceCallDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImVoiceCallDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching. The root is added by hand below, which
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.lago_im_voice_call_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImVoiceCallDialogBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.btn_call;
      TextView btnCall = ViewBindings.findChildViewById(rootView, id);
      if (btnCall == null) {
        break missingId;
      }

      id = R.id.layout_sheet_dialog;
      LinearLayoutCompat layoutSheetDialog = ViewBindings.findChildViewById(rootView, id);
      if (layoutSheetDialog == null) {
        break missingId;
      }

      id = R.id.navigation_bar_placeholder;
      FrameLayout navigationBarPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (navigationBarPlaceholder == null) {
        break missingId;
      }

      id = R.id.rl_call;
      RelativeLayout rlCall = ViewBindings.findChildViewById(rootView, id);
      if (rlCall == null) {
        break missingId;
      }

      // sheetRoot is the root cast, not a child lookup, so it is never reported missing. It
      // reaches the constructor as the same object as rootView.
      LinearLayoutCompat sheetRoot = (LinearLayoutCompat) rootView;

      id = R.id.tv_call_tips;
      TextView tvCallTips = ViewBindings.findChildViewById(rootView, id);
      if (tvCallTips == null) {
        break missingId;
      }

      id = R.id.user_cancel;
      TextView userCancel = ViewBindings.findChildViewById(rootView, id);
      if (userCancel == null) {
        break missingId;
      }

      // Reached only when all six lookups succeeded, so every field of the binding is non-null.
      return new ImVoiceCallDialogBinding((LinearLayoutCompat) rootView, btnCall,
          layoutSheetDialog, navigationBarPlaceholder, rlCall, sheetRoot, tvCallTips, userCancel);
    }
    // id is whichever lookup failed first. For example, if btn_call and layout_sheet_dialog exist
    // but navigation_bar_placeholder does not, the message names navigation_bar_placeholder and
    // the later ids are never tried.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
