/*
 * Binds an avatar layout where a FrameLayout root holds an image and a mask image. inflate creates
 * the tree and delegates to bind, which finds the image before the mask and throws
 * NullPointerException carrying the resource name of the first absent id.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.soldavik.android.R;

public final class RoomAvatarBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageView avatarImage;

  @NonNull
  public final ImageView avatarImageMask;

  public RoomAvatarBinding(@NonNull FrameLayout rootView, @NonNull ImageView avatarImage,
      @NonNull ImageView avatarImageMask) {
    this.rootView = rootView;
    this.avatarImage = avatarImage;
    this.avatarImageMask = avatarImageMask;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RoomAvatarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RoomAvatarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent shapes layout params only; when attachToParent is true the parent must be non-null
    // for addView.
    View root = inflater.inflate(R.layout.ludo_room_avatar_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RoomAvatarBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    missingId: {
      id = R.id.avatar_image;
      ImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }

      // Reached only once the image was found, so a failure from here on always names the mask id.
      id = R.id.avatar_image_mask;
      ImageView avatarImageMask = ViewBindings.findChildViewById(rootView, id);
      if (avatarImageMask == null) {
        break missingId;
      }

      return new RoomAvatarBinding((FrameLayout) rootView, avatarImage, avatarImageMask);
    }
    // id still holds the id of the failed lookup, because each is assigned just before its search.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
