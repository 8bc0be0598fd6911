/*
 * Binds a chat invitation card layout with a ConstraintLayout root: a bubble frame, a corner flag
 * image, an avatar and a nested content section. inflate creates the tree and passes it to bind.
 * bind looks up each id in order, wraps the content subtree in its own binding class, and throws
 * naming the first id it cannot find.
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

public final class ChatInvitationSelfBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout bubble;

  /**
   * Binding for the nested content subtree, built by ImChatCardInvitationContentBinding.bind from
   * the view found under the content id.
   */
  @NonNull
  public final ImChatCardInvitationContentBinding content;

  @NonNull
  public final ImageView ivFlagCorner;

  @NonNull
  public final AvatarView userAvatar;

  public ChatInvitationSelfBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout bubble, @NonNull ImChatCardInvitationContentBinding content,
      @NonNull ImageView ivFlagCorner, @NonNull AvatarView userAvatar) {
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
  public static ChatInvitationSelfBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatInvitationSelfBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the parent only informs layout params. A true attachToParent with
    // a null parent fails at addView.
    View root = inflater.inflate(R.layout.ludo_im_chat_card_invitation_self, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatInvitationSelfBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.bubble;
      FrameLayout bubble = ViewBindings.findChildViewById(rootView, id);
      if (bubble == null) {
        break missingId;
      }

      // This id comes from com.facebook.R rather than the app's R class, so the lookup matches
      // whichever child carries that resource id.
      id = com.facebook.R.id.content;
      View content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }
      // The nested binding is created right after its view is found, before iv_flag_corner and
      // user_avatar are looked up.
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

      return new ChatInvitationSelfBinding((ConstraintLayout) rootView, bubble, binding_content,
          ivFlagCorner, userAvatar);
    }
    // Reached only through break, with id naming the first view not found. For example, a layout
    // without iv_flag_corner yields a message ending in that resource's full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
