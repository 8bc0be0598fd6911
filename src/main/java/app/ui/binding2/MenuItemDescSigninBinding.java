/*
 * Binds the menu description layout, exposing one text view under a LinearLayout root; bind throws
 * if that text view is absent.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.soldavik.android.R;

/**
 * A view binding class for the lago_me_menu_item_desc_signin XML layout
 */
public final class MenuItemDescSigninBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final TextView menuCustomDescText;

  /**
   * Assigns the two views as passed, without checks.
   */
  public MenuItemDescSigninBinding(@NonNull LinearLayout rootView,
      @NonNull TextView menuCustomDescText) {
    this.root = rootView;
    this.menuCustomDescText = menuCustomDescText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static MenuItemDescSigninBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves attaching to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MenuItemDescSigninBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.lago_me_menu_item_desc_signin, parent, false);
    // parent must be non-null when attachToParent is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuItemDescSigninBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.menu_custom_desc_text;
      // The only lookup, so any failure here always names menu_custom_desc_text.
      TextView menuCustomDescText = ViewBindings.findChildViewById(rootView, id);
      if (menuCustomDescText == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout.
      return new MenuItemDescSigninBinding((LinearLayout) rootView, menuCustomDescText);
    }
    // Converts the id to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
