/*
 * Gives typed access to the chat title bar's child views, so callers need no id lookups of their
 * own. Both inflate overloads create the layout and pass its root to bind. bind finds each
 * required child by id and stops at the first absent one, throwing with that id's resource name.
 * bind can also be called directly on a view inflated elsewhere.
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

public final class ChatTitleBarBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageView ivOnline;

  @NonNull
  public final ImageView navBack;

  /**
   * Holds the same object as rootView, not a separate child view.
   */
  @NonNull
  public final FrameLayout navBarContent;

  @NonNull
  public final FrameLayout navRightItems;

  @NonNull
  public final TextView navTitle;

  public ChatTitleBarBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivOnline,
      @NonNull ImageView navBack, @NonNull FrameLayout navBarContent,
      @NonNull FrameLayout navRightItems, @NonNull TextView navTitle) {
    this.rootView = rootView;
    this.ivOnline = ivOnline;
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
  public static ChatTitleBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passes false to the inflater so the parent only supplies layout parameters, then attaches by
   * hand. A true attachToParent with a null parent throws NullPointerException at addView.
   */
  @NonNull
  public static ChatTitleBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.lago_im_system_chat_title_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatTitleBarBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before the lookup, so when a break leaves the block, id names
    // exactly the first view that was not found.
    missingId: {
      id = R.id.iv_online;
      ImageView ivOnline = ViewBindings.findChildViewById(rootView, id);
      if (ivOnline == null) {
        break missingId;
      }

      id = R.id.nav_back;
      ImageView navBack = ViewBindings.findChildViewById(rootView, id);
      if (navBack == null) {
        break missingId;
      }

      // The root view itself serves as the bar content container
      FrameLayout navBarContent = (FrameLayout) rootView;

      // The root is cast just above, before this lookup. A root that is not a FrameLayout
      // therefore fails with ClassCastException even if later ids are also absent.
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

      return new ChatTitleBarBinding((FrameLayout) rootView, ivOnline, navBack, navBarContent,
          navRightItems, navTitle);
    }
    // getResourceName gives the full package-qualified name, such as <package>:id/nav_title, so
    // the message says which child is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
