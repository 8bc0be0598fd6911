/*
 * Binds one friend list row with a ConstraintLayout root: a gender and age label, an avatar, an
 * online status text and a nickname text. inflate builds the row and hands it to bind, which
 * resolves each id in field order. bind throws naming the first id it cannot find and otherwise
 * makes a new binding object per call.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.soldavik.android.R;
import com.soldavik.android.im.chat.widget.view.AvatarView;
import com.soldavik.android.im.widget.LagoGenderAgeLabel;

public final class SocialFriendListItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LagoGenderAgeLabel genderLabel;

  @NonNull
  public final AvatarView ivAvatar;

  @NonNull
  public final TextView tvOnline;

  @NonNull
  public final TextView tvUserNick;

  public SocialFriendListItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull LagoGenderAgeLabel genderLabel, @NonNull AvatarView ivAvatar,
      @NonNull TextView tvOnline, @NonNull TextView tvUserNick) {
    this.rootView = rootView;
    this.genderLabel = genderLabel;
    this.ivAvatar = ivAvatar;
    this.tvOnline = tvOnline;
    this.tvUserNick = tvUserNick;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SocialFriendListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SocialFriendListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent false, the caller gets a detached row that carries the parent's layout
    // params and is ready to be added elsewhere.
    View root = inflater.inflate(R.layout.lago_social_friend_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SocialFriendListItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // findChildViewById searches only the children of rootView, so the root view itself is never
      // matched against these ids.
      id = R.id.gender_label;
      LagoGenderAgeLabel genderLabel = ViewBindings.findChildViewById(rootView, id);
      if (genderLabel == null) {
        break missingId;
      }

      id = R.id.iv_avatar;
      AvatarView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.tv_online;
      TextView tvOnline = ViewBindings.findChildViewById(rootView, id);
      if (tvOnline == null) {
        break missingId;
      }

      id = R.id.tv_user_nick;
      TextView tvUserNick = ViewBindings.findChildViewById(rootView, id);
      if (tvUserNick == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the row root is not a ConstraintLayout.
      return new SocialFriendListItemBinding((ConstraintLayout) rootView, genderLabel, ivAvatar,
          tvOnline, tvUserNick);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
