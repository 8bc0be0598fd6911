/*
 * Holds typed references to the views of a confirmation dialog layout: an active button with its
 * icon and text, a relax button, a title, content text and the containers around them. inflate
 * builds the layout, attaches it to parent when asked, and passes the root to bind. bind requires
 * all nine child views, checks them in a fixed order, and throws naming the first one it cannot
 * find. The root is a FrameLayout, and bind casts the given view to that type.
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
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.soldavik.android.R;

public final class EarnModeActiveConfirmDialogBinding implements ViewBinding {
  @NonNull
  public final FrameLayout root;

  @NonNull
  public final FrameLayout activeButton;

  @NonNull
  public final ImageView activeIcon;

  @NonNull
  public final TextView activeText;

  @NonNull
  public final RelativeLayout relaxButton;

  @NonNull
  public final LinearLayoutCompat container;

  @NonNull
  public final RelativeLayout dialogBackground;

  @NonNull
  public final TextView dialogContent;

  @NonNull
  public final RelativeLayout dialogContentContainer;

  @NonNull
  public final TextView dialogTitle;

  /**
   * Stores the references without checking them; bind is what ensures each one was found before
   * this runs.
   */
  public EarnModeActiveConfirmDialogBinding(@NonNull FrameLayout root,
      @NonNull FrameLayout activeButton, @NonNull ImageView activeIcon,
      @NonNull TextView activeText, @NonNull RelativeLayout relaxButton,
      @NonNull LinearLayoutCompat container, @NonNull RelativeLayout dialogBackground,
      @NonNull TextView dialogContent, @NonNull RelativeLayout dialogContentContainer,
      @NonNull TextView dialogTitle) {
    this.root = root;
    this.activeButton = activeButton;
    this.activeIcon = activeIcon;
    this.activeText = activeText;
    this.relaxButton = relaxButton;
    this.container = container;
    this.dialogBackground = dialogBackground;
    this.dialogContent = dialogContent;
    this.dialogContentContainer = dialogContentContainer;
    this.dialogTitle = dialogTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static EarnModeActiveConfirmDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EarnModeActiveConfirmDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the returned view is the dialog's own root and not parent; attaching
    // happens afterwards through addView, which requires parent to be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.lago_chat_earn_mode_active_confirm_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EarnModeActiveConfirmDialogBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Lookups run in the listed order, so when several views are absent the message names only the
    // earliest. Example: with both dlg_content and dlg_title missing, the block is left at
    // dlg_content and dlg_title is never searched for.
    missingId: {
      id = R.id.button_active;
      FrameLayout activeButton = ViewBindings.findChildViewById(rootView, id);
      if (activeButton == null) {
        break missingId;
      }

      id = R.id.button_active_icon;
      ImageView activeIcon = ViewBindings.findChildViewById(rootView, id);
      if (activeIcon == null) {
        break missingId;
      }

      id = R.id.button_active_text;
      TextView activeText = ViewBindings.findChildViewById(rootView, id);
      if (activeText == null) {
        break missingId;
      }

      id = R.id.button_relax;
      RelativeLayout relaxButton = ViewBindings.findChildViewById(rootView, id);
      if (relaxButton == null) {
        break missingId;
      }

      id = R.id.container;
      LinearLayoutCompat container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.dlg_bg;
      RelativeLayout dialogBackground = ViewBindings.findChildViewById(rootView, id);
      if (dialogBackground == null) {
        break missingId;
      }

      id = R.id.dlg_content;
      TextView dialogContent = ViewBindings.findChildViewById(rootView, id);
      if (dialogContent == null) {
        break missingId;
      }

      id = R.id.dlg_content_container;
      RelativeLayout dialogContentContainer = ViewBindings.findChildViewById(rootView, id);
      if (dialogContentContainer == null) {
        break missingId;
      }

      id = R.id.dlg_title;
      TextView dialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogTitle == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a FrameLayout, matching the root field; any
      // other type fails here with ClassCastException.
      return new EarnModeActiveConfirmDialogBinding((FrameLayout) rootView, activeButton,
          activeIcon, activeText, relaxButton, container, dialogBackground, dialogContent,
          dialogContentContainer, dialogTitle);
    }
    // Converts the failing id to its full resource name so the exception message shows which view
    // the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
