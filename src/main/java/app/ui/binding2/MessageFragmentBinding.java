/*
 * Binds the message fragment layout, exposing its tab indicator and status bar spacing view
 * alongside the ConstraintLayout root. Both inflate overloads funnel into bind, which requires
 * both children to be present before it constructs the object.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.soldavik.android.R;
import com.soldavik.android.main.social.message.widget.MessageTabIndicator;
import com.xl.basic.xlui.widget.StatusBarHeightSpacing;

public final class MessageFragmentBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final MessageTabIndicator messageTabIndicator;

  @NonNull
  public final StatusBarHeightSpacing statusBarHeightSpacing;

  public MessageFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull MessageTabIndicator messageTabIndicator,
      @NonNull StatusBarHeightSpacing statusBarHeightSpacing) {
    this.rootView = rootView;
    this.messageTabIndicator = messageTabIndicator;
    this.statusBarHeightSpacing = statusBarHeightSpacing;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach, so the returned root has no parent and the caller decides where it
    // goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value as the layout root rather than the parent, which bind
    // and the cast inside it rely on.
    View root = inflater.inflate(R.layout.lago_message_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageFragmentBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so the exception can name the missing view.
    int id;
    // Lookups run in field order, message_tab_indicator then status_bar_height_spacing. The first
    // miss leaves its id in id and jumps past the return to the throw below.
    missingId: {
      id = R.id.message_tab_indicator;
      MessageTabIndicator messageTabIndicator = ViewBindings.findChildViewById(rootView, id);
      if (messageTabIndicator == null) {
        break missingId;
      }

      id = R.id.status_bar_height_spacing;
      StatusBarHeightSpacing statusBarHeightSpacing = ViewBindings.findChildViewById(rootView, id);
      if (statusBarHeightSpacing == null) {
        break missingId;
      }

      return new MessageFragmentBinding((ConstraintLayout) rootView, messageTabIndicator,
          statusBarHeightSpacing);
    }
    // The message carries the resource name of the missing id. A layout lacking only
    // status_bar_height_spacing reports that name, not the indicator's.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
