/*
 * Binds the recent social list screen, whose root must be a ConstraintLayout holding an included
 * loading layout, a navigation title bar and a RecyclerView. inflate creates the view tree and
 * passes it to bind. bind finds the three children in a fixed order and builds the holder, or
 * throws naming the first absent ID. The included loading child is itself wrapped by
 * LoadingFragmentBinding.bind, so that binding's own handling runs inside this one.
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

public final class SocialRecentFragmentBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LoadingFragmentBinding loadingView;

  @NonNull
  public final ImNavigationTitleBar navigationTitleBar;

  @NonNull
  public final RecyclerView recentRecycleView;

  public SocialRecentFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull LoadingFragmentBinding loadingView, @NonNull ImNavigationTitleBar navigationTitleBar,
      @NonNull RecyclerView recentRecycleView) {
    this.rootView = rootView;
    this.loadingView = loadingView;
    this.navigationTitleBar = navigationTitleBar;
    this.recentRecycleView = recentRecycleView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SocialRecentFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SocialRecentFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that parent only supplies layout params. Calling addView with
    // attachToParent true and a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.ludo_social_recent_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SocialRecentFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.include_loading;
      View includeLoading = ViewBindings.findChildViewById(rootView, id);
      if (includeLoading == null) {
        break missingId;
      }
      // The nested bind runs before the title bar and list are checked. Any exception it throws
      // therefore propagates before a missing sibling here could be reported.
      LoadingFragmentBinding loadingView = LoadingFragmentBinding.bind(includeLoading);

      id = R.id.navigation_title;
      ImNavigationTitleBar navigationTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (navigationTitleBar == null) {
        break missingId;
      }

      id = R.id.recent_recycle_view;
      RecyclerView recentRecycleView = ViewBindings.findChildViewById(rootView, id);
      if (recentRecycleView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a ConstraintLayout.
      return new SocialRecentFragmentBinding((ConstraintLayout) rootView, loadingView,
          navigationTitleBar, recentRecycleView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
