/*
 * Binds the system chat screen layout, holding its title bar, refreshable recycler view, the
 * over-scroll layout around it and a divider view as final fields. Callers either inflate through
 * the two inflate methods or bind an existing root. Every route ends in bind, which resolves the
 * four ids in order and throws a NullPointerException naming the first one it cannot find.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.soldavik.android.R;
import com.soldavik.android.im.chat.widget.view.ImNavigationTitleBar;
import com.soldavik.android.ui.widget.OverScrollRecycleParentLayout;
import com.xl.basic.xlui.recyclerview.RefreshExRecyclerView;

public final class SystemChatActivityBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImNavigationTitleBar navigationTitle;

  @NonNull
  public final RefreshExRecyclerView recyclerView;

  @NonNull
  public final OverScrollRecycleParentLayout recyclerViewParent;

  /**
   * Typed as plain View, so a view of any class carrying this id satisfies the lookup.
   */
  @NonNull
  public final View viewDiv;

  public SystemChatActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImNavigationTitleBar navigationTitle, @NonNull RefreshExRecyclerView recyclerView,
      @NonNull OverScrollRecycleParentLayout recyclerViewParent, @NonNull View viewDiv) {
    this.rootView = rootView;
    this.navigationTitle = navigationTitle;
    this.recyclerView = recyclerView;
    this.recyclerViewParent = recyclerViewParent;
    this.viewDiv = viewDiv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SystemChatActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SystemChatActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only supplies layout params during inflation; addView below performs
    // the attach. A null parent combined with attachToParent true fails there.
    View root = inflater.inflate(R.layout.lago_im_system_chat_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SystemChatActivityBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so the exception can name the missing view.
    int id;
    // Every missing child breaks out of this block rather than returning. One error path therefore
    // serves all four lookups, and id always names the failing one.
    missingId: {
      id = R.id.navigation_title;
      ImNavigationTitleBar navigationTitle = ViewBindings.findChildViewById(rootView, id);
      if (navigationTitle == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RefreshExRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.recycler_view_parent;
      // Each lookup searches the whole tree below the root on its own, so the order of these
      // lookups does not depend on how the views are nested.
      OverScrollRecycleParentLayout recyclerViewParent = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewParent == null) {
        break missingId;
      }

      id = R.id.view_div;
      View viewDiv = ViewBindings.findChildViewById(rootView, id);
      if (viewDiv == null) {
        break missingId;
      }

      // The cast to ConstraintLayout happens only after all four children resolve. Another root
      // type throws ClassCastException here.
      return new SystemChatActivityBinding((ConstraintLayout) rootView, navigationTitle, recyclerView,
          recyclerViewParent, viewDiv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
