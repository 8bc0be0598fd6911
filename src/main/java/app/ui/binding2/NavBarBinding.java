/*
 * Binds the top bar layout, whose RelativeLayout root also fills the navBarContent field. It
 * exposes two image views, a FrameLayout for right-side items and a nested binding for an included
 * balance layout. inflate produces the root and hands it to bind, which resolves each child by id
 * and throws naming the first one absent.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.soldavik.android.R;

public final class NavBarBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView navBack;

  @NonNull
  public final GameTopBalanceBinding navBalance;

  /**
   * Same object as rootView. bind fills it from the root itself instead of by an id lookup.
   */
  @NonNull
  public final RelativeLayout navBarContent;

  @NonNull
  public final FrameLayout navRightItems;

  @NonNull
  public final ImageView navRule;

  public NavBarBinding(@NonNull RelativeLayout rootView, @NonNull ImageView navBack,
      @NonNull GameTopBalanceBinding navBalance, @NonNull RelativeLayout navBarContent,
      @NonNull FrameLayout navRightItems, @NonNull ImageView navRule) {
    this.rootView = rootView;
    this.navBack = navBack;
    this.navBalance = navBalance;
    this.navBarContent = navBarContent;
    this.navRightItems = navRightItems;
    this.navRule = navRule;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavBarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent is used only for layout params. When attachToParent is true it must be non-null
    // for the addView below.
    View root = inflater.inflate(R.layout.ludo_game_top_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavBarBinding bind(@NonNull View rootView) {
    // On the first missing child, break out with its id and report it below.
    int id;
    missingId: {
      id = R.id.nav_back;
      ImageView navBack = ViewBindings.findChildViewById(rootView, id);
      if (navBack == null) {
        break missingId;
      }

      id = R.id.nav_balance;
      View navBalance = ViewBindings.findChildViewById(rootView, id);
      if (navBalance == null) {
        break missingId;
      }
      // The included view is wrapped by GameTopBalanceBinding.bind before nav_right_items and
      // nav_rule are looked up.
      GameTopBalanceBinding binding_navBalance = GameTopBalanceBinding.bind(navBalance);

      // No lookup happens here, because the root itself becomes this field. id is left holding
      // nav_balance's id, which goes unused because it is reassigned before the next possible
      // break.
      RelativeLayout navBarContent = (RelativeLayout) rootView;

      id = R.id.nav_right_items;
      FrameLayout navRightItems = ViewBindings.findChildViewById(rootView, id);
      if (navRightItems == null) {
        break missingId;
      }

      id = R.id.nav_rule;
      ImageView navRule = ViewBindings.findChildViewById(rootView, id);
      if (navRule == null) {
        break missingId;
      }

      // rootView and navBarContent are passed as the same RelativeLayout. The cast throws
      // ClassCastException for any other root type.
      return new NavBarBinding((RelativeLayout) rootView, navBack, binding_navBalance, navBarContent,
          navRightItems, navRule);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
