/*
 * Holds typed references to the views of a join-room dialog: a text input, an outline confirm
 * button, the layout around the buttons and a text view. inflate builds the layout and passes its
 * root to bind, which finds the four children in a fixed order and throws naming the first one
 * absent. The root must be a ConstraintLayout, because bind casts it to that type.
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

public final class JoinRoomDialogBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final OutlineTextButton confirmButton;

  @NonNull
  public final LinearLayout buttonLayout;

  @NonNull
  public final EditText inputText;

  @NonNull
  public final TextView text;

  public JoinRoomDialogBinding(@NonNull ConstraintLayout root,
      @NonNull OutlineTextButton confirmButton, @NonNull LinearLayout buttonLayout,
      @NonNull EditText inputText, @NonNull TextView text) {
    this.root = root;
    this.confirmButton = confirmButton;
    this.buttonLayout = buttonLayout;
    this.inputText = inputText;
    this.text = text;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static JoinRoomDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JoinRoomDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching returns the layout's own root for bind; if attachToParent is
    // true, parent must be non-null for the addView call.
    View root = inflater.inflate(R.layout.ludo_game_dialog_join_room, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JoinRoomDialogBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // id is updated before each lookup, so a break leaves it pointing at the first view not found,
    // for example dialog_input_text when the confirm button and button layout exist but the input
    // does not.
    missingId: {
      id = R.id.dialog_button_confirm;
      OutlineTextButton confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.dialog_button_layout;
      LinearLayout buttonLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonLayout == null) {
        break missingId;
      }

      id = R.id.dialog_input_text;
      EditText inputText = ViewBindings.findChildViewById(rootView, id);
      if (inputText == null) {
        break missingId;
      }

      // Uses an id from another library's R class instead of the app's own, so the layout must
      // give this text view that shared id.
      id = com.facebook.R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // Reached only after all four lookups succeed; a root that is not a ConstraintLayout fails
      // this cast with ClassCastException.
      return new JoinRoomDialogBinding((ConstraintLayout) rootView, confirmButton, buttonLayout,
          inputText, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
