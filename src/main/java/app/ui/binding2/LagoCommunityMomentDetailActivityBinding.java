/*
 * Binds a screen layout with a title bar, a more-menu image, a refreshable list inside a
 * swipe-to-refresh container and a nested soft input bar, exposing each as a final field. The
 * inflate overloads inflate the layout and end in bind, which looks up each child by id and either
 * builds the binding or throws for the first absent view.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.soldavik.android.R;
import com.soldavik.android.im.chat.widget.view.ImNavigationTitleBar;
import com.xl.basic.xlui.recyclerview.RefreshExRecyclerView;

public final class LagoCommunityMomentDetailActivityBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  /**
   * Holds the nested binding for the input bar, not the raw view; the bar's children are reached
   * through it.
   */
  @NonNull
  public final SoftInputBarBinding inputLayout;

  @NonNull
  public final ImNavigationTitleBar navBar;

  @NonNull
  public final ImageView navMenuMore;

  @NonNull
  public final RefreshExRecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  /**
   * Receives the already-built nested input-bar binding rather than its view, so bind must create
   * it before calling here.
   */
  public LagoCommunityMomentDetailActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull SoftInputBarBinding inputLayout, @NonNull ImNavigationTitleBar navBar,
      @NonNull ImageView navMenuMore, @NonNull RefreshExRecyclerView recyclerView,
      @NonNull SwipeRefreshLayout swipeRefresh) {
    this.root = rootView;
    this.inputLayout = inputLayout;
    this.navBar = navBar;
    this.navMenuMore = navMenuMore;
    this.recyclerView = recyclerView;
    this.swipeRefresh = swipeRefresh;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static LagoCommunityMomentDetailActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LagoCommunityMomentDetailActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach off and adds manually afterwards; when attachToParent is true, parent
    // must be non-null.
    View root = inflater.inflate(R.layout.lago_community_moment_detail_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LagoCommunityMomentDetailActivityBinding bind(@NonNull View rootView) {
    // Leaving the block early reports the id of the first missing view.
    int id;
    // Each id is stored before its lookup, so a break leaves id naming the view that was not
    // found.
    missingId: {
      id = R.id.input_layout;
      View inputLayout = ViewBindings.findChildViewById(rootView, id);
      if (inputLayout == null) {
        break missingId;
      }
      // The input bar is bound right after its view is found and before the remaining lookups run,
      // so an error from that bind comes ahead of any missing-view check below.
      SoftInputBarBinding binding_inputLayout = SoftInputBarBinding.bind(inputLayout);

      id = R.id.nav_bar;
      ImNavigationTitleBar navBar = ViewBindings.findChildViewById(rootView, id);
      if (navBar == null) {
        break missingId;
      }

      id = R.id.nav_menu_more;
      ImageView navMenuMore = ViewBindings.findChildViewById(rootView, id);
      if (navMenuMore == null) {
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

      // The cast requires the root to be a ConstraintLayout; the nested binding is passed in place
      // of the input_layout view.
      return new LagoCommunityMomentDetailActivityBinding((ConstraintLayout) rootView, binding_inputLayout, navBar,
          navMenuMore, recyclerView, swipeRefresh);
    }
    // Only a break reaches this line; if input_layout is the first view missing, for example, the
    // message carries that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
