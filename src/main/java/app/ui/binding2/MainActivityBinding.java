/*
 * Turns the lago_activity_main layout into one holder whose root is a MainTabIndicator. That same
 * root object is also exposed as homeIndicator. Both inflate overloads end in bind, which does no
 * child lookups. bind only checks for null and casts.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.soldavik.android.R;
import com.soldavik.android.main.widget.MainTabIndicator;

public final class MainActivityBinding implements ViewBinding {
  @NonNull
  public final MainTabIndicator rootView;

  @NonNull
  public final MainTabIndicator homeIndicator;

  public MainActivityBinding(@NonNull MainTabIndicator rootView,
      @NonNull MainTabIndicator homeIndicator) {
    this.rootView = rootView;
    this.homeIndicator = homeIndicator;
  }

  @Override
  @NonNull
  public MainTabIndicator getRoot() {
    return rootView;
  }

  @NonNull
  public static MainActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.lago_activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainActivityBinding bind(@NonNull View rootView) {
    // A null root fails here with the message "rootView"; a root of any type other than
    // MainTabIndicator fails at the cast below with ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // homeIndicator is the root itself, not a child, so both fields refer to the same view.
    MainTabIndicator homeIndicator = (MainTabIndicator) rootView;

    return new MainActivityBinding((MainTabIndicator) rootView, homeIndicator);
  }
}
