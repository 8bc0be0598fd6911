/*
 * Binds views that lago_main_tab_indicator adds straight into a caller's container: a mask view, a
 * TabLayout and a ViewPager2. inflateInto inflates into the given parent and then binds the parent
 * itself, so getRoot returns that container rather than a view of its own. bind throws naming the
 * first id it cannot find.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.soldavik.android.R;

public final class TabIndicatorBinding implements ViewBinding {
  /**
   * Typed as plain View because it is whatever container was bound, not a root taken from the
   * layout.
   */
  @NonNull
  public final View rootView;

  @NonNull
  public final View mainMask;

  @NonNull
  public final TabLayout tabIndicator;

  @NonNull
  public final ViewPager2 tabViewpager;

  public TabIndicatorBinding(@NonNull View rootView, @NonNull View mainMask,
      @NonNull TabLayout tabIndicator, @NonNull ViewPager2 tabViewpager) {
    this.rootView = rootView;
    this.mainMask = mainMask;
    this.tabIndicator = tabIndicator;
    this.tabViewpager = tabViewpager;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static TabIndicatorBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.main_mask;
      View mainMask = ViewBindings.findChildViewById(rootView, id);
      if (mainMask == null) {
        break missingId;
      }

      id = R.id.tab_indicator;
      TabLayout tabIndicator = ViewBindings.findChildViewById(rootView, id);
      if (tabIndicator == null) {
        break missingId;
      }

      id = R.id.tab_viewpager;
      ViewPager2 tabViewpager = ViewBindings.findChildViewById(rootView, id);
      if (tabViewpager == null) {
        break missingId;
      }

      return new TabIndicatorBinding(rootView, mainMask, tabIndicator, tabViewpager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static TabIndicatorBinding inflateInto(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Explicit check despite @NonNull, so a null parent fails with the message parent before any
    // inflation.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated views to parent because parent is non-null.
    // bind then searches all of parent's children, including any views the parent already held.
    inflater.inflate(R.layout.lago_main_tab_indicator, parent);
    return bind(parent);
  }
}
