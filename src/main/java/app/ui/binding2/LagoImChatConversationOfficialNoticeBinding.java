/*
 * Binds the lago_im_chat_conversation_official_notice layout: a RelativeLayout root with a
 * LinearLayout card, a ShapeableImageView, an AspectRatioFrameLayout and two text views. inflate
 * produces the tree and bind resolves five children by id in a fixed order, returning a holder
 * whose public final fields give direct access. If any child is absent, no holder is built and an
 * exception names the first missing id.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.soldavik.android.R;
import com.soldavik.android.lago.ui.widget.AspectRatioFrameLayout;

public final class LagoImChatConversationOfficialNoticeBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final LinearLayout cardView;

  @NonNull
  public final ShapeableImageView picture;

  @NonNull
  public final AspectRatioFrameLayout pictureContainer;

  @NonNull
  public final TextView conversation;

  @NonNull
  public final TextView conversationTitle;

  public LagoImChatConversationOfficialNoticeBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout cardView, @NonNull ShapeableImageView picture,
      @NonNull AspectRatioFrameLayout pictureContainer, @NonNull TextView conversation,
      @NonNull TextView conversationTitle) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.picture = picture;
    this.pictureContainer = pictureContainer;
    this.conversation = conversation;
    this.conversationTitle = conversationTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LagoImChatConversationOfficialNoticeBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attachment, so the caller must add the returned root to a
    // hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LagoImChatConversationOfficialNoticeBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater create layout params suited to it, while false defers
    // attaching to the step below.
    View root = inflater.inflate(R.layout.lago_im_chat_conversation_official_notice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LagoImChatConversationOfficialNoticeBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run card_view, picture, picture_container, tv_conversation, tv_conversation_title;
    // if for example tv_conversation is missing, the first three succeed, id is left at
    // tv_conversation and the break reaches the throw.
    missingId: {
      id = R.id.card_view;
      LinearLayout cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }
      id = R.id.picture;
      ShapeableImageView picture = ViewBindings.findChildViewById(rootView, id);
      if (picture == null) {
        break missingId;
      }
      id = R.id.picture_container;
      // The generic result is cast to the declared type, so a view of another class under this id
      // throws ClassCastException instead of breaking out.
      AspectRatioFrameLayout pictureContainer = ViewBindings.findChildViewById(rootView, id);
      if (pictureContainer == null) {
        break missingId;
      }
      id = R.id.tv_conversation;
      TextView conversation = ViewBindings.findChildViewById(rootView, id);
      if (conversation == null) {
        break missingId;
      }
      id = R.id.tv_conversation_title;
      TextView conversationTitle = ViewBindings.findChildViewById(rootView, id);
      if (conversationTitle == null) {
        break missingId;
      }

      return new LagoImChatConversationOfficialNoticeBinding((RelativeLayout) rootView, cardView,
          picture, pictureContainer, conversation, conversationTitle);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
