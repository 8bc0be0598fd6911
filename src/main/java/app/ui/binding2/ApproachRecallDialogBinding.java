/*
 * Binds the recall dialog layout's views to typed fields. inflate builds the view tree from the
 * layout resource and hands it to bind. bind looks up each required child by id, wraps the
 * included quick-words block in its own binding, and stores everything in one holder whose fields
 * are final. A missing view makes bind throw instead of leaving a field null, so a holder returned
 * by bind has all its views found.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.soldavik.android.R;
import com.soldavik.android.im.approach.ApproachUserInfoView;

/**
 * @see com.soldavik.android.R.layout#lago_approach_female_intimate_recall_dialog
 */
public final class ApproachRecallDialogBinding implements ViewBinding {
  @NonNull
  public final FrameLayout root;

  @NonNull
  public final TextView dlgContent;

  @NonNull
  public final FrameLayout flInput;

  @NonNull
  public final EditText inputEdit;

  @NonNull
  public final ApproachUserInfoView userInfo;

  /**
   * Holds a nested binding for the included quick-words layout rather than a single view, so that
   * layout's children are reached through this nested object's own fields.
   */
  @NonNull
  public final FemaleRecallQuickWordsBinding words;

  public ApproachRecallDialogBinding(@NonNull FrameLayout rootView, @NonNull TextView dlgContent,
      @NonNull FrameLayout flInput, @NonNull EditText inputEdit,
      @NonNull ApproachUserInfoView userInfo, @NonNull FemaleRecallQuickWordsBinding words) {
    this.root = rootView;
    this.dlgContent = dlgContent;
    this.flInput = flInput;
    this.inputEdit = inputEdit;
    this.userInfo = userInfo;
    this.words = words;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static ApproachRecallDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ApproachRecallDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached and added by hand below, so a given parent only supplies
    // layout parameters here. When attachToParent is true the parent must not be null, or addView
    // fails.
    View root = inflater.inflate(R.layout.lago_approach_female_intimate_recall_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ApproachRecallDialogBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup writes its id before searching, so when a lookup returns null and breaks out, id
    // still names the view that was not found. For example, a missing fl_input leaves id equal to
    // R.id.fl_input, and the message names fl_input.
    missingId: {
      id = R.id.dlg_content;
      TextView dlgContent = ViewBindings.findChildViewById(rootView, id);
      if (dlgContent == null) {
        break missingId;
      }

      id = R.id.fl_input;
      FrameLayout flInput = ViewBindings.findChildViewById(rootView, id);
      if (flInput == null) {
        break missingId;
      }

      id = R.id.input_edit;
      EditText inputEdit = ViewBindings.findChildViewById(rootView, id);
      if (inputEdit == null) {
        break missingId;
      }

      id = R.id.user_info;
      ApproachUserInfoView userInfo = ViewBindings.findChildViewById(rootView, id);
      if (userInfo == null) {
        break missingId;
      }

      id = R.id.words;
      View words = ViewBindings.findChildViewById(rootView, id);
      if (words == null) {
        break missingId;
      }
      FemaleRecallQuickWordsBinding binding_words = FemaleRecallQuickWordsBinding.bind(words);

      return new ApproachRecallDialogBinding((FrameLayout) rootView, dlgContent, flInput,
          inputEdit, userInfo, binding_words);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
