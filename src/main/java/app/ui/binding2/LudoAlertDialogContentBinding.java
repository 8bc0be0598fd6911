/*
 * Binds the Ludo alert dialog content: a message text and two outline buttons, ok and cancel,
 * inside a button row. bind finds the four required children by id in turn and builds the binding,
 * or throws a NullPointerException naming the first id it could not find.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.soldavik.android.R;
import com.soldavik.android.game.ui.widget.OutlineTextButton;

/**
 * @see com.soldavik.android.R.layout#ludo_alert_dialog_content
 */
public final class LudoAlertDialogContentBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final LinearLayout rlButton;

  /**
   * Cancel and ok are distinct views with separate ids, and both must exist in the layout for bind
   * to succeed.
   */
  @NonNull
  public final OutlineTextButton tipDialogCancel;

  @NonNull
  public final OutlineTextButton tipDialogOk;

  @NonNull
  public final TextView tipDialogText;

  public LudoAlertDialogContentBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout rlButton, @NonNull OutlineTextButton tipDialogCancel,
      @NonNull OutlineTextButton tipDialogOk, @NonNull TextView tipDialogText) {
    this.root = rootView;
    this.rlButton = rlButton;
    this.tipDialogCancel = tipDialogCancel;
    this.tipDialogOk = tipDialogOk;
    this.tipDialogText = tipDialogText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static LudoAlertDialogContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LudoAlertDialogContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so the constraint root is the returned view. When attachToParent is true
    // the view is added to parent, which must then be non-null.
    View root = inflater.inflate(R.layout.ludo_alert_dialog_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LudoAlertDialogContentBinding bind(@NonNull View rootView) {
    int id;
    // For example, if rl_button and tip_dialog_cancel are found but tip_dialog_ok is not, id holds
    // R.id.tip_dialog_ok at the break. The later tip_dialog_text lookup is never made.
    missingId: {
      id = R.id.rl_button;
      LinearLayout rlButton = ViewBindings.findChildViewById(rootView, id);
      if (rlButton == null) {
        break missingId;
      }

      id = R.id.tip_dialog_cancel;
      OutlineTextButton tipDialogCancel = ViewBindings.findChildViewById(rootView, id);
      if (tipDialogCancel == null) {
        break missingId;
      }

      id = R.id.tip_dialog_ok;
      OutlineTextButton tipDialogOk = ViewBindings.findChildViewById(rootView, id);
      if (tipDialogOk == null) {
        break missingId;
      }

      id = R.id.tip_dialog_text;
      TextView tipDialogText = ViewBindings.findChildViewById(rootView, id);
      if (tipDialogText == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; the cast fails otherwise, after all child lookups
      // have passed.
      return new LudoAlertDialogContentBinding((ConstraintLayout) rootView, rlButton,
          tipDialogCancel, tipDialogOk, tipDialogText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
