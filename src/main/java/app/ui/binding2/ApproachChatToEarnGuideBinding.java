/*
 * Binds the views of a layout holding a conversation view, an input box, a gesture image, a
 * caption and a nested quick-words panel, exposing each as a final field. Callers either inflate
 * the layout through the inflate overloads, which end in bind, or call bind on an existing view.
 * bind looks up every child by id in a fixed order and either builds the binding or throws for the
 * first view it cannot find.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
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

public final class ApproachChatToEarnGuideBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final AspectRatioFrameLayout contentContainer;

  @NonNull
  public final CalvoVanConversationView conversation;

  @NonNull
  public final FrameLayout inputContainer;

  @NonNull
  public final ImageView gesture;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final EditText inputEdit;

  @NonNull
  public final TextView captionText;

  @NonNull
  public final AutoAspectRatioFrameLayout topBg;

  /**
   * Holds a nested binding built from the view with id words, not that view itself, so the panel's
   * own children are reached through its fields.
   */
  @NonNull
  public final EarnQuickWordsBinding words;

  /**
   * Parameter names follow the layout ids while the fields use other names: flInput is stored as
   * inputContainer, guideline2 as guideline and textView as captionText.
   */
  public ApproachChatToEarnGuideBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout content, @NonNull AspectRatioFrameLayout contentContainer,
      @NonNull CalvoVanConversationView conversation, @NonNull FrameLayout flInput,
      @NonNull ImageView gesture, @NonNull Guideline guideline2, @NonNull EditText inputEdit,
      @NonNull TextView textView, @NonNull AutoAspectRatioFrameLayout topBg,
      @NonNull EarnQuickWordsBinding words) {
    this.root = rootView;
    this.content = content;
    this.contentContainer = contentContainer;
    this.conversation = conversation;
    this.inputContainer = flInput;
    this.gesture = gesture;
    this.guideline = guideline2;
    this.inputEdit = inputEdit;
    this.captionText = textView;
    this.topBg = topBg;
    this.words = words;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ApproachChatToEarnGuideBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attach, so the inflated root gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ApproachChatToEarnGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach turned off and adds the view by hand afterwards, while parent
    // still supplies layout params for the root; when attachToParent is true, parent must be
    // non-null for addView to succeed.
    View root = inflater.inflate(com.soldavik.android.R.layout.lago_approach_chat_to_earn_guide_a,
        parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The view is already attached at this point when requested, so bind sees it in its final
    // parent.
    return bind(root);
  }

  @NonNull
  public static ApproachChatToEarnGuideBinding bind(@NonNull View rootView) {
    // Leaving the block early reports the id of the first missing view.
    int id;
    // Each step stores the id before looking it up, so after a break id still holds the view that
    // was missing; if content_container is absent, for example, id keeps that value and the
    // message names it.
    missingId: {
      id = R.id.content;
      // findChildViewById searches the children of rootView, not rootView itself, so the root can
      // never satisfy one of these lookups.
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

      id = com.soldavik.android.R.id.gesture;
      ImageView gesture = ViewBindings.findChildViewById(rootView, id);
      if (gesture == null) {
        break missingId;
      }

      id = com.soldavik.android.R.id.guideline2;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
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
      View words = ViewBindings.findChildViewById(rootView, id);
      if (words == null) {
        break missingId;
      }
      // The nested panel is bound only after its view is found; any failure inside that bind
      // propagates from there rather than as this method's missing-view message.
      EarnQuickWordsBinding binding_words = EarnQuickWordsBinding.bind(words);

      // The cast requires the root itself to be a ConstraintLayout; any other root type throws
      // ClassCastException even when every child was found.
      return new ApproachChatToEarnGuideBinding((ConstraintLayout) rootView, content,
          contentContainer, conversation, flInput, gesture, guideline, inputEdit, textView, topBg,
          binding_words);
    }
    // Reached only through a break; getResourceName turns the stored id into its full resource
    // name, so the exception names the first missing view in lookup order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
