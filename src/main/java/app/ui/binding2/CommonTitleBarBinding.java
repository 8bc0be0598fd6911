/*
 * Holds typed references to the views of the title bar layout, found once so callers reach the
 * back icon, title text and right-hand item slot directly. Both inflate methods build the layout
 * and pass it to bind. bind looks up each child by id in a fixed order, then either returns a
 * filled binding or throws naming the first id it did not find. All fields are final and set only
 * by the constructor.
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

import com.soldavik.android.R;

public final class CommonTitleBarBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageView navBack;

  @NonNull
  public final FrameLayout navBarContent;

  @NonNull
  public final FrameLayout navRightItems;

  @NonNull
  public final TextView navTitle;

  public CommonTitleBarBinding(@NonNull FrameLayout rootView, @NonNull ImageView navBack,
      @NonNull FrameLayout navBarContent, @NonNull FrameLayout navRightItems,
      @NonNull TextView navTitle) {
    this.rootView = rootView;
    this.navBack = navBack;
    this.navBarContent = navBarContent;
    this.navRightItems = navRightItems;
    this.navTitle = navTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonTitleBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonTitleBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can make layout params for the root. Attaching is
    // done by hand below, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.lago_common_title_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonTitleBarBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.nav_back;
      ImageView navBack = ViewBindings.findChildViewById(rootView, id);
      if (navBack == null) {
        break missingId;
      }

      // navBarContent is the root itself rather than a child, so it needs no lookup and cannot be
      // missing. The cast needs the root to be a FrameLayout.
      FrameLayout navBarContent = (FrameLayout) rootView;
      id = R.id.nav_right_items;
      FrameLayout navRightItems = ViewBindings.findChildViewById(rootView, id);
      if (navRightItems == null) {
        break missingId;
      }

      id = R.id.nav_title;
      TextView navTitle = ViewBindings.findChildViewById(rootView, id);
      if (navTitle == null) {
        break missingId;
      }

      return new CommonTitleBarBinding((FrameLayout) rootView, navBack, navBarContent,
          navRightItems, navTitle);
    }
    // id holds the last id tried: with nav_back present but nav_right_items absent, the message
    // names nav_right_items.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
