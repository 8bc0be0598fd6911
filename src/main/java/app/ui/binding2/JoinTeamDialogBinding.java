/*
 * Gives typed access to the join team dialog layout: a confirm button, its container, a text input
 * and a text view, held in final fields next to the ConstraintLayout root. inflate builds the view
 * tree and always defers to bind. bind looks up the four children in order and throws on the first
 * one that is absent, so the object is constructed only when every view is present.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.soldavik.android.R;
import com.soldavik.android.game.ui.widget.OutlineTextButton;

public final class JoinTeamDialogBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final OutlineTextButton dialogButtonConfirm;

  @NonNull
  public final LinearLayout dialogButtonLayout;

  @NonNull
  public final EditText dialogInputText;

  @NonNull
  public final TextView text;

  /**
   * Field assignment only; callers building this directly take on the non-null guarantee that bind
   * otherwise provides.
   */
  public JoinTeamDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull OutlineTextButton dialogButtonConfirm, @NonNull LinearLayout dialogButtonLayout,
      @NonNull EditText dialogInputText, @NonNull TextView text) {
    this.rootView = rootView;
    this.dialogButtonConfirm = dialogButtonConfirm;
    this.dialogButtonLayout = dialogButtonLayout;
    this.dialogInputText = dialogInputText;
    this.text = text;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JoinTeamDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JoinTeamDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced to false so that the inflater returns the layout's own root. A non-null
    // parent still lets the root's layout params be built for that parent. When attachToParent is
    // true, the parent must be non-null.
    View root = inflater.inflate(R.layout.ludo_game_dialog_join_team, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JoinTeamDialogBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so the exception can name the missing view.
    int id;
    // Any lookup that returns null breaks out to the shared error path, with id naming the view
    // that failed. For example, a layout lacking dialog_input_text ends the search at the third
    // lookup and reports that id, even if text is also missing.
    missingId: {
      id = R.id.dialog_button_confirm;
      OutlineTextButton dialogButtonConfirm = ViewBindings.findChildViewById(rootView, id);
      if (dialogButtonConfirm == null) {
        break missingId;
      }

      id = R.id.dialog_button_layout;
      LinearLayout dialogButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (dialogButtonLayout == null) {
        break missingId;
      }

      id = R.id.dialog_input_text;
      EditText dialogInputText = ViewBindings.findChildViewById(rootView, id);
      if (dialogInputText == null) {
        break missingId;
      }

      id = com.facebook.R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // Because the root is cast last, a root of another type fails with ClassCastException only
      // once all four children have been found.
      return new JoinTeamDialogBinding((ConstraintLayout) rootView, dialogButtonConfirm,
          dialogButtonLayout, dialogInputText, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
