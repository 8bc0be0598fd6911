/*
 * Binds the settings menu item layout by inflating it straight into a caller-supplied parent
 * rather than into a new root. inflate adds the layout's views to parent and then calls bind on
 * parent itself, so getRoot returns that parent and the four child views are looked up under it.
 * bind checks the IDs in a fixed order and stops at the first one it cannot find, reporting it by
 * resource name in a NullPointerException.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.soldavik.android.R;

public final class SettingsMenuItemBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final AppCompatImageView menuArrow;

  @NonNull
  public final AppCompatImageView menuIcon;

  @NonNull
  public final AppCompatTextView menuTitle;

  @NonNull
  public final AppCompatTextView tvMenuDesc;

  public SettingsMenuItemBinding(@NonNull View rootView, @NonNull AppCompatImageView menuArrow,
      @NonNull AppCompatImageView menuIcon, @NonNull AppCompatTextView menuTitle,
      @NonNull AppCompatTextView tvMenuDesc) {
    this.rootView = rootView;
    this.menuArrow = menuArrow;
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
  public static SettingsMenuItemBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null parent, this two-argument inflate attaches the layout's views to parent.
    // That is why bind is then given parent and not the view returned here.
    inflater.inflate(R.layout.lago_settings_menu_item_layout, parent);
    return bind(parent);
  }

  @NonNull
  public static SettingsMenuItemBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so when a break leaves the labelled block it still
    // holds the ID that failed. For example, if menu_arrow and menu_icon are found but menu_title
    // is missing, the exception names menu_title and tv_menu_desc is never checked.
    missingId: {
      id = R.id.menu_arrow;
      AppCompatImageView menuArrow = ViewBindings.findChildViewById(rootView, id);
      if (menuArrow == null) {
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

      return new SettingsMenuItemBinding(rootView, menuArrow, menuIcon, menuTitle, tvMenuDesc);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
