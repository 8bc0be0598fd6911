/*
 * Binds a dialog layout with a confirm button, three plain views and two text views named for
 * Arabic and English, handing them out as final fields. The inflate overloads inflate the layout
 * and end in bind, which looks up every child by id and throws for the first one absent.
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

public final class ChooseLanguageDialogBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final Button button;

  @NonNull
  public final View line1;

  @NonNull
  public final View line2;

  @NonNull
  public final View line3;

  @NonNull
  public final TextView arabicText;

  @NonNull
  public final TextView englishText;

  /**
   * Parameter names follow the layout ids while the fields differ: btnConfirm is stored as button,
   * tvAr as arabicText and tvEnglish as englishText.
   */
  public ChooseLanguageDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnConfirm, @NonNull View line1, @NonNull View line2, @NonNull View line3,
      @NonNull TextView tvAr, @NonNull TextView tvEnglish) {
    this.root = rootView;
    this.button = btnConfirm;
    this.line1 = line1;
    this.line2 = line2;
    this.line3 = line3;
    this.arabicText = tvAr;
    this.englishText = tvEnglish;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ChooseLanguageDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChooseLanguageDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach off and adds the view manually, so parent only lends layout params
    // unless attachToParent is true, in which case parent must be non-null.
    View root = inflater.inflate(R.layout.lago_dialog_language_choose, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChooseLanguageDialogBinding bind(@NonNull View rootView) {
    // Leaving the block early reports the id of the first missing view.
    int id;
    // The id is recorded before each lookup, so a break leaves id pointing at the first view not
    // found.
    missingId: {
      id = R.id.btn_confirm;
      Button btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      // line1 and line3 resolve their ids through a different R class than line2 and the other
      // lookups; each must still match the id used in the inflated layout.
      id = com.facebook.R.id.line1;
      View line1 = ViewBindings.findChildViewById(rootView, id);
      if (line1 == null) {
        break missingId;
      }

      id = R.id.line2;
      View line2 = ViewBindings.findChildViewById(rootView, id);
      if (line2 == null) {
        break missingId;
      }

      id = com.facebook.R.id.line3;
      View line3 = ViewBindings.findChildViewById(rootView, id);
      if (line3 == null) {
        break missingId;
      }

      id = R.id.tv_ar;
      TextView tvAr = ViewBindings.findChildViewById(rootView, id);
      if (tvAr == null) {
        break missingId;
      }

      id = R.id.tv_english;
      TextView tvEnglish = ViewBindings.findChildViewById(rootView, id);
      if (tvEnglish == null) {
        break missingId;
      }

      // The root must itself be a ConstraintLayout or this cast throws ClassCastException.
      return new ChooseLanguageDialogBinding((ConstraintLayout) rootView, btnConfirm, line1, line2,
          line3, tvAr, tvEnglish);
    }
    // Only a break reaches here, and the message carries the full resource name of the missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
