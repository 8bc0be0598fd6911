/*
 * Binds the community-notice remind bar layout, giving typed access to its wrapper frame, content
 * area, avatar, nickname row, gender-age label, message text, image and like icon. Both inflate
 * overloads end in bind, which fetches ten children by ID in declaration order and stops at the
 * first one that is absent. The root is a LinearLayout, and every field besides rootView comes
 * from a lookup, so no field aliases the root.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.soldavik.android.R;
import com.soldavik.android.im.chat.widget.view.AvatarView;
import com.soldavik.android.im.widget.LagoGenderAgeLabel;

/**
 * 社区通知提醒栏布局对应的 ViewBinding 类。
 */
public final class RemindBarLayoutBinding implements ViewBinding {
  @NonNull public final LinearLayout rootView;

  /**
   * Typed by the lookup in bind, so the view under fl_content must be a LinearLayout or binding
   * fails with ClassCastException.
   */
  @NonNull
  public final LinearLayout flContent;

  @NonNull
  public final LinearLayout flNick;

  @NonNull
  public final ShapeableImageView image;

  @NonNull
  public final AvatarView ivAvatar;

  @NonNull
  public final ImageView ivLike;

  /**
   * A child found under remind_bar_layout, not the root; bind looks it up beneath rootView like
   * the other views.
   */
  @NonNull
  public final FrameLayout remindBarLayout;

  @NonNull
  public final ConstraintLayout remindBarLayoutContent;

  @NonNull
  public final LagoGenderAgeLabel tvAge;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final TextView tvUserNick;

  public RemindBarLayoutBinding(
      @NonNull LinearLayout rootView,
      @NonNull LinearLayout flContent,
      @NonNull LinearLayout flNick,
      @NonNull ShapeableImageView image,
      @NonNull AvatarView ivAvatar,
      @NonNull ImageView ivLike,
      @NonNull FrameLayout remindBarLayout,
      @NonNull ConstraintLayout remindBarLayoutContent,
      @NonNull LagoGenderAgeLabel tvAge,
      @NonNull TextView tvMessage,
      @NonNull TextView tvUserNick) {
    this.rootView = rootView;
    this.flContent = flContent;
    this.flNick = flNick;
    this.image = image;
    this.ivAvatar = ivAvatar;
    this.ivLike = ivLike;
    this.remindBarLayout = remindBarLayout;
    this.remindBarLayoutContent = remindBarLayoutContent;
    this.tvAge = tvAge;
    this.tvMessage = tvMessage;
    this.tvUserNick = tvUserNick;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RemindBarLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RemindBarLayoutBinding inflate(
      @NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToParent adds the bar to parent only after inflation, so a true flag needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.lago_community_notice_remind_bar_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RemindBarLayoutBinding bind(@NonNull View rootView) {
    int id;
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

      // This ID comes from a library's R class rather than the app's, so the image view in the
      // layout must carry that shared ID; the lookup and the error reporting work the same way as
      // for the other views.
      id = com.facebook.R.id.image;
      ShapeableImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.iv_avatar;
      AvatarView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.iv_like;
      ImageView ivLike = ViewBindings.findChildViewById(rootView, id);
      if (ivLike == null) {
        break missingId;
      }

      id = R.id.remind_bar_layout;
      FrameLayout remindBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (remindBarLayout == null) {
        break missingId;
      }

      id = R.id.remind_bar_layout_content;
      ConstraintLayout remindBarLayoutContent = ViewBindings.findChildViewById(rootView, id);
      if (remindBarLayoutContent == null) {
        break missingId;
      }

      // The age label is a project widget; a child of another class under tv_age fails the typed
      // assignment with ClassCastException rather than taking the missing-view path.
      id = R.id.tv_age;
      LagoGenderAgeLabel tvAge = ViewBindings.findChildViewById(rootView, id);
      if (tvAge == null) {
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

      // Reached only when all ten lookups returned non-null, so every field of the binding is set.
      return new RemindBarLayoutBinding((LinearLayout) rootView, flContent, flNick, image,
          ivAvatar, ivLike, remindBarLayout, remindBarLayoutContent, tvAge, tvMessage, tvUserNick);
    }
    // id still holds the ID that failed; for example, if iv_like is absent, the message names
    // iv_like and the later views are never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
