/*
 * Turns the lago_dialog_input_normal layout into one holder for a confirm button, an input group,
 * a text field and a count label. Both inflate overloads end in bind, which can also wrap a tree
 * inflated elsewhere. bind looks up the four required children in order and stores them with the
 * root. Otherwise it throws a NullPointerException that names the first id it could not find.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.soldavik.android.R;

public final class DialogInputNormalBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Button btnConfirm;

  @NonNull
  public final ConstraintLayout clInput;

  @NonNull
  public final EditText etInput;

  @NonNull
  public final AppCompatTextView tvCount;

  public DialogInputNormalBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnConfirm,
      @NonNull ConstraintLayout clInput, @NonNull EditText etInput,
      @NonNull AppCompatTextView tvCount) {
    this.rootView = rootView;
    this.btnConfirm = btnConfirm;
    this.clInput = clInput;
    this.etInput = etInput;
    this.tvCount = tvCount;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogInputNormalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogInputNormalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching makes inflate return the new root rather than the parent, and
    // addView attaches it afterwards. A true flag with a null parent throws NullPointerException
    // at addView.
    View root = inflater.inflate(R.layout.lago_dialog_input_normal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogInputNormalBinding bind(@NonNull View rootView) {
    int id;
    // id holds the id being tried; a null result breaks out of the block with that id, which the
    // message below turns into its resource name.
    missingId: {
      id = R.id.btn_confirm;
      Button btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      // clInput is a ConstraintLayout found as a child, separate from the ConstraintLayout root
      // cast below.
      id = R.id.cl_input;
      ConstraintLayout clInput = ViewBindings.findChildViewById(rootView, id);
      if (clInput == null) {
        break missingId;
      }

      id = R.id.et_input;
      EditText etInput = ViewBindings.findChildViewById(rootView, id);
      if (etInput == null) {
        break missingId;
      }

      id = R.id.tv_count;
      AppCompatTextView tvCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCount == null) {
        break missingId;
      }

      // The root must itself be a ConstraintLayout; any other root throws ClassCastException here.
      return new DialogInputNormalBinding((ConstraintLayout) rootView, btnConfirm, clInput, etInput,
          tvCount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
