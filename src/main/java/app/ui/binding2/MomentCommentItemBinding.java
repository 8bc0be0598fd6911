/*
 * Wraps one comment row in a feed: comment text, nickname container and text, a like icon and
 * count, a time label, an avatar and a header group. inflate builds the layout and delegates to
 * bind. bind resolves eight children one after another and aborts with a NullPointerException
 * naming the first missing id. The resulting binding holds all references in final fields, with
 * the root typed as ConstraintLayout.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.soldavik.android.R;
import com.soldavik.android.im.chat.widget.view.AvatarView;

public final class MomentCommentItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView contentText;

  @NonNull
  public final FrameLayout flNick;

  @NonNull
  public final ImageView ivLike;

  @NonNull
  public final TextView time;

  @NonNull
  public final TextView tvLikeNum;

  @NonNull
  public final TextView tvNickname;

  @NonNull
  public final AvatarView userAvatar;

  @NonNull
  public final ConstraintLayout userInfoHeader;

  public MomentCommentItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView contentText, @NonNull FrameLayout flNick, @NonNull ImageView ivLike,
      @NonNull TextView time, @NonNull TextView tvLikeNum, @NonNull TextView tvNickname,
      @NonNull AvatarView userAvatar, @NonNull ConstraintLayout userInfoHeader) {
    this.rootView = rootView;
    this.contentText = contentText;
    this.flNick = flNick;
    this.ivLike = ivLike;
    this.time = time;
    this.tvLikeNum = tvLikeNum;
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
  public static MomentCommentItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached row with no parent. Inside a RecyclerView, the three-argument form with
    // the RecyclerView as parent and false gives the row proper LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MomentCommentItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done after inflation, not by the inflater. A null parent together with
    // attachToParent true throws NullPointerException.
    View root = inflater.inflate(R.layout.lago_community_moment_comment_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MomentCommentItemBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this labeled block skips the constructor call and lands on the error path.
    // The id variable still holds the value set just before the failed lookup.
    missingId: {
      id = R.id.content_text;
      TextView contentText = ViewBindings.findChildViewById(rootView, id);
      if (contentText == null) {
        break missingId;
      }

      id = R.id.fl_nick;
      FrameLayout flNick = ViewBindings.findChildViewById(rootView, id);
      if (flNick == null) {
        break missingId;
      }

      id = R.id.iv_like;
      ImageView ivLike = ViewBindings.findChildViewById(rootView, id);
      if (ivLike == null) {
        break missingId;
      }

      // Unlike the neighbouring ids, this one is taken from a library's resource class. The lookup
      // and error reporting treat it the same.
      id = com.facebook.R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = R.id.tv_like_num;
      TextView tvLikeNum = ViewBindings.findChildViewById(rootView, id);
      if (tvLikeNum == null) {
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

      // All eight lookups have returned non-null by this point, which is what lets every field
      // keep its NonNull annotation.
      return new MomentCommentItemBinding((ConstraintLayout) rootView, contentText, flNick, ivLike,
          time, tvLikeNum, tvNickname, userAvatar, userInfoHeader);
    }
    // Builds the message from the last assigned id, e.g. a layout lacking tv_like_num yields a
    // message ending in id/tv_like_num.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
