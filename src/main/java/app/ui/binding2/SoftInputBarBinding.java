/*
 * Turns the lago_community_soft_input_bar layout into one holder for a send icon, an input frame
 * and a text field. The inflate overloads build the tree and pass its root to bind. bind looks up
 * the three children in order, throwing a NullPointerException that names the first missing id. It
 * then reuses the root as the input layout.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.soldavik.android.R;

public final class SoftInputBarBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnSend;

  @NonNull
  public final FrameLayout flInput;

  @NonNull
  public final EditText inputEdit;

  @NonNull
  public final ConstraintLayout inputLayout;

  public SoftInputBarBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView btnSend,
      @NonNull FrameLayout flInput, @NonNull EditText inputEdit,
      @NonNull ConstraintLayout inputLayout) {
    this.rootView = rootView;
    this.btnSend = btnSend;
    this.flInput = flInput;
    this.inputEdit = inputEdit;
    this.inputLayout = inputLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SoftInputBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SoftInputBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The tree is inflated detached so inflate returns the new root, and is then attached with
    // addView only on request. A true flag with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.lago_community_soft_input_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SoftInputBarBinding bind(@NonNull View rootView) {
    int id;
    // Every assignment to id comes just before a lookup, so the message after the block names the
    // exact child that was absent.
    missingId: {
      id = R.id.btn_send;
      ImageView btnSend = ViewBindings.findChildViewById(rootView, id);
      if (btnSend == null) {
        break missingId;
      }

      id = R.id.fl_input;
      FrameLayout flInput = ViewBindings.findChildViewById(rootView, id);
      if (flInput == null) {
        break missingId;
      }

      // The root is cast only after all three children are found. So a missing child is reported
      // by id before a wrong root type could raise ClassCastException.
      id = R.id.input_edit;
      EditText inputEdit = ViewBindings.findChildViewById(rootView, id);
      if (inputEdit == null) {
        break missingId;
      }

      // The root view itself is the input layout
      ConstraintLayout inputLayout = (ConstraintLayout) rootView;

      return new SoftInputBarBinding((ConstraintLayout) rootView, btnSend, flInput, inputEdit,
          inputLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
