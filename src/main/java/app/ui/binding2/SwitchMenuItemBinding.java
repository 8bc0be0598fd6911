/*
 * Binds a settings menu row made of an icon, a switch, a title and a description text. There is
 * only one inflate overload, and it needs a parent. The layout's views are inflated into that
 * parent and bind then searches the parent, so the parent becomes the binding's root. bind can
 * also be called on any view that already contains the four children. It throws a
 * NullPointerException naming the first one absent.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.soldavik.android.R;

public final class SwitchMenuItemBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final AppCompatImageView menuIcon;

  @NonNull
  public final SwitchCompat menuSwitch;

  @NonNull
  public final AppCompatTextView menuTitle;

  @NonNull
  public final AppCompatTextView tvMenuDesc;

  public SwitchMenuItemBinding(@NonNull View rootView, @NonNull AppCompatImageView menuIcon,
      @NonNull SwitchCompat menuSwitch, @NonNull AppCompatTextView menuTitle,
      @NonNull AppCompatTextView tvMenuDesc) {
    this.rootView = rootView;
    this.menuIcon = menuIcon;
    this.menuSwitch = menuSwitch;
    this.menuTitle = menuTitle;
    this.tvMenuDesc = tvMenuDesc;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static SwitchMenuItemBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // @NonNull is not enforced at runtime, so a null parent is rejected here with a message naming
    // the argument, before the inflater is used.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null root and no attach flag, the inflater attaches the inflated views to parent.
    // The returned view is not needed, since parent is what gets bound.
    inflater.inflate(R.layout.lago_settings_menu_switch_item_layout, parent);
    // bind receives parent rather than an inflated child, so getRoot later returns parent itself.
    return bind(parent);
  }

  @NonNull
  public static SwitchMenuItemBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be reported by name.
    int id;
    // A break exits with id holding the failed lookup. For example, menu_icon found but
    // menu_switch missing gives a message naming menu_switch.
    missingId: {
      id = R.id.menu_icon;
      AppCompatImageView menuIcon = ViewBindings.findChildViewById(rootView, id);
      if (menuIcon == null) {
        break missingId;
      }

      id = R.id.menu_switch;
      SwitchCompat menuSwitch = ViewBindings.findChildViewById(rootView, id);
      if (menuSwitch == null) {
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

      // There is no cast here: the root is stored as a plain View, so any container type can be
      // bound.
      return new SwitchMenuItemBinding(rootView, menuIcon, menuSwitch, menuTitle, tvMenuDesc);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
