/*
 * Binds the local record dialog layout: a button row with cancel and confirm buttons, an
 * empty-state container, an icon, a list and a text view, held in final fields set once by the
 * constructor. inflate creates the layout and delegates to bind. bind checks the seven children in
 * a fixed order and throws on the first missing one, naming it by resource name. Callers can
 * therefore use any field without null checks once a binding exists.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.soldavik.android.R;
import com.soldavik.android.game.ui.widget.OutlineTextButton;

public final class LocalRecordDialogBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout buttons;

  @NonNull
  public final OutlineTextButton dlgCancelBtn;

  @NonNull
  public final OutlineTextButton dlgConfirmBtn;

  @NonNull
  public final RelativeLayout emptyView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final RecyclerView recycleView;

  @NonNull
  public final TextView textView;

  public LocalRecordDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout buttons, @NonNull OutlineTextButton dlgCancelBtn,
      @NonNull OutlineTextButton dlgConfirmBtn, @NonNull RelativeLayout emptyView,
      @NonNull ImageView icon, @NonNull RecyclerView recycleView, @NonNull TextView textView) {
    this.rootView = rootView;
    this.buttons = buttons;
    this.dlgCancelBtn = dlgCancelBtn;
    this.dlgConfirmBtn = dlgConfirmBtn;
    this.emptyView = emptyView;
    this.icon = icon;
    this.recycleView = recycleView;
    this.textView = textView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LocalRecordDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so layout attributes on the root element have no parent to build
    // LayoutParams from until the view is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LocalRecordDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true the parent must be non-null, otherwise addView throws. Inflating
    // with attachment off and adding afterwards still lets a non-null parent shape the root's
    // LayoutParams.
    View root = inflater.inflate(R.layout.ludo_game_dialog_local_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LocalRecordDialogBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order, and id is updated before each one. After a break, id holds the
    // first missing child's id, for example dlg_confirm_btn when both buttons and the cancel
    // button were found.
    missingId: {
      id = R.id.buttons;
      LinearLayout buttons = ViewBindings.findChildViewById(rootView, id);
      if (buttons == null) {
        break missingId;
      }

      id = R.id.dlg_cancel_btn;
      OutlineTextButton dlgCancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (dlgCancelBtn == null) {
        break missingId;
      }

      id = R.id.dlg_confirm_btn;
      OutlineTextButton dlgConfirmBtn = ViewBindings.findChildViewById(rootView, id);
      if (dlgConfirmBtn == null) {
        break missingId;
      }

      id = R.id.empty_view;
      RelativeLayout emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      // This id constant comes from a library's resource class rather than the app's own. It is
      // looked up and reported the same way as the others.
      id = com.facebook.R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.recycle_view;
      RecyclerView recycleView = ViewBindings.findChildViewById(rootView, id);
      if (recycleView == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeed. The root is cast to ConstraintLayout here, so
      // another root type throws ClassCastException rather than the missing-view error.
      return new LocalRecordDialogBinding((ConstraintLayout) rootView, buttons, dlgCancelBtn,
          dlgConfirmBtn, emptyView, icon, recycleView, textView);
    }
    // getResourceName also throws if id is not a known resource, replacing the intended message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
