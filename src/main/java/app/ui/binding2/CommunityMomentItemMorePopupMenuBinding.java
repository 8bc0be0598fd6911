/*
 * Binds the popup menu layout, whose FrameLayout root holds four buttons: block, delete, pin and
 * report. Both inflate overloads end in bind, and a caller can also pass an already inflated view
 * straight to bind. bind checks that each button is present before it builds the object, so a
 * binding it returns never holds a null field.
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

import com.soldavik.android.R;

public final class CommunityMomentItemMorePopupMenuBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final Button actionBlock;

  @NonNull
  public final Button actionDelete;

  @NonNull
  public final Button actionPin;

  @NonNull
  public final Button actionReport;

  /**
   * Stores the views as given and checks nothing; bind is the path that makes sure each one
   * exists.
   */
  public CommunityMomentItemMorePopupMenuBinding(@NonNull FrameLayout rootView,
      @NonNull Button actionBlock, @NonNull Button actionDelete, @NonNull Button actionPin,
      @NonNull Button actionReport) {
    this.rootView = rootView;
    this.actionBlock = actionBlock;
    this.actionDelete = actionDelete;
    this.actionPin = actionPin;
    this.actionReport = actionReport;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommunityMomentItemMorePopupMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommunityMomentItemMorePopupMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving the parent here while passing false lets the inflater use the parent's layout params
    // without attaching the view; attaching happens only on request, just below. If attachToParent
    // is true, parent must be non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.lago_community_moment_item_more_popup_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommunityMomentItemMorePopupMenuBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // The block reaches its return only when all four lookups succeed. The first null breaks out
    // with id still set to that lookup. For example, a layout without action_pin reports
    // action_pin, and action_report is never checked.
    missingId: {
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

      id = R.id.action_pin;
      Button actionPin = ViewBindings.findChildViewById(rootView, id);
      if (actionPin == null) {
        break missingId;
      }

      id = R.id.action_report;
      Button actionReport = ViewBindings.findChildViewById(rootView, id);
      if (actionReport == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the view is not a FrameLayout, but only after all
      // four buttons were found.
      return new CommunityMomentItemMorePopupMenuBinding((FrameLayout) rootView, actionBlock,
          actionDelete, actionPin, actionReport);
    }
    // getResourceName turns the numeric id into its package:type/name form, so the message names
    // the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
