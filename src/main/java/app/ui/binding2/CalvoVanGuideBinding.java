/*
 * Holds typed references to the views of one inflated layout so callers reach them without
 * repeated id lookups. Both inflate overloads end in bind, which looks up nine required views
 * under the root in a fixed order and wraps the words view in a nested QuickWordsBinding. The
 * object is built only after every lookup has succeeded. Otherwise bind throws an exception that
 * names the first missing id, so an instance returned by bind has no null fields.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.R;
import com.soldavik.android.im.approach.CalvoVanConversationView;
import com.soldavik.android.lago.ui.widget.AspectRatioFrameLayout;
import com.soldavik.android.lago.ui.widget.AutoAspectRatioFrameLayout;

public final class CalvoVanGuideBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final AspectRatioFrameLayout contentContainer;

  @NonNull
  public final CalvoVanConversationView conversation;

  @NonNull
  public final FrameLayout flInput;

  @NonNull
  public final Guideline guideline2;

  @NonNull
  public final EditText inputEdit;

  @NonNull
  public final TextView textView;

  @NonNull
  public final AutoAspectRatioFrameLayout topBg;

  /**
   * Holds the nested binding rather than the raw view, so the words view's own children are
   * reached through it.
   */
  @NonNull
  public final QuickWordsBinding words;

  /**
   * Stores the arguments without checking them; bind is the path that makes sure none is null and
   * that all come from the same layout.
   */
  public CalvoVanGuideBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout content,
      @NonNull AspectRatioFrameLayout contentContainer,
      @NonNull CalvoVanConversationView conversation, @NonNull FrameLayout flInput,
      @NonNull Guideline guideline2, @NonNull EditText inputEdit, @NonNull TextView textView,
      @NonNull AutoAspectRatioFrameLayout topBg, @NonNull QuickWordsBinding words) {
    this.rootView = rootView;
    this.content = content;
    this.contentContainer = contentContainer;
    this.conversation = conversation;
    this.flInput = flInput;
    this.guideline2 = guideline2;
    this.inputEdit = inputEdit;
    this.textView = textView;
    this.topBg = topBg;
    this.words = words;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // The same object that bind cast from its argument, that is, the top view of the inflated
    // layout.
    return rootView;
  }

  @NonNull
  public static CalvoVanGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CalvoVanGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params from parent
    // while the view stays unattached; attaching happens in the next step, if requested.
    View root = inflater.inflate(com.soldavik.android.R.layout.lago_approach_chat_to_earn_guide_b,
        parent, false);
    if (attachToParent) {
      // Precondition: parent must be non-null whenever attachToParent is true, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    // The view is added before bind runs, so if bind throws, the view is still left inside parent.
    return bind(root);
  }

  @NonNull
  public static CalvoVanGuideBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.content;
      // Content is looked up first, and the lookup order decides what gets reported. For example,
      // if both conversation and top_bg are absent, the exception names conversation because its
      // lookup comes earlier.
      ConstraintLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = com.soldavik.android.R.id.content_container;
      AspectRatioFrameLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = com.soldavik.android.R.id.conversation;
      CalvoVanConversationView conversation = ViewBindings.findChildViewById(rootView, id);
      if (conversation == null) {
        break missingId;
      }

      id = com.soldavik.android.R.id.fl_input;
      FrameLayout flInput = ViewBindings.findChildViewById(rootView, id);
      if (flInput == null) {
        break missingId;
      }

      id = com.soldavik.android.R.id.guideline2;
      Guideline guideline2 = ViewBindings.findChildViewById(rootView, id);
      if (guideline2 == null) {
        break missingId;
      }

      id = com.soldavik.android.R.id.input_edit;
      EditText inputEdit = ViewBindings.findChildViewById(rootView, id);
      if (inputEdit == null) {
        break missingId;
      }

      id = com.soldavik.android.R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = com.soldavik.android.R.id.top_bg;
      AutoAspectRatioFrameLayout topBg = ViewBindings.findChildViewById(rootView, id);
      if (topBg == null) {
        break missingId;
      }

      id = com.soldavik.android.R.id.words;
      // Found as a plain View because the nested binding, not this method, handles its contents.
      View words = ViewBindings.findChildViewById(rootView, id);
      if (words == null) {
        break missingId;
      }
      // The words view becomes the root passed to QuickWordsBinding.bind.
      QuickWordsBinding binding_words = QuickWordsBinding.bind(words);

      // The cast requires the inflated root to be a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new CalvoVanGuideBinding((ConstraintLayout) rootView, content, contentContainer,
          conversation, flInput, guideline2, inputEdit, textView, topBg, binding_words);
    }
    // Reached only by a break. At that point id still holds the value set just before the failed
    // lookup, and getResourceName turns it into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
