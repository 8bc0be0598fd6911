/*
 * Binds the base dialog layout, exposing a close image, a RelativeLayout container, a FrameLayout
 * under dialog_custom_content_view_container and a title of type OutlineTextView. Either inflate
 * overload inflates the layout and passes the root to bind. bind looks up the four children by id
 * in a fixed order and constructs the binding only when all are present; otherwise it throws
 * naming the first id not found.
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

/**
 * A view binding class for the ludo_dialog_base XML layout
 */
public final class LudoDialogBaseBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final ImageView dialogClose;

  @NonNull
  public final RelativeLayout dialogContainer;

  @NonNull
  public final FrameLayout dialogCustomContentViewContainer;

  @NonNull
  public final OutlineTextView dialogTitle;

  /**
   * Stores each view as passed; bind is the path that guarantees they come from one tree.
   */
  public LudoDialogBaseBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView dialogClose, @NonNull RelativeLayout dialogContainer,
      @NonNull FrameLayout dialogCustomContentViewContainer,
      @NonNull OutlineTextView dialogTitle) {
    this.root = rootView;
    this.dialogClose = dialogClose;
    this.dialogContainer = dialogContainer;
    this.dialogCustomContentViewContainer = dialogCustomContentViewContainer;
    this.dialogTitle = dialogTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static LudoDialogBaseBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LudoDialogBaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout attributes; attachToRoot is false here so the flag below
    // decides attaching.
    View root = inflater.inflate(R.layout.ludo_dialog_base, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LudoDialogBaseBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.dialog_close;
      // Lookups run close, container, custom content container, title; a miss at dialog_container
      // leaves id on that value, so the message names it and the later two are never searched.
      ImageView dialogClose = ViewBindings.findChildViewById(rootView, id);
      if (dialogClose == null) {
        break missingId;
      }

      id = R.id.dialog_container;
      RelativeLayout dialogContainer = ViewBindings.findChildViewById(rootView, id);
      if (dialogContainer == null) {
        break missingId;
      }

      id = R.id.dialog_custom_content_view_container;
      FrameLayout dialogCustomContentViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (dialogCustomContentViewContainer == null) {
        break missingId;
      }

      id = R.id.dialog_title;
      // The assignment casts the result to OutlineTextView, so a view of another class under
      // dialog_title throws ClassCastException.
      OutlineTextView dialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogTitle == null) {
        break missingId;
      }

      // Reached only with all four views found; the root must be a ConstraintLayout for this cast.
      return new LudoDialogBaseBinding((ConstraintLayout) rootView, dialogClose, dialogContainer,
          dialogCustomContentViewContainer, dialogTitle);
    }
    // The resource name, rather than the int id, goes into the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
