/*
 * Wraps the lago_message_session_action_sheet layout: a FrameLayout root holding two Buttons and a
 * LinearLayoutCompat with the dlg_bg id. inflate builds the tree and passes it to bind. bind finds
 * the three children by id in a fixed order and throws on the first missing one, so a returned
 * binding always holds all three.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.soldavik.android.R;

public final class MessageSessionActionSheetBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final Button actionBlock;

  @NonNull
  public final Button actionDelete;

  /**
   * The dlg_bg id is typed LinearLayoutCompat here but RelativeLayout in
   * DialogAssetStyleFrameBinding. Each binding uses the type its own layout declares.
   */
  @NonNull
  public final LinearLayoutCompat dlgBg;

  public MessageSessionActionSheetBinding(@NonNull FrameLayout rootView,
      @NonNull Button actionBlock, @NonNull Button actionDelete,
      @NonNull LinearLayoutCompat dlgBg) {
    this.rootView = rootView;
    this.actionBlock = actionBlock;
    this.actionDelete = actionDelete;
    this.dlgBg = dlgBg;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageSessionActionSheetBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing null and false returns a detached root with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageSessionActionSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is always false here, and attaching is done separately below. This keeps the inflated
    // root, not the parent, as the view that gets bound.
    View root = inflater.inflate(R.layout.lago_message_session_action_sheet, parent, false);
    // Requires a non-null parent whenever attachToParent is true, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageSessionActionSheetBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    missingId: {
      // action_block is looked up before action_delete and dlg_bg, so it is the one reported if
      // several are missing.
      id = R.id.action_block;
      Button actionBlock = ViewBindings.findChildViewById(rootView, id);
      if (actionBlock == null) {
        break missingId;
      }

      id = R.id.action_delete;
      Button actionDelete = ViewBindings.findChildViewById(rootView, id);
      if (actionDelete == null) {
        break missingId;
      }

      id = R.id.dlg_bg;
      LinearLayoutCompat dlgBg = ViewBindings.findChildViewById(rootView, id);
      if (dlgBg == null) {
        break missingId;
      }

      // The cast throws a ClassCastException if the root is not a FrameLayout.
      return new MessageSessionActionSheetBinding((FrameLayout) rootView, actionBlock, actionDelete,
          dlgBg);
    }
    // The missing view's id is turned into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
