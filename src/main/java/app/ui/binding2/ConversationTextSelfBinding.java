/*
 * Binds a self-sent text message row: the message text, an avatar and a nested send-status section
 * that has its own binding. Both inflate overloads create the row and pass it to bind. bind checks
 * each view in order and builds the nested ImSendStatusBinding from the sending_status view before
 * it checks the other two. An instance is returned only when every lookup succeeds; otherwise a
 * NullPointerException names the first id found missing.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.soldavik.android.R;
import com.soldavik.android.im.chat.widget.view.AvatarView;

public final class ConversationTextSelfBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImSendStatusBinding sendingStatus;

  @NonNull
  public final TextView conversation;

  @NonNull
  public final AvatarView userAvatar;

  public ConversationTextSelfBinding(@NonNull RelativeLayout rootView,
      @NonNull ImSendStatusBinding sendingStatus, @NonNull TextView tvConversation,
      @NonNull AvatarView userAvatar) {
    this.rootView = rootView;
    this.sendingStatus = sendingStatus;
    this.conversation = tvConversation;
    this.userAvatar = userAvatar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConversationTextSelfBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConversationTextSelfBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params even when the row is not attached. attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.lago_im_chat_conversation_text_self, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConversationTextSelfBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be reported by name.
    int id;
    // The sending_status container is checked here first. Its own children are then checked inside
    // ImSendStatusBinding.bind, which reports any failure of its own.
    missingId: {
      id = R.id.sending_status;
      View sendingStatus = ViewBindings.findChildViewById(rootView, id);
      if (sendingStatus == null) {
        break missingId;
      }
      // This runs before tv_conversation and user_avatar are looked up. So a failure inside the
      // nested binding comes out first, even when the later views are also missing.
      ImSendStatusBinding sendingStatusBinding = ImSendStatusBinding.bind(sendingStatus);

      id = R.id.tv_conversation;
      TextView conversation = ViewBindings.findChildViewById(rootView, id);
      if (conversation == null) {
        break missingId;
      }

      id = R.id.user_avatar;
      AvatarView userAvatar = ViewBindings.findChildViewById(rootView, id);
      if (userAvatar == null) {
        break missingId;
      }

      // The tvConversation constructor argument ends up in the field named conversation. rootView
      // must be a RelativeLayout or the cast throws.
      return new ConversationTextSelfBinding((RelativeLayout) rootView, sendingStatusBinding,
          conversation, userAvatar);
    }
    // getResourceName gives the full package:type/entry name of whichever id was being looked up
    // when the block was left.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
