/*
 * Binds the conversation text layout, whose root is a RelativeLayout, exposing two text views, an
 * AvatarView and a nested binding for an included sub-layout. The inflate overloads produce the
 * root and pass it to bind, which looks up each child by id and throws naming the first one
 * absent.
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

public final class ConversationTextBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ConversationEarnMoneyBinding layoutEarnMoney;

  @NonNull
  public final TextView moderation;

  @NonNull
  public final TextView tvConversation;

  @NonNull
  public final AvatarView userAvatar;

  public ConversationTextBinding(@NonNull RelativeLayout rootView,
      @NonNull ConversationEarnMoneyBinding layoutEarnMoney, @NonNull TextView moderation,
      @NonNull TextView tvConversation, @NonNull AvatarView userAvatar) {
    this.rootView = rootView;
    this.layoutEarnMoney = layoutEarnMoney;
    this.moderation = moderation;
    this.tvConversation = tvConversation;
    this.userAvatar = userAvatar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConversationTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConversationTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attachment is left to the addView below, which
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.lago_im_chat_conversation_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConversationTextBinding bind(@NonNull View rootView) {
    // On the first missing child, break out with its id and report it below.
    int id;
    // id is set before each lookup, so the thrown message names the view that was missing. For
    // example, if only user_avatar is absent, the three earlier lookups succeed and the message
    // names user_avatar.
    missingId: {
      id = R.id.layout_earn_money;
      View layoutEarnMoney = ViewBindings.findChildViewById(rootView, id);
      if (layoutEarnMoney == null) {
        break missingId;
      }
      // The included layout is first found as a plain View and then wrapped by
      // ConversationEarnMoneyBinding.bind. That call runs before moderation and the later ids are
      // looked up.
      ConversationEarnMoneyBinding binding_layoutEarnMoney = ConversationEarnMoneyBinding.bind(layoutEarnMoney);

      id = R.id.moderation;
      TextView moderation = ViewBindings.findChildViewById(rootView, id);
      if (moderation == null) {
        break missingId;
      }

      id = R.id.tv_conversation;
      TextView tvConversation = ViewBindings.findChildViewById(rootView, id);
      if (tvConversation == null) {
        break missingId;
      }

      id = R.id.user_avatar;
      AvatarView userAvatar = ViewBindings.findChildViewById(rootView, id);
      if (userAvatar == null) {
        break missingId;
      }

      // Reached only when all four children were found. The cast requires the root to be a
      // RelativeLayout.
      return new ConversationTextBinding((RelativeLayout) rootView, binding_layoutEarnMoney,
          moderation, tvConversation, userAvatar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
