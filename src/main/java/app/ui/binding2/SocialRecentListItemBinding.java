/*
 * Binds the ludo_social_recent_list_item views under a ConstraintLayout root: a
 * LagoGenderAgeLabel, an avatar, and two TextViews for a play time and a user nickname. Both
 * inflate overloads delegate to bind. bind resolves the four views in a fixed order and throws
 * with the resource name of the first missing one; otherwise it builds the binding through the
 * constructor.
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

/** @noinspection all */
public final class SocialRecentListItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LagoGenderAgeLabel genderLabel;

  @NonNull
  public final AvatarView ivAvatar;

  @NonNull
  public final TextView tvPlayTime;

  @NonNull
  public final TextView tvUserNick;

  /**
   * Stores the views as given without checking them; bind is the path that ensures each was found
   * under the same root.
   */
  public SocialRecentListItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull LagoGenderAgeLabel genderLabel, @NonNull AvatarView ivAvatar,
      @NonNull TextView tvPlayTime, @NonNull TextView tvUserNick) {
    this.rootView = rootView;
    this.genderLabel = genderLabel;
    this.ivAvatar = ivAvatar;
    this.tvPlayTime = tvPlayTime;
    this.tvUserNick = tvUserNick;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SocialRecentListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SocialRecentListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false and then calling addView only on request gives the caller
    // control over attachment; attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.ludo_social_recent_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SocialRecentListItemBinding bind(@NonNull View rootView) {
    // id is overwritten before every lookup, so after a break it identifies the view that was not
    // found.
    int id;
    missingId: {
      id = R.id.gender_label;
      // Lookups go in this order and stop at the first miss; later views are not searched at all.
      LagoGenderAgeLabel genderLabel = ViewBindings.findChildViewById(rootView, id);
      if (genderLabel == null) {
        break missingId;
      }

      id = R.id.iv_avatar;
      AvatarView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.tv_play_time;
      TextView tvPlayTime = ViewBindings.findChildViewById(rootView, id);
      if (tvPlayTime == null) {
        break missingId;
      }

      id = R.id.tv_user_nick;
      TextView tvUserNick = ViewBindings.findChildViewById(rootView, id);
      if (tvUserNick == null) {
        break missingId;
      }

      // The ConstraintLayout cast runs only after all four views were found.
      return new SocialRecentListItemBinding((ConstraintLayout) rootView, genderLabel, ivAvatar,
          tvPlayTime, tvUserNick);
    }
    // For example, if gender_label and iv_avatar exist but tv_play_time does not, the message ends
    // with the resource name of tv_play_time, and tv_user_nick is never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
