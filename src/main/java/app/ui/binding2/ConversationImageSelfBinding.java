/*
 * Gives typed access to a chat image row with a RelativeLayout root: an aspect-ratio frame, the
 * image, a send-status sub-layout and an avatar. Inflation builds the tree and hands it to bind,
 * which resolves four children by ID in a fixed order, wrapping the send-status view in its own
 * binding. The first missing child ends binding with a NullPointerException naming its ID.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.soldavik.android.R;
import com.soldavik.android.im.chat.widget.view.AvatarView;
import com.xl.basic.xlui.widget.AspectRatioFrameLayout;

public final class ConversationImageSelfBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final AspectRatioFrameLayout flImage;

  @NonNull
  public final ShapeableImageView ivImage;

  /**
   * Built from the view found under sending_status, so it wraps that include rather than the row
   * itself.
   */
  @NonNull
  public final ImSendStatusBinding sendingStatus;

  @NonNull
  public final AvatarView userAvatar;

  public ConversationImageSelfBinding(@NonNull RelativeLayout rootView,
      @NonNull AspectRatioFrameLayout flImage, @NonNull ShapeableImageView ivImage,
      @NonNull ImSendStatusBinding sendingStatus, @NonNull AvatarView userAvatar) {
    this.rootView = rootView;
    this.flImage = flImage;
    this.ivImage = ivImage;
    this.sendingStatus = sendingStatus;
    this.userAvatar = userAvatar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConversationImageSelfBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConversationImageSelfBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, supplies layout params only; attachment is done below and then needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.lago_im_chat_conversation_image_self, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConversationImageSelfBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.fl_image;
      AspectRatioFrameLayout flImage = ViewBindings.findChildViewById(rootView, id);
      if (flImage == null) {
        break missingId;
      }

      id = R.id.iv_image;
      ShapeableImageView ivImage = ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.sending_status;
      View sendingStatus = ViewBindings.findChildViewById(rootView, id);
      if (sendingStatus == null) {
        break missingId;
      }
      // The include is wrapped before user_avatar is looked up, so any exception from the nested
      // bind surfaces before the avatar is checked.
      ImSendStatusBinding binding_sendingStatus = ImSendStatusBinding.bind(sendingStatus);

      id = R.id.user_avatar;
      AvatarView userAvatar = ViewBindings.findChildViewById(rootView, id);
      if (userAvatar == null) {
        break missingId;
      }

      return new ConversationImageSelfBinding((RelativeLayout) rootView, flImage, ivImage,
          binding_sendingStatus, userAvatar);
    }
    // If fl_image, iv_image and sending_status are found but user_avatar is not, id still holds
    // the user_avatar ID, which getResourceName turns into the resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
