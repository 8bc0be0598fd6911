/*
 * Binds the emoji message row of a chat conversation: the root RelativeLayout, an emoji image, an
 * inner RelativeLayout, an AvatarView and an embedded earn-money block. bind walks the ids in
 * order. For the included earn-money view it hands that child to
 * ConversationEarnMoneyBinding.bind, so the two text views are resolved inside it. The two inflate
 * methods differ only in whether a parent is given, and both finish in bind.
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

public final class ConversationEmojiBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView emojiIcon;

  /**
   * Nested binding over the included earn-money view. Its rootView is the view found under
   * layout_earn_money, not this layout's root.
   */
  @NonNull
  public final ConversationEarnMoneyBinding earnMoneyLayout;

  @NonNull
  public final RelativeLayout emojiLayout;

  @NonNull
  public final AvatarView userAvatar;

  public ConversationEmojiBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivEmoji,
      @NonNull ConversationEarnMoneyBinding layoutEarnMoney, @NonNull RelativeLayout rlEmoji,
      @NonNull AvatarView userAvatar) {
    this.rootView = rootView;
    this.emojiIcon = ivEmoji;
    this.earnMoneyLayout = layoutEarnMoney;
    this.emojiLayout = rlEmoji;
    this.userAvatar = userAvatar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConversationEmojiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConversationEmojiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets false so the view is not attached twice. When attachToParent is true the
    // parent must be non-null for addView.
    View root = inflater.inflate(R.layout.ludo_im_chat_conversation_emoji, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConversationEmojiBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so a missing view can be reported by its resource name.
    int id;
    missingId: {
      id = R.id.iv_emoji;
      ImageView ivEmoji = ViewBindings.findChildViewById(rootView, id);
      if (ivEmoji == null) {
        break missingId;
      }

      id = R.id.layout_earn_money;
      View layoutEarnMoney = ViewBindings.findChildViewById(rootView, id);
      if (layoutEarnMoney == null) {
        break missingId;
      }
      // If a child of the included view is missing, the nested bind throws its own exception
      // naming that inner id, and the lookups below are skipped.
      ConversationEarnMoneyBinding binding_layoutEarnMoney = ConversationEarnMoneyBinding.bind(layoutEarnMoney);

      id = R.id.rl_emoji;
      RelativeLayout rlEmoji = ViewBindings.findChildViewById(rootView, id);
      if (rlEmoji == null) {
        break missingId;
      }

      id = R.id.user_avatar;
      AvatarView userAvatar = ViewBindings.findChildViewById(rootView, id);
      if (userAvatar == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a RelativeLayout.
      return new ConversationEmojiBinding((RelativeLayout) rootView, ivEmoji,
          binding_layoutEarnMoney, rlEmoji, userAvatar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
