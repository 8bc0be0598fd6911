/*
 * Turns the lago_me_menu_item_desc_user_tasks layout into one holder for two text views inside a
 * LinearLayout root. The inflate overloads build the tree and pass its root to bind, which can
 * also wrap a tree inflated elsewhere. bind looks up the auxiliary text first and then the main
 * text. If either is missing, it throws a NullPointerException that names the first id it could
 * not find.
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
 * View Binding 包装类, 对应布局文件: "lago_me_menu_item_desc_user_tasks.xml"
 */
public final class MenuItemDescUserTasksBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView menuCustomDescAuxiliaryText;

  @NonNull
  public final TextView menuCustomDescText;

  public MenuItemDescUserTasksBinding(@NonNull LinearLayout rootView,
      @NonNull TextView menuCustomDescAuxiliaryText, @NonNull TextView menuCustomDescText) {
    this.rootView = rootView;
    this.menuCustomDescAuxiliaryText = menuCustomDescAuxiliaryText;
    this.menuCustomDescText = menuCustomDescText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuItemDescUserTasksBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MenuItemDescUserTasksBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so that inflate returns the new root, with the parent used only for layout
    // params. addView attaches it when attachToParent is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.lago_me_menu_item_desc_user_tasks, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuItemDescUserTasksBinding bind(@NonNull View rootView) {
    int id;
    // id keeps the id being tried. If the auxiliary text is missing, the message names
    // menu_custom_desc_auxiliary_text even when the main text is missing too.
    missingId: {
      id = R.id.menu_custom_desc_auxiliary_text;
      TextView menuCustomDescAuxiliaryText = ViewBindings.findChildViewById(rootView, id);
      if (menuCustomDescAuxiliaryText == null) {
        break missingId;
      }

      id = R.id.menu_custom_desc_text;
      TextView menuCustomDescText = ViewBindings.findChildViewById(rootView, id);
      if (menuCustomDescText == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new MenuItemDescUserTasksBinding((LinearLayout) rootView, menuCustomDescAuxiliaryText,
          menuCustomDescText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
