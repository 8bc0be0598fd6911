/*
 * Wraps the community notice item layout so callers reach its nine named child views through final
 * fields instead of repeated lookups. Callers either inflate the layout through one of the two
 * inflate methods, both of which end in bind, or pass an already inflated root straight to bind.
 * bind resolves every child id in a fixed order and builds the object only when all nine are
 * found, so a constructed instance never holds a null view. getRoot hands back the same
 * ConstraintLayout that bind cast from its argument.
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

public final class CommunityNoticeItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView contentText;

  @NonNull
  public final LinearLayout contentTextContainer;

  @NonNull
  public final FrameLayout flNick;

  @NonNull
  public final ShapeableImageView image;

  @NonNull
  public final ImageView ivLike;

  @NonNull
  public final TextView time;

  @NonNull
  public final TextView tvNickname;

  @NonNull
  public final AvatarView userAvatar;

  @NonNull
  public final ConstraintLayout userInfoHeader;

  /**
   * Stores the views exactly as given, without checking them. Going through bind is what ensures
   * that each argument was actually found in the layout.
   */
  public CommunityNoticeItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView contentText, @NonNull LinearLayout contentTextContainer,
      @NonNull FrameLayout flNick, @NonNull ShapeableImageView image, @NonNull ImageView ivLike,
      @NonNull TextView time, @NonNull TextView tvNickname, @NonNull AvatarView userAvatar,
      @NonNull ConstraintLayout userInfoHeader) {
    this.rootView = rootView;
    this.contentText = contentText;
    this.contentTextContainer = contentTextContainer;
    this.flNick = flNick;
    this.image = image;
    this.ivLike = ivLike;
    this.time = time;
    this.tvNickname = tvNickname;
    this.userAvatar = userAvatar;
    this.userInfoHeader = userInfoHeader;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommunityNoticeItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout's root is inflated without a parent to resolve its layout_
    // attributes against, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommunityNoticeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches by itself. With attach set, the inflater would return the parent
    // instead of the layout root, and bind needs the root. Attaching is done by hand afterwards,
    // so parent must be non-null whenever attachToParent is true, or addView throws a
    // NullPointerException.
    View root = inflater.inflate(R.layout.lago_community_notice_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommunityNoticeItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so the exception can name the missing view.
    int id;
    // The labeled block is the single exit for every failed lookup: break skips the return and
    // lands on the error path, with id still holding the id that failed. Example: if content_text
    // is found but content_text_container is not, id is left at content_text_container and the
    // later seven views are never searched.
    missingId: {
      id = R.id.content_text;
      TextView contentText = ViewBindings.findChildViewById(rootView, id);
      if (contentText == null) {
        break missingId;
      }

      id = R.id.content_text_container;
      LinearLayout contentTextContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentTextContainer == null) {
        break missingId;
      }

      id = R.id.fl_nick;
      FrameLayout flNick = ViewBindings.findChildViewById(rootView, id);
      if (flNick == null) {
        break missingId;
      }

      id = com.facebook.R.id.image;
      ShapeableImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.iv_like;
      ImageView ivLike = ViewBindings.findChildViewById(rootView, id);
      if (ivLike == null) {
        break missingId;
      }

      id = com.facebook.R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = R.id.tv_nickname;
      TextView tvNickname = ViewBindings.findChildViewById(rootView, id);
      if (tvNickname == null) {
        break missingId;
      }

      id = R.id.user_avatar;
      AvatarView userAvatar = ViewBindings.findChildViewById(rootView, id);
      if (userAvatar == null) {
        break missingId;
      }

      id = R.id.user_info_header;
      ConstraintLayout userInfoHeader = ViewBindings.findChildViewById(rootView, id);
      if (userInfoHeader == null) {
        break missingId;
      }

      // The cast runs only after all lookups succeed. It throws ClassCastException if the root is
      // not a ConstraintLayout.
      return new CommunityNoticeItemBinding((ConstraintLayout) rootView, contentText,
          contentTextContainer, flNick, image, ivLike, time, tvNickname, userAvatar,
          userInfoHeader);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message. It
    // throws Resources.NotFoundException if the id is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
