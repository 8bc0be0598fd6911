/*
 * Binds the permission request dialog layout, a FrameLayout root with title and content texts, a
 * close image, a top background container and a button row, to a holder with typed fields. The
 * button row is itself wrapped in a nested InfoRowBinding, so callers reach those buttons through
 * the buttons field rather than as direct views. Both inflate methods end in bind, which stops at
 * the first absent child.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.binding.InfoRowBinding;

import com.soldavik.android.R;
import com.soldavik.android.lago.ui.widget.AspectRatioFrameLayout;

/**
 * Permission Request Dialog，权限请求
 */
public final class PermissionRequestDialogBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  /**
   * Holds a binding, not a view; its root view is the child found under R.id.buttons.
   */
  @NonNull
  public final InfoRowBinding buttons;

  @NonNull
  public final TextView dlgContent;

  @NonNull
  public final TextView dlgTitle;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final AspectRatioFrameLayout ivTopBg;

  public PermissionRequestDialogBinding(@NonNull FrameLayout rootView,
      @NonNull InfoRowBinding buttons, @NonNull TextView dlgContent, @NonNull TextView dlgTitle,
      @NonNull ImageView ivClose, @NonNull AspectRatioFrameLayout ivTopBg) {
    this.rootView = rootView;
    this.buttons = buttons;
    this.dlgContent = dlgContent;
    this.dlgTitle = dlgTitle;
    this.ivClose = ivClose;
    this.ivTopBg = ivTopBg;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PermissionRequestDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PermissionRequestDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached, so the parent only contributes layout parameters; a true
    // attachToParent then adds it and needs a non-null parent.
    View root = inflater.inflate(R.layout.lago_dialog_permission_request, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PermissionRequestDialogBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = R.id.buttons;
      // The row is found as a plain View because its typed parts are resolved by
      // InfoRowBinding.bind, not here.
      View buttons = ViewBindings.findChildViewById(rootView, id);
      if (buttons == null) {
        break missingId;
      }
      // The nested bind runs before the dialog's own text and image lookups, so any exception it
      // raises comes first and those later views are not searched.
      InfoRowBinding binding_buttons = InfoRowBinding.bind(buttons);

      id = R.id.dlg_content;
      TextView dlgContent = ViewBindings.findChildViewById(rootView, id);
      if (dlgContent == null) {
        break missingId;
      }

      id = R.id.dlg_title;
      TextView dlgTitle = ViewBindings.findChildViewById(rootView, id);
      if (dlgTitle == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_top_bg;
      AspectRatioFrameLayout ivTopBg = ViewBindings.findChildViewById(rootView, id);
      if (ivTopBg == null) {
        break missingId;
      }

      return new PermissionRequestDialogBinding((FrameLayout) rootView, binding_buttons, dlgContent,
          dlgTitle, ivClose, ivTopBg);
    }
    // Reached only through a break, with id naming the child whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
