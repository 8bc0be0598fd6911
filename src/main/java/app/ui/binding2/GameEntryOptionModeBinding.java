/*
 * Binds the views that the ludo_game_entry_option_mode layout inflates directly into a caller's
 * parent, using that parent as the root. inflate attaches the layout's children to parent and then
 * binds parent. bind finds two CheckBoxes, three RelativeLayouts and a title TextView by id, in
 * declaration order. It throws on the first id it cannot find, so a successful binding always
 * holds all six views.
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

public final class GameEntryOptionModeBinding implements ViewBinding {
  /**
   * Plain View, because the root is the caller's parent and not a view fixed by the layout.
   */
  @NonNull
  public final View rootView;

  @NonNull
  public final CheckBox checkboxMode1;

  @NonNull
  public final CheckBox checkboxMode2;

  @NonNull
  public final RelativeLayout optionMode1;

  @NonNull
  public final RelativeLayout optionMode2;

  @NonNull
  public final RelativeLayout optionModeGroup;

  @NonNull
  public final TextView optionModeTitle;

  /**
   * Takes the six children in the same order bind resolves them: both checkboxes, both option
   * rows, the group, then the title.
   */
  public GameEntryOptionModeBinding(@NonNull View rootView, @NonNull CheckBox checkboxMode1,
      @NonNull CheckBox checkboxMode2, @NonNull RelativeLayout optionMode1,
      @NonNull RelativeLayout optionMode2, @NonNull RelativeLayout optionModeGroup,
      @NonNull TextView optionModeTitle) {
    this.rootView = rootView;
    this.checkboxMode1 = checkboxMode1;
    this.checkboxMode2 = checkboxMode2;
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

  @NonNull
  public static GameEntryOptionModeBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The null check runs before inflation, so nothing is added to a parent when the call is going
    // to fail.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Because parent is non-null, this inflate attaches the layout's views to parent instead of
    // returning a detached tree.
    inflater.inflate(R.layout.ludo_game_entry_option_mode, parent);
    // bind is handed parent, so every lookup searches beneath parent and getRoot returns that same
    // parent.
    return bind(parent);
  }

  @NonNull
  public static GameEntryOptionModeBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    missingId: {
      // checkbox_mode_1 is checked first. Its absence is reported even if every later view is also
      // missing.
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

      // No cast is applied, so rootView may be any View subtype.
      return new GameEntryOptionModeBinding(rootView, checkboxMode1, checkboxMode2, optionMode1,
          optionMode2, optionModeGroup, optionModeTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
