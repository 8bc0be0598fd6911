/*
 * Turns the lago_community_notice_activity layout into one holder of typed view fields, so callers
 * don't have to look each view up themselves. Both inflate overloads build the view tree and pass
 * its root to bind. bind can also be called on a tree inflated elsewhere. bind looks up four
 * required children by id and stores them, together with the root, in final fields. Whichever path
 * is used, a layout missing any of the four ids fails the same way: a NullPointerException that
 * names the missing id.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.soldavik.android.R;
import com.soldavik.android.im.chat.widget.view.ImNavigationTitleBar;
import com.xl.basic.xlui.recyclerview.RefreshExRecyclerView;
import com.xl.basic.xlui.widget.ErrorBlankView;

public final class CommunityNoticeBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ErrorBlankView errorBlankLayout;

  @NonNull
  public final ImNavigationTitleBar navBar;

  @NonNull
  public final RefreshExRecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  public CommunityNoticeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ErrorBlankView errorBlankLayout, @NonNull ImNavigationTitleBar navBar,
      @NonNull RefreshExRecyclerView recyclerView, @NonNull SwipeRefreshLayout swipeRefresh) {
    this.rootView = rootView;
    this.errorBlankLayout = errorBlankLayout;
    this.navBar = navBar;
    this.recyclerView = recyclerView;
    this.swipeRefresh = swipeRefresh;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommunityNoticeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommunityNoticeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The tree is inflated without attaching, even when the caller asked for attachment. The
    // parent still supplies layout params, but inflate returns the new root instead of the parent,
    // and addView then attaches it by hand. Passing true with a null parent throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.lago_community_notice_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommunityNoticeBinding bind(@NonNull View rootView) {
    int id;
    // id is set just before each lookup, so a break on the first null leaves the failing id in
    // place for the message below. For example, a missing nav bar gives a message ending in
    // id/nav_bar.
    missingId: {
      id = R.id.error_blank_layout;
      ErrorBlankView errorBlankLayout = ViewBindings.findChildViewById(rootView, id);
      if (errorBlankLayout == null) {
        break missingId;
      }

      id = R.id.nav_bar;
      ImNavigationTitleBar navBar = ViewBindings.findChildViewById(rootView, id);
      if (navBar == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RefreshExRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.swipe_refresh;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new CommunityNoticeBinding((ConstraintLayout) rootView, errorBlankLayout, navBar,
          recyclerView, swipeRefresh);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
