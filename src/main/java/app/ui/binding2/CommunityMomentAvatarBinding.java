/*
 * Holds typed references to the avatar layout's image, medal and online indicator views. Inflating
 * goes through bind, which looks up the three children by id in order and throws on the first one
 * absent. A returned binding therefore has every field set.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.soldavik.android.R;

public final class CommunityMomentAvatarBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ShapeableImageView avatarImage;

  @NonNull
  public final ImageView avatarMedal;

  @NonNull
  public final ImageView ivOnline;

  public CommunityMomentAvatarBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeableImageView avatarImage, @NonNull ImageView avatarMedal,
      @NonNull ImageView ivOnline) {
    this.rootView = rootView;
    this.avatarImage = avatarImage;
    this.avatarMedal = avatarMedal;
    this.ivOnline = ivOnline;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommunityMomentAvatarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommunityMomentAvatarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the same path ends in bind for both cases. The parent only
    // supplies layout params, and attaching below needs it non-null.
    View root = inflater.inflate(R.layout.lago_community_moment_avatar_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommunityMomentAvatarBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The lookup order decides which id is reported when several are missing; avatar_image is
      // checked first.
      id = R.id.avatar_image;
      ShapeableImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }

      id = R.id.avatar_medal;
      ImageView avatarMedal = ViewBindings.findChildViewById(rootView, id);
      if (avatarMedal == null) {
        break missingId;
      }

      id = R.id.iv_online;
      ImageView ivOnline = ViewBindings.findChildViewById(rootView, id);
      if (ivOnline == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws instead of the missing-view
      // error.
      return new CommunityMomentAvatarBinding((ConstraintLayout) rootView, avatarImage,
          avatarMedal, ivOnline);
    }
    // getResourceName turns the saved int id into its package:id/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
