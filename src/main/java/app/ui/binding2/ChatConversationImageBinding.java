/*
 * Holds typed references to the views of the lago_im_chat_conversation_image layout: the
 * aspect-ratio frame and shaped image, a moderation text, the user avatar and a nested binding for
 * the earn-money section. inflate creates the tree from that layout and passes its root to bind.
 * bind looks up each child in a fixed order and casts the root to RelativeLayout. Lookups stop at
 * the first missing id, which is reported by resource name in a NullPointerException, so a binding
 * is returned only when every looked-up view is present.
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

import com.google.android.material.imageview.ShapeableImageView;
import com.soldavik.android.R;
import com.soldavik.android.im.chat.widget.view.AvatarView;
import com.xl.basic.xlui.widget.AspectRatioFrameLayout;

public final class ChatConversationImageBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final AspectRatioFrameLayout imageFrame;

  @NonNull
  public final ShapeableImageView image;

  /**
   * Built by ConversationEarnMoneyBinding.bind from the view with id layout_earn_money, not looked
   * up directly by type.
   */
  @NonNull
  public final ConversationEarnMoneyBinding earnMoneyLayout;

  @NonNull
  public final TextView moderation;

  @NonNull
  public final AvatarView userAvatar;

  public ChatConversationImageBinding(@NonNull RelativeLayout rootView,
      @NonNull AspectRatioFrameLayout imageFrame, @NonNull ShapeableImageView image,
      @NonNull ConversationEarnMoneyBinding earnMoneyLayout, @NonNull TextView moderation,
      @NonNull AvatarView userAvatar) {
    this.rootView = rootView;
    this.imageFrame = imageFrame;
    this.image = image;
    this.earnMoneyLayout = earnMoneyLayout;
    this.moderation = moderation;
    this.userAvatar = userAvatar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatConversationImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatConversationImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the layout's own root, which bind needs.
    // Attaching is done afterwards with addView, which requires a non-null parent.
    View root = inflater.inflate(R.layout.lago_im_chat_conversation_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatConversationImageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.fl_image;
      AspectRatioFrameLayout imageFrame = ViewBindings.findChildViewById(rootView, id);
      if (imageFrame == null) {
        break missingId;
      }

      id = R.id.iv_image;
      ShapeableImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.layout_earn_money;
      // Found as a plain View and handed to the nested binding's bind; any exception that bind
      // throws propagates out of this one.
      View earnMoneyLayout = ViewBindings.findChildViewById(rootView, id);
      if (earnMoneyLayout == null) {
        break missingId;
      }
      // Runs before the moderation and user_avatar lookups, so their absence is only reported once
      // the nested bind succeeds.
      ConversationEarnMoneyBinding binding_earnMoneyLayout = ConversationEarnMoneyBinding.bind(earnMoneyLayout);

      id = R.id.moderation;
      TextView moderation = ViewBindings.findChildViewById(rootView, id);
      if (moderation == null) {
        break missingId;
      }

      id = R.id.user_avatar;
      AvatarView userAvatar = ViewBindings.findChildViewById(rootView, id);
      if (userAvatar == null) {
        break missingId;
      }

      // The root is cast rather than looked up, since findChildViewById only searches below it; a
      // root of another type throws ClassCastException here.
      return new ChatConversationImageBinding((RelativeLayout) rootView, imageFrame, image,
          binding_earnMoneyLayout, moderation, userAvatar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
