/*
 * Binds the gender-choice dialog layout: a confirm button, two selectable text views and three
 * separator views. inflate builds the tree and passes its root to bind. bind resolves the six
 * children in order and either returns a binding whose fields are all non-null or throws, naming
 * the first id it could not find. The root has to be a ConstraintLayout because bind casts it.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.soldavik.android.R;

/**
 * A view binding class for the layout lago_dialog_gender_choose.xml.
 */
public final class GenderChooseDialogBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Button btnConfirm;

  @NonNull
  public final View line1;

  @NonNull
  public final View line2;

  @NonNull
  public final View line3;

  @NonNull
  public final TextView tvFemale;

  @NonNull
  public final TextView tvMale;

  public GenderChooseDialogBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnConfirm,
      @NonNull View line1, @NonNull View line2, @NonNull View line3, @NonNull TextView tvFemale,
      @NonNull TextView tvMale) {
    this.rootView = rootView;
    this.btnConfirm = btnConfirm;
    this.line1 = line1;
    this.line2 = line2;
    this.line3 = line3;
    this.tvFemale = tvFemale;
    this.tvMale = tvMale;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GenderChooseDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GenderChooseDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false so the returned view is the dialog's own root, which bind needs; the
    // parent still shapes the root's layout params.
    View root = inflater.inflate(com.soldavik.android.R.layout.lago_dialog_gender_choose, parent, false);
    // A true attachToParent adds the root by hand, so parent must not be null in that case.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GenderChooseDialogBinding bind(@NonNull View rootView) {
    // Tracks which id is being resolved, so a failed lookup can be reported by name.
    int id;
    Button btnConfirm;
    View line1;
    View line2;
    View line3;
    TextView tvFemale;
    TextView tvMale;
    // Any null lookup leaves this labelled block early and falls through to the throw; success
    // returns from inside it.
    missingId: {
      id = com.soldavik.android.R.id.btn_confirm;
      btnConfirm = ViewBindings.findChildViewById(rootView, com.soldavik.android.R.id.btn_confirm);
      if (btnConfirm == null) {
        break missingId;
      }

      // This id constant is read from a library R class rather than the app's R class used for the
      // other ids, so it only matches if the layout's view carries that same id.
      id = com.facebook.R.id.line1;
      line1 = ViewBindings.findChildViewById(rootView, com.facebook.R.id.line1);
      if (line1 == null) {
        break missingId;
      }

      id = com.soldavik.android.R.id.line2;
      line2 = ViewBindings.findChildViewById(rootView, com.soldavik.android.R.id.line2);
      if (line2 == null) {
        break missingId;
      }

      // Like line1, this id is taken from the library R class, not the app's.
      id = com.facebook.R.id.line3;
      line3 = ViewBindings.findChildViewById(rootView, com.facebook.R.id.line3);
      if (line3 == null) {
        break missingId;
      }

      id = com.soldavik.android.R.id.tv_female;
      tvFemale = ViewBindings.findChildViewById(rootView, com.soldavik.android.R.id.tv_female);
      if (tvFemale == null) {
        break missingId;
      }

      id = com.soldavik.android.R.id.tv_male;
      tvMale = ViewBindings.findChildViewById(rootView, R.id.tv_male);
      if (tvMale == null) {
        break missingId;
      }

      // Reached only after all six lookups succeeded; the unchecked cast requires a
      // ConstraintLayout root.
      return new GenderChooseDialogBinding((ConstraintLayout) rootView, btnConfirm, line1, line2,
          line3, tvFemale, tvMale);
    }
    // Reports the id held at the moment of the break, given in package:type/entry form.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
