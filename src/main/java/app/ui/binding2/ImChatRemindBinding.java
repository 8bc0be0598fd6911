/*
 * Binds the chat reminder layout. Its LinearLayout root holds nested containers, an avatar, a
 * gender and age label, a reply view and text views for the nickname, message and bonus reward.
 * The inflate overloads create the view tree and hand it to bind. bind resolves ten children in a
 * fixed order and either returns a binding with every field set or throws naming the first absent
 * id. The root itself is taken from the argument and is not looked up.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.soldavik.android.R;
import com.soldavik.android.im.chat.widget.view.AvatarView;
import com.soldavik.android.im.widget.LagoGenderAgeLabel;

public final class ImChatRemindBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout flContent;

  @NonNull
  public final LinearLayout flNick;

  @NonNull
  public final FrameLayout imChatRemindLayout;

  @NonNull
  public final ConstraintLayout imChatRemindLayoutContent;

  @NonNull
  public final AvatarView ivAvatar;

  @NonNull
  public final TextView reply;

  @NonNull
  public final LagoGenderAgeLabel tvAge;

  @NonNull
  public final TextView tvBonusReward;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final TextView tvUserNick;

  /**
   * Assigns all eleven references with no checks; only bind confirms they exist and are of the
   * declared types.
   */
  public ImChatRemindBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout flContent,
      @NonNull LinearLayout flNick, @NonNull FrameLayout imChatRemindLayout,
      @NonNull ConstraintLayout imChatRemindLayoutContent, @NonNull AvatarView ivAvatar,
      @NonNull TextView reply, @NonNull LagoGenderAgeLabel tvAge,
      @NonNull TextView tvBonusReward, @NonNull TextView tvMessage,
      @NonNull TextView tvUserNick) {
    this.rootView = rootView;
    this.flContent = flContent;
    this.flNick = flNick;
    this.imChatRemindLayout = imChatRemindLayout;
    this.imChatRemindLayoutContent = imChatRemindLayoutContent;
    this.ivAvatar = ivAvatar;
    this.reply = reply;
    this.tvAge = tvAge;
    this.tvBonusReward = tvBonusReward;
    this.tvMessage = tvMessage;
    this.tvUserNick = tvUserNick;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImChatRemindBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImChatRemindBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so its layout params apply to the root; the explicit addView below
    // attaches it, and only when asked. attachToParent true with a null parent throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.lago_im_chat_remind_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImChatRemindBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // All ten ids, including the two containers im_chat_remind_layout and
    // im_chat_remind_layout_content, are found by searching under the root. If any lookup returns
    // null the block is left at once. For example, if tv_age is missing, tv_bonus_reward,
    // tv_message and tv_user_nick are never searched.
    missingId: {
      id = R.id.fl_content;
      LinearLayout flContent = ViewBindings.findChildViewById(rootView, id);
      if (flContent == null) {
        break missingId;
      }

      id = R.id.fl_nick;
      LinearLayout flNick = ViewBindings.findChildViewById(rootView, id);
      if (flNick == null) {
        break missingId;
      }

      id = R.id.im_chat_remind_layout;
      FrameLayout imChatRemindLayout = ViewBindings.findChildViewById(rootView, id);
      if (imChatRemindLayout == null) {
        break missingId;
      }

      id = R.id.im_chat_remind_layout_content;
      ConstraintLayout imChatRemindLayoutContent = ViewBindings.findChildViewById(rootView, id);
      if (imChatRemindLayoutContent == null) {
        break missingId;
      }

      id = R.id.iv_avatar;
      // A view with this id that is not an AvatarView makes the generic assignment fail with
      // ClassCastException, not with the missing-view message.
      AvatarView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.reply;
      TextView reply = ViewBindings.findChildViewById(rootView, id);
      if (reply == null) {
        break missingId;
      }

      id = R.id.tv_age;
      LagoGenderAgeLabel tvAge = ViewBindings.findChildViewById(rootView, id);
      if (tvAge == null) {
        break missingId;
      }

      id = R.id.tv_bonus_reward;
      TextView tvBonusReward = ViewBindings.findChildViewById(rootView, id);
      if (tvBonusReward == null) {
        break missingId;
      }

      id = R.id.tv_message;
      TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.tv_user_nick;
      TextView tvUserNick = ViewBindings.findChildViewById(rootView, id);
      if (tvUserNick == null) {
        break missingId;
      }

      // The root is cast only here, after all ten lookups have succeeded, so a wrong root type is
      // reported only when no child is missing.
      return new ImChatRemindBinding((LinearLayout) rootView, flContent, flNick, imChatRemindLayout,
          imChatRemindLayoutContent, ivAvatar, reply, tvAge, tvBonusReward, tvMessage, tvUserNick);
    }
    // Reached only through a break, with id set to the failing lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
