/*
 * Binds a message list screen: a FrameLayout root holding a swipe refresh container, a refreshable
 * recycler list, and an included loading layout wrapped in its own binding. bind resolves the
 * include first, then the list and refresh views, and throws naming the first id it cannot find.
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

import com.soldavik.android.R;
import com.xl.basic.xlui.recyclerview.RefreshExRecyclerView;

public final class MessageListBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  /**
   * Nested binding for the view with id include_loading, created by LoadingFragmentBinding.bind;
   * the field name differs from that id.
   */
  @NonNull
  public final LoadingFragmentBinding include;

  @NonNull
  public final RefreshExRecyclerView listMessage;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  public MessageListBinding(@NonNull FrameLayout rootView, @NonNull LoadingFragmentBinding include,
      @NonNull RefreshExRecyclerView listMessage, @NonNull SwipeRefreshLayout swipeRefresh) {
    this.rootView = rootView;
    this.include = include;
    this.listMessage = listMessage;
    this.swipeRefresh = swipeRefresh;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is null when called from the one-argument inflate. attachToRoot stays false, and
    // addView is called only when attachToParent is true.
    View root = inflater.inflate(R.layout.lago_fragment_message_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.include_loading;
      View include = ViewBindings.findChildViewById(rootView, id);
      if (include == null) {
        break missingId;
      }
      // Built as soon as the include is found, before the list and refresh views are checked.
      LoadingFragmentBinding binding_include = LoadingFragmentBinding.bind(include);

      id = R.id.list_message;
      RefreshExRecyclerView listMessage = ViewBindings.findChildViewById(rootView, id);
      if (listMessage == null) {
        break missingId;
      }

      id = R.id.swipe_refresh;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      // The root must be a FrameLayout or the cast throws ClassCastException.
      return new MessageListBinding((FrameLayout) rootView, binding_include, listMessage,
          swipeRefresh);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
