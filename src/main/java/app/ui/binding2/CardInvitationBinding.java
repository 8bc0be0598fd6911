/*
 * Wraps the ludo_im_chat_card_invitation layout: a ConstraintLayout root holding a bubble frame,
 * an included content section, a corner image and an avatar. inflate builds the view tree and
 * hands it to bind. bind finds the four children in order and fails on the first missing one,
 * naming its resource. The content section is exposed as its own
 * ImChatCardInvitationContentBinding, not as a raw view.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.soldavik.android.R;
import com.soldavik.android.im.chat.widget.view.AvatarView;

/** @noinspection all */
public final class CardInvitationBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout bubble;

  @NonNull
  public final ImChatCardInvitationContentBinding content;

  @NonNull
  public final ImageView ivFlagCorner;

  @NonNull
  public final AvatarView userAvatar;

  public CardInvitationBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout bubble,
      @NonNull ImChatCardInvitationContentBinding content, @NonNull ImageView ivFlagCorner,
      @NonNull AvatarView userAvatar) {
    this.rootView = rootView;
    this.bubble = bubble;
    this.content = content;
    this.ivFlagCorner = ivFlagCorner;
    this.userAvatar = userAvatar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardInvitationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardInvitationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false and adding by hand lets the root take layout params from
    // the parent while the caller decides on attachment; attachToParent true requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.ludo_im_chat_card_invitation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardInvitationBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.bubble;
      FrameLayout bubble = ViewBindings.findChildViewById(rootView, id);
      if (bubble == null) {
        break missingId;
      }

      // This id is read from a library R class, not the app R used for the other lookups, so the
      // content view in the layout must carry that same id.
      id = com.facebook.R.id.content;
      View content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }
      // The found view is handed to ImChatCardInvitationContentBinding.bind, and that result, not
      // the raw view, is stored in content.
      ImChatCardInvitationContentBinding binding_content = ImChatCardInvitationContentBinding.bind(content);

      id = R.id.iv_flag_corner;
      ImageView ivFlagCorner = ViewBindings.findChildViewById(rootView, id);
      if (ivFlagCorner == null) {
        break missingId;
      }

      id = R.id.user_avatar;
      AvatarView userAvatar = ViewBindings.findChildViewById(rootView, id);
      if (userAvatar == null) {
        break missingId;
      }

      // The cast expects a ConstraintLayout root; a different root type fails here even when every
      // child was found.
      return new CardInvitationBinding((ConstraintLayout) rootView, bubble, binding_content,
          ivFlagCorner, userAvatar);
    }
    // For example, with bubble found but the content view absent, id holds the content id when the
    // block is left, and the message names that id's resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
