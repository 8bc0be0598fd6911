/*
 * Binds a fragment layout made of a swipe-to-refresh container, a refreshable recycler list and an
 * included loading layout. inflate builds the tree and passes its root to bind. bind resolves the
 * three parts in order and returns a binding only when all are present. The included layout is
 * exposed as its own nested binding rather than as a raw view, so its children come already
 * resolved.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.xl.basic.xlui.recyclerview.RefreshExRecyclerView;

/**
 * A view binding class for the layout lago_fragment_intimacy_friends_list.xml.
 */
public final class IntimacyFriendsListBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  /**
   * A nested binding object, not a view; its own root and children were resolved by
   * LoadingFragmentBinding.bind while this binding was being built.
   */
  @NonNull
  public final LoadingFragmentBinding includeLoading;

  @NonNull
  public final RefreshExRecyclerView listMessage;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  public IntimacyFriendsListBinding(@NonNull FrameLayout rootView,
      @NonNull LoadingFragmentBinding includeLoading, @NonNull RefreshExRecyclerView listMessage,
      @NonNull SwipeRefreshLayout swipeRefresh) {
    this.rootView = rootView;
    this.includeLoading = includeLoading;
    this.listMessage = listMessage;
    this.swipeRefresh = swipeRefresh;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IntimacyFriendsListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IntimacyFriendsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false so the fragment's own root comes back for bind; attaching, when
    // asked, happens by hand just below.
    View root = inflater.inflate(com.soldavik.android.R.layout.lago_fragment_intimacy_friends_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IntimacyFriendsListBinding bind(@NonNull View rootView) {
    int id;
    LoadingFragmentBinding includeLoading;
    RefreshExRecyclerView listMessage;
    SwipeRefreshLayout swipeRefresh;
    missingId: {
      id = com.soldavik.android.R.id.include_loading;
      // The include is first found as a plain View by its include id and only then bound; a null
      // here means the include itself is missing.
      View includeLoading1 = ViewBindings.findChildViewById(rootView, com.soldavik.android.R.id.include_loading);
      if (includeLoading1 != null) {
        // The nested bind resolves the included layout's own children and can throw its own
        // missing-view exception before this method finishes.
        includeLoading = LoadingFragmentBinding.bind(includeLoading1);
      } else {
        break missingId;
      }

      id = com.soldavik.android.R.id.list_message;
      listMessage = ViewBindings.findChildViewById(rootView, com.soldavik.android.R.id.list_message);
      if (listMessage == null) {
        break missingId;
      }

      id = com.soldavik.android.R.id.swipe_refresh;
      swipeRefresh = ViewBindings.findChildViewById(rootView, com.soldavik.android.R.id.swipe_refresh);
      if (swipeRefresh == null) {
        break missingId;
      }

      // The root must be a FrameLayout, since the cast is unchecked.
      return new IntimacyFriendsListBinding((FrameLayout) rootView, includeLoading, listMessage,
          swipeRefresh);
    }
    // id names whichever of the three lookups failed first, in package:type/entry form.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
