/*
 * Binds the friend-request screen layout: a ConstraintLayout root holding a navigation title bar,
 * a RecyclerView and an included loading view. bind resolves the include first and wraps it with
 * LoadingFragmentBinding.bind, then finds the title bar and the list. The first missing id stops
 * the search and is reported in a NullPointerException. inflate builds the view tree and always
 * passes it to bind before returning.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.soldavik.android.R;
import com.soldavik.android.im.chat.widget.view.ImNavigationTitleBar;

public final class FriendRequestBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Wraps the view found under include_loading, so its own children are looked up inside that view
   * rather than from this root.
   */
  @NonNull
  public final LoadingFragmentBinding loadingView;

  @NonNull
  public final ImNavigationTitleBar navBar;

  @NonNull
  public final RecyclerView recycleView;

  public FriendRequestBinding(@NonNull ConstraintLayout rootView,
      @NonNull LoadingFragmentBinding includeLoading, @NonNull ImNavigationTitleBar navBar,
      @NonNull RecyclerView recycleView) {
    this.rootView = rootView;
    this.loadingView = includeLoading;
    this.navBar = navBar;
    this.recycleView = recycleView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FriendRequestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FriendRequestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done by hand below instead of by the inflater. A null parent with
    // attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.lago_social_friend_request_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FriendRequestBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so a missing view can be reported by its resource name.
    int id;
    missingId: {
      id = R.id.include_loading;
      View includeLoading = ViewBindings.findChildViewById(rootView, id);
      if (includeLoading == null) {
        break missingId;
      }
      // This runs before the other lookups. A missing loading-view child therefore throws from the
      // nested bind even when nav_bar or recycle_view are also absent.
      LoadingFragmentBinding binding_includeLoading = LoadingFragmentBinding.bind(includeLoading);

      id = R.id.nav_bar;
      ImNavigationTitleBar navBar = ViewBindings.findChildViewById(rootView, id);
      if (navBar == null) {
        break missingId;
      }

      id = R.id.recycle_view;
      RecyclerView recycleView = ViewBindings.findChildViewById(rootView, id);
      if (recycleView == null) {
        break missingId;
      }

      return new FriendRequestBinding((ConstraintLayout) rootView, binding_includeLoading, navBar,
          recycleView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
