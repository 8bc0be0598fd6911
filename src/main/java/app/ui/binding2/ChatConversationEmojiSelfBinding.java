/*
 * Holds typed references to the views of the ludo_im_chat_conversation_emoji_self layout, built
 * either by inflate, which creates the tree and then binds it, or by bind on an existing tree.
 * bind looks up four children in order and builds a nested ImSendStatusBinding from the
 * sending_status view in the same pass. The first child not found ends bind with a
 * NullPointerException carrying its resource name.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.soldavik.android.R;
import com.soldavik.android.im.chat.widget.view.AvatarView;

public final class ChatConversationEmojiSelfBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView emojiImage;

  @NonNull
  public final RelativeLayout emojiLayout;

  /**
   * Wraps the view found under R.id.sending_status rather than holding that view directly.
   */
  @NonNull
  public final ImSendStatusBinding sendingStatus;

  @NonNull
  public final AvatarView userAvatar;

  /**
   * Parameters ivEmoji and rlEmoji are stored in emojiImage and emojiLayout.
   */
  public ChatConversationEmojiSelfBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivEmoji, @NonNull RelativeLayout rlEmoji,
      @NonNull ImSendStatusBinding sendingStatus, @NonNull AvatarView userAvatar) {
    this.rootView = rootView;
    this.emojiImage = ivEmoji;
    this.emojiLayout = rlEmoji;
    this.sendingStatus = sendingStatus;
    this.userAvatar = userAvatar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatConversationEmojiSelfBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatConversationEmojiSelfBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, parent must be non-null because addView is called on it after
    // inflation; attachToRoot stays false so the layout's own root is returned for bind.
    View root = inflater.inflate(R.layout.ludo_im_chat_conversation_emoji_self, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatConversationEmojiSelfBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_emoji;
      ImageView emojiImage = ViewBindings.findChildViewById(rootView, id);
      if (emojiImage == null) {
        break missingId;
      }

      id = R.id.rl_emoji;
      RelativeLayout emojiLayout = ViewBindings.findChildViewById(rootView, id);
      if (emojiLayout == null) {
        break missingId;
      }

      id = R.id.sending_status;
      // Found as a plain View because it is only handed to the nested binding's bind below.
      View sendingStatus = ViewBindings.findChildViewById(rootView, id);
      if (sendingStatus == null) {
        break missingId;
      }
      // The nested bind runs before user_avatar is checked, so any exception it throws leaves this
      // bind before the avatar lookup.
      ImSendStatusBinding binding_sendingStatus = ImSendStatusBinding.bind(sendingStatus);

      id = R.id.user_avatar;
      AvatarView userAvatar = ViewBindings.findChildViewById(rootView, id);
      if (userAvatar == null) {
        break missingId;
      }

      return new ChatConversationEmojiSelfBinding((RelativeLayout) rootView, emojiImage,
          emojiLayout, binding_sendingStatus, userAvatar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
