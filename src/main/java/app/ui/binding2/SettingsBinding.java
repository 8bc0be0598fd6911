/*
 * Binds the settings screen: an entries container, block-list and language menu items, a sound
 * switch item, a navigation title bar, a logout label and a version label. inflate loads the
 * screen layout and delegates to bind. bind resolves all seven children in a fixed order and
 * throws on the first absent one, naming it. After construction every field refers to a live child
 * of the ConstraintLayout root.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.soldavik.android.R;
import com.soldavik.android.im.chat.widget.view.ImNavigationTitleBar;
import com.soldavik.android.main.me.widget.MenuSwitchItem;
import com.soldavik.android.main.me.widget.SettingsMenuItem;

public final class SettingsBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LinearLayoutCompat entries;

  @NonNull
  public final SettingsMenuItem menuBlockList;

  @NonNull
  public final SettingsMenuItem menuLanguage;

  @NonNull
  public final MenuSwitchItem menuSound;

  @NonNull
  public final ImNavigationTitleBar navigationTitle;

  @NonNull
  public final TextView tvLogout;

  @NonNull
  public final TextView tvVersion;

  public SettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayoutCompat entries, @NonNull SettingsMenuItem menuBlockList,
      @NonNull SettingsMenuItem menuLanguage, @NonNull MenuSwitchItem menuSound,
      @NonNull ImNavigationTitleBar navigationTitle, @NonNull TextView tvLogout,
      @NonNull TextView tvVersion) {
    this.rootView = rootView;
    this.entries = entries;
    this.menuBlockList = menuBlockList;
    this.menuLanguage = menuLanguage;
    this.menuSound = menuSound;
    this.navigationTitle = navigationTitle;
    this.tvLogout = tvLogout;
    this.tvVersion = tvVersion;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // The result is not attached to anything. The caller is expected to place getRoot() into a
    // window or parent itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached even when a parent is given, then added only if attachToParent is true.
    // That branch needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup writes its id first, so the break path reports the failing child. If menu_sound
    // were absent, the error would name menu_sound even though later children were never checked.
    missingId: {
      id = R.id.entries;
      LinearLayoutCompat entries = ViewBindings.findChildViewById(rootView, id);
      if (entries == null) {
        break missingId;
      }

      id = R.id.menu_block_list;
      SettingsMenuItem menuBlockList = ViewBindings.findChildViewById(rootView, id);
      if (menuBlockList == null) {
        break missingId;
      }

      id = R.id.menu_language;
      SettingsMenuItem menuLanguage = ViewBindings.findChildViewById(rootView, id);
      if (menuLanguage == null) {
        break missingId;
      }

      id = R.id.menu_sound;
      MenuSwitchItem menuSound = ViewBindings.findChildViewById(rootView, id);
      if (menuSound == null) {
        break missingId;
      }

      id = R.id.navigation_title;
      ImNavigationTitleBar navigationTitle = ViewBindings.findChildViewById(rootView, id);
      if (navigationTitle == null) {
        break missingId;
      }

      id = R.id.tv_logout;
      TextView tvLogout = ViewBindings.findChildViewById(rootView, id);
      if (tvLogout == null) {
        break missingId;
      }

      id = R.id.tv_version;
      TextView tvVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvVersion == null) {
        break missingId;
      }

      // The root cast to ConstraintLayout happens only here, after all seven lookups. A wrong root
      // type surfaces as ClassCastException, not as a missing-view error.
      return new SettingsBinding((ConstraintLayout) rootView, entries, menuBlockList, menuLanguage,
          menuSound, navigationTitle, tvLogout, tvVersion);
    }
    // A numeric id with no resource entry makes getResourceName throw instead of producing this
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
