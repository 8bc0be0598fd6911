/*
 * Binds the chat gift layout: the root RelativeLayout, five children found directly, and a nested
 * ConversationEarnMoneyBinding built from the earn-money child. The inflate overloads inflate the
 * layout and pass its root to bind. bind checks the children in a fixed order and throws on the
 * first one that is absent, so callers get either a fully populated binding or an exception.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.soldavik.android.R;
import com.soldavik.android.im.chat.widget.view.AvatarView;

public final class ChatGiftBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView giftIcon;

  /**
   * Holds the binding produced from the view under layout_earn_money, not that view itself.
   */
  @NonNull
  public final ConversationEarnMoneyBinding earnMoneyLayout;

  @NonNull
  public final RelativeLayout giftLayout;

  @NonNull
  public final TextView giftName;

  @NonNull
  public final TextView sendBackText;

  @NonNull
  public final AvatarView userAvatar;

  public ChatGiftBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivGift,
      @NonNull ConversationEarnMoneyBinding layoutEarnMoney, @NonNull RelativeLayout rlGift,
      @NonNull TextView tvGiftName, @NonNull TextView tvSendBack, @NonNull AvatarView userAvatar) {
    this.rootView = rootView;
    this.giftIcon = ivGift;
    this.earnMoneyLayout = layoutEarnMoney;
    this.giftLayout = rlGift;
    this.giftName = tvGiftName;
    this.sendBackText = tvSendBack;
    this.userAvatar = userAvatar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatGiftBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatGiftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params at this point, and attaching happens through addView. A
    // null parent with attachToParent true throws NullPointerException at that call.
    View root = inflater.inflate(R.layout.ludo_im_chat_conversation_gift, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatGiftBinding bind(@NonNull View rootView) {
    // Looks up each required child in order; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.iv_gift;
      ImageView ivGift = ViewBindings.findChildViewById(rootView, id);
      if (ivGift == null) {
        break missingId;
      }

      id = R.id.layout_earn_money;
      // Fetched as a plain View because it is only passed to ConversationEarnMoneyBinding.bind and
      // never stored directly.
      View layoutEarnMoney = ViewBindings.findChildViewById(rootView, id);
      if (layoutEarnMoney == null) {
        break missingId;
      }
      // This nested bind runs before rl_gift, tv_gift_name, tv_send_back and user_avatar are
      // checked. Any exception it throws leaves this method before a missing-view error could be
      // raised for those later ids.
      ConversationEarnMoneyBinding binding_layoutEarnMoney = ConversationEarnMoneyBinding.bind(layoutEarnMoney);

      id = R.id.rl_gift;
      RelativeLayout rlGift = ViewBindings.findChildViewById(rootView, id);
      if (rlGift == null) {
        break missingId;
      }

      id = R.id.tv_gift_name;
      TextView tvGiftName = ViewBindings.findChildViewById(rootView, id);
      if (tvGiftName == null) {
        break missingId;
      }

      id = R.id.tv_send_back;
      TextView tvSendBack = ViewBindings.findChildViewById(rootView, id);
      if (tvSendBack == null) {
        break missingId;
      }

      id = R.id.user_avatar;
      // The generic lookup casts to AvatarView on assignment. A view with this id but of another
      // class therefore raises ClassCastException instead of the missing-view message.
      AvatarView userAvatar = ViewBindings.findChildViewById(rootView, id);
      if (userAvatar == null) {
        break missingId;
      }

      return new ChatGiftBinding((RelativeLayout) rootView, ivGift, binding_layoutEarnMoney, rlGift,
          tvGiftName, tvSendBack, userAvatar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the resource name instead of the raw integer, so a missing tv_send_back
    // is reported by a name ending in id/tv_send_back.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
