/*
 * Gives typed access to a list screen rooted in a ConstraintLayout: an error/blank view, an
 * included loading layout, a title bar, a refreshable RecyclerView and a SwipeRefreshLayout. The
 * inflate overloads build the tree and pass it to bind, which resolves the five children by ID in
 * a fixed order and wraps the loading include in its own binding. Binding stops at the first
 * missing child with a NullPointerException naming its ID.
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

public final class UserBlockListBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ErrorBlankView errorBlankLayout;

  /**
   * Wraps the view found under include_loading, not the screen root; its children are reached
   * through this binding.
   */
  @NonNull
  public final LoadingFragmentBinding includeLoading;

  @NonNull
  public final ImNavigationTitleBar navBar;

  @NonNull
  public final RefreshExRecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  public UserBlockListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ErrorBlankView errorBlankLayout, @NonNull LoadingFragmentBinding includeLoading,
      @NonNull ImNavigationTitleBar navBar, @NonNull RefreshExRecyclerView recyclerView,
      @NonNull SwipeRefreshLayout swipeRefresh) {
    this.rootView = rootView;
    this.errorBlankLayout = errorBlankLayout;
    this.includeLoading = includeLoading;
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
  public static UserBlockListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserBlockListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the parent only provides layout params; the attach below runs
    // only when requested and then needs a non-null parent.
    View root = inflater.inflate(R.layout.lago_user_block_list_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserBlockListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.error_blank_layout;
      ErrorBlankView errorBlankLayout = ViewBindings.findChildViewById(rootView, id);
      if (errorBlankLayout == null) {
        break missingId;
      }

      id = R.id.include_loading;
      View includeLoading = ViewBindings.findChildViewById(rootView, id);
      if (includeLoading == null) {
        break missingId;
      }
      // The nested bind runs before nav_bar is looked up, so any exception it raises comes before
      // the remaining three lookups.
      LoadingFragmentBinding binding_includeLoading = LoadingFragmentBinding.bind(includeLoading);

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

      return new UserBlockListBinding((ConstraintLayout) rootView, errorBlankLayout,
          binding_includeLoading, navBar, recyclerView, swipeRefresh);
    }
    // id is whichever lookup failed, e.g. swipe_refresh when the other four were found, and
    // getResourceName turns it into the resource name quoted in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
