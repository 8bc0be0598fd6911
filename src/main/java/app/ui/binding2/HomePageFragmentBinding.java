/*
 * Binds the home page fragment's layout: a coordinator root with an app bar, a collapsible header
 * area, two included header layouts, a refreshable list inside a swipe-refresh container and a
 * task icon. bind resolves the eight required children in declaration order. The two included
 * headers are found as plain views and then handed to their own bindings, which check their own
 * children in turn. A missing view at either level aborts binding with a NullPointerException
 * naming its id.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.soldavik.android.R;
import com.xl.basic.xlui.recyclerview.RefreshExRecyclerView;
import com.xl.basic.xlui.widget.StatusBarHeightSpacing;

/**
 * @see com.soldavik.android.R.layout#lago_home_page_fragment
 */
public final class HomePageFragmentBinding implements ViewBinding {
  @NonNull
  public final CoordinatorLayout root;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final RefreshExRecyclerView exploreRecyclerview;

  @NonNull
  public final FrameLayout headerCollapsible;

  /**
   * Wraps the included header layout; its inner views are reached through this nested binding, not
   * through fields here.
   */
  @NonNull
  public final HomePageHeaderBinding homeHeader;

  /**
   * A second, separate included header with its own binding type. Both headers are required, so
   * the layout must contain both ids.
   */
  @NonNull
  public final LagoHomePageHeader2Binding homeHeader2;

  @NonNull
  public final ImageView ivNoviceSignTask;

  @NonNull
  public final StatusBarHeightSpacing statusBarHeightSpacing;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  public HomePageFragmentBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull RefreshExRecyclerView exploreRecyclerview,
      @NonNull FrameLayout headerCollapsible, @NonNull HomePageHeaderBinding homeHeader,
      @NonNull LagoHomePageHeader2Binding homeHeader2, @NonNull ImageView ivNoviceSignTask,
      @NonNull StatusBarHeightSpacing statusBarHeightSpacing,
      @NonNull SwipeRefreshLayout swipeRefresh) {
    this.root = rootView;
    this.appBarLayout = appBarLayout;
    this.exploreRecyclerview = exploreRecyclerview;
    this.headerCollapsible = headerCollapsible;
    this.homeHeader = homeHeader;
    this.homeHeader2 = homeHeader2;
    this.ivNoviceSignTask = ivNoviceSignTask;
    this.statusBarHeightSpacing = statusBarHeightSpacing;
    this.swipeRefresh = swipeRefresh;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return root;
  }

  @NonNull
  public static HomePageFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomePageFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToParent false so the returned view is the CoordinatorLayout root
    // itself. It is then added by hand when requested, which requires a non-null parent.
    View root = inflater.inflate(R.layout.lago_home_page_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomePageFragmentBinding bind(@NonNull View rootView) {
    int id;
    // The label lets a failed lookup jump past the constructor call to the throw below. id is left
    // at the value of the lookup that failed, such as R.id.swipe_refresh when only the last view
    // is absent.
    missingId: {
      id = R.id.app_bar_layout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.explore_recyclerview;
      RefreshExRecyclerView exploreRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (exploreRecyclerview == null) {
        break missingId;
      }

      id = R.id.header_collapsible;
      FrameLayout headerCollapsible = ViewBindings.findChildViewById(rootView, id);
      if (headerCollapsible == null) {
        break missingId;
      }

      id = R.id.home_header;
      View homeHeader = ViewBindings.findChildViewById(rootView, id);
      if (homeHeader == null) {
        break missingId;
      }
      // The nested bind runs before the remaining lookups. A missing child inside the header is
      // therefore reported by that binding's exception, even when later views of this layout are
      // also missing.
      HomePageHeaderBinding binding_homeHeader = HomePageHeaderBinding.bind(homeHeader);

      id = R.id.home_header2;
      View homeHeader2 = ViewBindings.findChildViewById(rootView, id);
      if (homeHeader2 == null) {
        break missingId;
      }
      LagoHomePageHeader2Binding binding_homeHeader2 = LagoHomePageHeader2Binding.bind(homeHeader2);

      id = R.id.iv_novice_sign_task;
      ImageView ivNoviceSignTask = ViewBindings.findChildViewById(rootView, id);
      if (ivNoviceSignTask == null) {
        break missingId;
      }

      id = R.id.status_bar_height_spacing;
      StatusBarHeightSpacing statusBarHeightSpacing = ViewBindings.findChildViewById(rootView, id);
      if (statusBarHeightSpacing == null) {
        break missingId;
      }

      id = R.id.swipe_refresh;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      // Reaching this point means all eight lookups succeeded. The root is cast to
      // CoordinatorLayout, which fails with ClassCastException if bind was given a different view
      // type.
      return new HomePageFragmentBinding((CoordinatorLayout) rootView, appBarLayout,
          exploreRecyclerview, headerCollapsible, binding_homeHeader, binding_homeHeader2,
          ivNoviceSignTask, statusBarHeightSpacing, swipeRefresh);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
