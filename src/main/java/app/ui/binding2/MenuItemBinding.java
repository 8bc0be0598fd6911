/*
 * Binds a menu row layout that is inflated straight into a caller-supplied parent, so the parent
 * itself becomes the root. inflate adds the layout's children to the parent and then binds the
 * parent. bind looks up the arrow, icon, title, description and a custom description container by
 * id. If one is absent, it throws a NullPointerException naming the first missing id.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.soldavik.android.R;

public final class MenuItemBinding implements ViewBinding {
  /**
   * Holds the parent passed to inflate, not a view from the layout, so getRoot returns that
   * parent.
   */
  @NonNull
  public final View rootView;

  @NonNull
  public final AppCompatImageView menuArrow;

  @NonNull
  public final FrameLayout menuCustomDescContainer;

  @NonNull
  public final AppCompatImageView menuIcon;

  @NonNull
  public final AppCompatTextView menuTitle;

  @NonNull
  public final AppCompatTextView tvMenuDesc;

  /**
   * Stores the references without checking them; bind performs the presence checks.
   */
  public MenuItemBinding(@NonNull View rootView, @NonNull AppCompatImageView menuArrow,
      @NonNull FrameLayout menuCustomDescContainer, @NonNull AppCompatImageView menuIcon,
      @NonNull AppCompatTextView menuTitle, @NonNull AppCompatTextView tvMenuDesc) {
    this.rootView = rootView;
    this.menuArrow = menuArrow;
    this.menuCustomDescContainer = menuCustomDescContainer;
    this.menuIcon = menuIcon;
    this.menuTitle = menuTitle;
    this.tvMenuDesc = tvMenuDesc;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuItemBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Inflating with a parent attaches immediately, so a detached form is not offered and a null
    // parent is refused before inflating.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.lago_me_menu_item_layout, parent);
    // Binding the parent is what lets the lookups find the children just added, and the caller
    // gets back a binding rooted at its own container.
    return bind(parent);
  }

  @NonNull
  public static MenuItemBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block, leaving its id for the error message.
    int id;
    // Order matters only for the error: with menu_icon and menu_title both absent, the message
    // names menu_icon.
    missingId: {
      id = R.id.menu_arrow;
      AppCompatImageView menuArrow = ViewBindings.findChildViewById(rootView, id);
      if (menuArrow == null) {
        break missingId;
      }

      id = R.id.menu_custom_desc_container;
      FrameLayout menuCustomDescContainer = ViewBindings.findChildViewById(rootView, id);
      if (menuCustomDescContainer == null) {
        break missingId;
      }

      id = R.id.menu_icon;
      AppCompatImageView menuIcon = ViewBindings.findChildViewById(rootView, id);
      if (menuIcon == null) {
        break missingId;
      }

      id = R.id.menu_title;
      AppCompatTextView menuTitle = ViewBindings.findChildViewById(rootView, id);
      if (menuTitle == null) {
        break missingId;
      }

      id = R.id.tv_menu_desc;
      AppCompatTextView tvMenuDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvMenuDesc == null) {
        break missingId;
      }

      return new MenuItemBinding(rootView, menuArrow, menuCustomDescContainer, menuIcon, menuTitle,
          tvMenuDesc);
    }
    // getResourceName gives the package:type/entry name, so the message ends in a readable id like
    // id/tv_menu_desc.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
