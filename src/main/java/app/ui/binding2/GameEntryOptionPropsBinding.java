/*
 * Binds a layout whose views are inflated straight into a parent supplied by the caller, so there
 * is no root of its own. inflate adds the layout's views to that parent and then binds the parent
 * itself. The result exposes three CheckBoxes, four RelativeLayout rows and two title TextViews
 * found beneath the parent. bind also accepts any view that already contains these ids, and that
 * view becomes the value returned by getRoot.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.soldavik.android.R;

public final class GameEntryOptionPropsBinding implements ViewBinding {
  /**
   * Typed as a plain View because the root is whatever container the caller supplied, not a view
   * defined by this layout.
   */
  @NonNull
  public final View rootView;

  @NonNull
  public final CheckBox checkboxMagic;

  @NonNull
  public final CheckBox checkboxMode1;

  @NonNull
  public final CheckBox checkboxMode2;

  @NonNull
  public final RelativeLayout optionMagic;

  @NonNull
  public final TextView optionMagicTitle;

  @NonNull
  public final RelativeLayout optionMode1;

  @NonNull
  public final RelativeLayout optionMode2;

  @NonNull
  public final RelativeLayout optionModeGroup;

  @NonNull
  public final TextView optionModeTitle;

  public GameEntryOptionPropsBinding(@NonNull View rootView, @NonNull CheckBox checkboxMagic,
      @NonNull CheckBox checkboxMode1, @NonNull CheckBox checkboxMode2,
      @NonNull RelativeLayout optionMagic, @NonNull TextView optionMagicTitle,
      @NonNull RelativeLayout optionMode1, @NonNull RelativeLayout optionMode2,
      @NonNull RelativeLayout optionModeGroup, @NonNull TextView optionModeTitle) {
    this.rootView = rootView;
    this.checkboxMagic = checkboxMagic;
    this.checkboxMode1 = checkboxMode1;
    this.checkboxMode2 = checkboxMode2;
    this.optionMagic = optionMagic;
    this.optionMagicTitle = optionMagicTitle;
    this.optionMode1 = optionMode1;
    this.optionMode2 = optionMode2;
    this.optionModeGroup = optionModeGroup;
    this.optionModeTitle = optionModeTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * This type has no single-argument overload, because the layout always needs a parent to be
   * inflated into.
   */
  @NonNull
  public static GameEntryOptionPropsBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // @NonNull is not enforced at runtime, so this check makes a null parent fail at once with the
    // argument name as the message.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated views to parent and returns parent, so the
    // result is ignored.
    inflater.inflate(R.layout.ludo_game_entry_option_props, parent);
    // The search starts at parent, so children are found anywhere under it, including views the
    // parent already held before this call.
    return bind(parent);
  }

  @NonNull
  public static GameEntryOptionPropsBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing is reported by its resource name.
    int id;
    missingId: {
      id = R.id.checkbox_magic;
      CheckBox checkboxMagic = ViewBindings.findChildViewById(rootView, id);
      if (checkboxMagic == null) {
        break missingId;
      }

      id = R.id.checkbox_mode_1;
      CheckBox checkboxMode1 = ViewBindings.findChildViewById(rootView, id);
      if (checkboxMode1 == null) {
        break missingId;
      }

      id = R.id.checkbox_mode_2;
      CheckBox checkboxMode2 = ViewBindings.findChildViewById(rootView, id);
      if (checkboxMode2 == null) {
        break missingId;
      }

      id = R.id.option_magic;
      RelativeLayout optionMagic = ViewBindings.findChildViewById(rootView, id);
      if (optionMagic == null) {
        break missingId;
      }

      id = R.id.option_magic_title;
      TextView optionMagicTitle = ViewBindings.findChildViewById(rootView, id);
      if (optionMagicTitle == null) {
        break missingId;
      }

      id = R.id.option_mode_1;
      RelativeLayout optionMode1 = ViewBindings.findChildViewById(rootView, id);
      if (optionMode1 == null) {
        break missingId;
      }

      id = R.id.option_mode_2;
      RelativeLayout optionMode2 = ViewBindings.findChildViewById(rootView, id);
      if (optionMode2 == null) {
        break missingId;
      }

      id = R.id.option_mode_group;
      RelativeLayout optionModeGroup = ViewBindings.findChildViewById(rootView, id);
      if (optionModeGroup == null) {
        break missingId;
      }

      id = R.id.option_mode_title;
      TextView optionModeTitle = ViewBindings.findChildViewById(rootView, id);
      if (optionModeTitle == null) {
        break missingId;
      }

      // No cast is applied, so a root of any View type is accepted, unlike the layouts in this
      // package that cast their root.
      return new GameEntryOptionPropsBinding(rootView, checkboxMagic, checkboxMode1, checkboxMode2,
          optionMagic, optionMagicTitle, optionMode1, optionMode2, optionModeGroup, optionModeTitle);
    }
    // id holds the lookup that failed. If that id has no resource name, getResourceName throws
    // Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
