/*
 * Binds a bio input dialog layout with a FrameLayout root, a title, an edit field and a count
 * text. inflate creates the layout detached, adds it to a parent only when attachToParent is true,
 * and passes the root to bind. bind resolves the three views by id in a fixed order. If one is
 * absent, it throws a NullPointerException naming the first missing id.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.soldavik.android.R;

public final class UserBioInputDialogBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final TextView dlgTitle;

  @NonNull
  public final AppCompatEditText inputEdit;

  @NonNull
  public final AppCompatTextView inputEditCount;

  /**
   * Stores the references as given; only bind checks that each view exists.
   */
  public UserBioInputDialogBinding(@NonNull FrameLayout rootView, @NonNull TextView dlgTitle,
      @NonNull AppCompatEditText inputEdit, @NonNull AppCompatTextView inputEditCount) {
    this.rootView = rootView;
    this.dlgTitle = dlgTitle;
    this.inputEdit = inputEdit;
    this.inputEditCount = inputEditCount;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserBioInputDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached root with no parent; the caller adds it and sets its layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserBioInputDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with false builds layout params for it without attaching; attachToParent
    // true needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.lago_user_bio_input_bottom_sheet_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserBioInputDialogBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block, leaving its id for the error message.
    int id;
    // Lookups run title, edit field, count, so with the edit field and count both missing the
    // message names input_edit.
    missingId: {
      id = R.id.dlg_title;
      TextView dlgTitle = ViewBindings.findChildViewById(rootView, id);
      if (dlgTitle == null) {
        break missingId;
      }

      id = R.id.input_edit;
      AppCompatEditText inputEdit = ViewBindings.findChildViewById(rootView, id);
      if (inputEdit == null) {
        break missingId;
      }

      id = R.id.input_edit_count;
      AppCompatTextView inputEditCount = ViewBindings.findChildViewById(rootView, id);
      if (inputEditCount == null) {
        break missingId;
      }

      // The FrameLayout cast comes after all three lookups, so a root of another type fails here
      // with ClassCastException.
      return new UserBioInputDialogBinding((FrameLayout) rootView, dlgTitle, inputEdit,
          inputEditCount);
    }
    // getResourceName converts the failing int id into its package:type/entry name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
