/*
 * Turns the ludo_dialog_base_new layout into one holder for a dialog's close icon, container,
 * custom content slot, title and title frame. The inflate overloads build the view tree and pass
 * its root to bind, and bind can also wrap a tree inflated elsewhere. bind finds the five required
 * children by id, checking them in field order. If all are found, it stores them with the root in
 * final fields. Otherwise it throws a NullPointerException that names the first missing id.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.soldavik.android.R;
import com.soldavik.android.game.ui.widget.OutlineTextView;

public final class DialogBaseBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView dialogClose;

  @NonNull
  public final RelativeLayout dialogContainer;

  @NonNull
  public final FrameLayout dialogCustomContentViewContainer;

  @NonNull
  public final OutlineTextView dialogTitle;

  @NonNull
  public final FrameLayout dialogTitleLayout;

  public DialogBaseBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView dialogClose,
      @NonNull RelativeLayout dialogContainer,
      @NonNull FrameLayout dialogCustomContentViewContainer, @NonNull OutlineTextView dialogTitle,
      @NonNull FrameLayout dialogTitleLayout) {
    this.rootView = rootView;
    this.dialogClose = dialogClose;
    this.dialogContainer = dialogContainer;
    this.dialogCustomContentViewContainer = dialogCustomContentViewContainer;
    this.dialogTitle = dialogTitle;
    this.dialogTitleLayout = dialogTitleLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBaseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The tree is inflated detached, so the parent only supplies layout params and inflate returns
    // the new root. addView then attaches it when asked. attachToParent true needs a non-null
    // parent, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.ludo_dialog_base_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBaseBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stops the block at the first null, leaving that id in id. So if both the close
    // icon and the title are missing, only dialog_close is reported.
    missingId: {
      id = R.id.dialog_close;
      ImageView dialogClose = ViewBindings.findChildViewById(rootView, id);
      if (dialogClose == null) {
        break missingId;
      }

      id = R.id.dialog_container;
      RelativeLayout dialogContainer = ViewBindings.findChildViewById(rootView, id);
      if (dialogContainer == null) {
        break missingId;
      }

      // This frame is where callers can place their own content, which is why it is kept as a
      // plain FrameLayout field.
      id = R.id.dialog_custom_content_view_container;
      FrameLayout dialogCustomContentViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (dialogCustomContentViewContainer == null) {
        break missingId;
      }

      id = R.id.dialog_title;
      OutlineTextView dialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogTitle == null) {
        break missingId;
      }

      id = R.id.dialog_title_layout;
      FrameLayout dialogTitleLayout = ViewBindings.findChildViewById(rootView, id);
      if (dialogTitleLayout == null) {
        break missingId;
      }

      // The cast makes a ConstraintLayout root a precondition; a layout whose root is another type
      // throws ClassCastException even after every child is found.
      return new DialogBaseBinding((ConstraintLayout) rootView, dialogClose, dialogContainer,
          dialogCustomContentViewContainer, dialogTitle, dialogTitleLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
