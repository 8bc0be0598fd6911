/*
 * Binds the social friends screen layout: a title bar, an included loading layout, a recycler view
 * with an over-scroll parent, and two frame buttons for adding a friend and sharing. bind resolves
 * the six required children in order and passes the included loading view to its own binding. It
 * returns a holder only when all six were found, and otherwise throws with the missing id's
 * resource name.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.soldavik.android.R;
import com.soldavik.android.im.chat.widget.view.ImNavigationTitleBar;
import com.soldavik.android.ui.widget.OverScrollRecycleParentLayout;

/**
 * @see com.soldavik.android.R.layout#lago_social_friends_activity
 */
public final class SocialFriendsActivityBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  /**
   * A nested binding for the included loading layout; its children are reached through it.
   */
  @NonNull
  public final LoadingFragmentBinding includeLoading;

  @NonNull
  public final ImNavigationTitleBar navigationTitle;

  @NonNull
  public final OverScrollRecycleParentLayout opRecycleView;

  @NonNull
  public final RecyclerView recycleView;

  @NonNull
  public final FrameLayout tvAddFriend;

  @NonNull
  public final FrameLayout tvShare;

  public SocialFriendsActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull LoadingFragmentBinding includeLoading,
      @NonNull ImNavigationTitleBar navigationTitle,
      @NonNull OverScrollRecycleParentLayout opRecycleView, @NonNull RecyclerView recycleView,
      @NonNull FrameLayout tvAddFriend, @NonNull FrameLayout tvShare) {
    this.root = rootView;
    this.includeLoading = includeLoading;
    this.navigationTitle = navigationTitle;
    this.opRecycleView = opRecycleView;
    this.recycleView = recycleView;
    this.tvAddFriend = tvAddFriend;
    this.tvShare = tvShare;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static SocialFriendsActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SocialFriendsActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached so the returned view is the constraint root. It is added to
    // parent only on request, and parent must then be non-null.
    View root = inflater.inflate(R.layout.lago_social_friends_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SocialFriendsActivityBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup assigns id first, so after a break the exception below names the exact missing
    // view. For example, if include_loading is found but navigation_title is not, the message
    // names navigation_title.
    missingId: {
      id = R.id.include_loading;
      View includeLoading = ViewBindings.findChildViewById(rootView, id);
      if (includeLoading == null) {
        break missingId;
      }
      // The nested bind may itself throw for a child of the loading layout before any of the
      // remaining views here are checked.
      LoadingFragmentBinding binding_includeLoading = LoadingFragmentBinding.bind(includeLoading);

      id = R.id.navigation_title;
      ImNavigationTitleBar navigationTitle = ViewBindings.findChildViewById(rootView, id);
      if (navigationTitle == null) {
        break missingId;
      }

      id = R.id.op_recycle_view;
      OverScrollRecycleParentLayout opRecycleView = ViewBindings.findChildViewById(rootView, id);
      if (opRecycleView == null) {
        break missingId;
      }

      id = R.id.recycle_view;
      RecyclerView recycleView = ViewBindings.findChildViewById(rootView, id);
      if (recycleView == null) {
        break missingId;
      }

      id = R.id.tv_add_friend;
      FrameLayout tvAddFriend = ViewBindings.findChildViewById(rootView, id);
      if (tvAddFriend == null) {
        break missingId;
      }

      id = R.id.tv_share;
      FrameLayout tvShare = ViewBindings.findChildViewById(rootView, id);
      if (tvShare == null) {
        break missingId;
      }

      // The first argument is the cast root, which must be a ConstraintLayout. The holder keeps
      // the nested binding, not the raw included view.
      return new SocialFriendsActivityBinding((ConstraintLayout) rootView, binding_includeLoading,
          navigationTitle, opRecycleView, recycleView, tvAddFriend, tvShare);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
