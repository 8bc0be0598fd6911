/*
 * Binds a two-button popup menu with block and report actions inside a FrameLayout root. inflate
 * builds the tree and passes its root to bind. bind finds both buttons in order and returns a
 * binding only when both exist; otherwise it throws, naming the one that is missing.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * A view binding class for the layout lago_user_report_block_popup_menu.xml.
 */
public final class UserReportBlockPopupMenuBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final Button actionBlock;

  @NonNull
  public final Button actionReport;

  public UserReportBlockPopupMenuBinding(@NonNull FrameLayout rootView, @NonNull Button actionBlock,
      @NonNull Button actionReport) {
    this.rootView = rootView;
    this.actionBlock = actionBlock;
    this.actionReport = actionReport;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserReportBlockPopupMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserReportBlockPopupMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false so the menu's own root is returned for bind; attaching, when asked,
    // needs a non-null parent.
    View root = inflater.inflate(com.soldavik.android.R.layout.lago_user_report_block_popup_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserReportBlockPopupMenuBinding bind(@NonNull View rootView) {
    // Holds the id of the current lookup for the failure message.
    int id;
    Button actionBlock;
    missingId: {
      id = com.soldavik.android.R.id.action_block;
      // Looked up first, so if both buttons are missing the message names action_block.
      actionBlock = ViewBindings.findChildViewById(rootView, com.soldavik.android.R.id.action_block);
      if (actionBlock == null) {
        break missingId;
      }

      id = com.soldavik.android.R.id.action_report;
      // Declared inside the block because it is only needed on the success path.
      Button actionReport = ViewBindings.findChildViewById(rootView, com.soldavik.android.R.id.action_report);
      if (actionReport == null) {
        break missingId;
      }

      // The root must be a FrameLayout, since the cast is unchecked.
      return new UserReportBlockPopupMenuBinding((FrameLayout) rootView, actionBlock, actionReport);
    }
    // Reached only through a break, with id naming the button that was missing.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
