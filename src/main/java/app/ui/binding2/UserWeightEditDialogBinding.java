/*
 * Holds typed references to the views of the lago_user_weight_edit_dialog layout under a
 * FrameLayout root: a top ConstraintLayout, a divider View, an AppCompatEditText input, a back
 * image, and title and unit labels. Callers get a binding from inflate or bind, and all paths run
 * through bind. bind checks six children in order and builds the binding only when every one is
 * present.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.soldavik.android.R;

/** @noinspection all */
public final class UserWeightEditDialogBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ConstraintLayout clTop;

  /**
   * Typed only as View, so callers get no subclass methods on the divider.
   */
  @NonNull
  public final View div;

  @NonNull
  public final AppCompatEditText inputEdit;

  @NonNull
  public final ImageView navBack;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvUnit;

  /**
   * Assigns each view once; nothing here verifies that the views share a root, which bind ensures
   * by finding them all under rootView.
   */
  public UserWeightEditDialogBinding(@NonNull FrameLayout rootView,
      @NonNull ConstraintLayout clTop, @NonNull View div,
      @NonNull AppCompatEditText inputEdit, @NonNull ImageView navBack,
      @NonNull TextView tvTitle, @NonNull TextView tvUnit) {
    this.rootView = rootView;
    this.clTop = clTop;
    this.div = div;
    this.inputEdit = inputEdit;
    this.navBack = navBack;
    this.tvTitle = tvTitle;
    this.tvUnit = tvUnit;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserWeightEditDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout_ attributes are ignored and the root is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserWeightEditDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is added to parent by hand only when attachToParent is true; that case requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.lago_user_weight_edit_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserWeightEditDialogBinding bind(@NonNull View rootView) {
    // id records the current lookup so that the exception after the block names whichever view was
    // missing.
    int id;
    missingId: {
      id = R.id.cl_top;
      ConstraintLayout clTop = ViewBindings.findChildViewById(rootView, id);
      if (clTop == null) {
        break missingId;
      }

      id = R.id.div;
      // Looked up as a plain View, so any view type with this id satisfies the check.
      View div = ViewBindings.findChildViewById(rootView, id);
      if (div == null) {
        break missingId;
      }

      id = R.id.input_edit;
      AppCompatEditText inputEdit = ViewBindings.findChildViewById(rootView, id);
      if (inputEdit == null) {
        break missingId;
      }

      id = R.id.nav_back;
      ImageView navBack = ViewBindings.findChildViewById(rootView, id);
      if (navBack == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_unit;
      TextView tvUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvUnit == null) {
        break missingId;
      }

      // Reached only when all six views exist; the cast then requires the root to be a
      // FrameLayout.
      return new UserWeightEditDialogBinding((FrameLayout) rootView, clTop, div, inputEdit, navBack,
          tvTitle, tvUnit);
    }
    // For example, if cl_top, div and input_edit are found but nav_back is absent, id holds
    // R.id.nav_back and the message ends with its resource name; tv_title and tv_unit are never
    // searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
