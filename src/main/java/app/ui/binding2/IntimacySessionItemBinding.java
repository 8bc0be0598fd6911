/*
 * Binds a row of the relationship list, a ConstraintLayout holding two FrameLayouts, an avatar, an
 * intimacy level label and four text views, to a holder with typed fields. Inflation always ends
 * in bind, which searches the seven children in order and gives up at the first absent one. The
 * root appears twice in the holder, as rootView and as itemContent, so both fields point to the
 * same ConstraintLayout.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.soldavik.android.R;
import com.soldavik.android.im.chat.widget.view.AvatarView;
import com.soldavik.android.im.widget.IntimacyLevelLabel;

/**
 * 关系列表
 */
public final class IntimacySessionItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout flContent;

  @NonNull
  public final FrameLayout flNick;

  @NonNull
  public final ConstraintLayout itemContent;

  @NonNull
  public final AvatarView ivAvatar;

  @NonNull
  public final IntimacyLevelLabel llIntimacy;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvUnread;

  @NonNull
  public final TextView tvUserNick;

  /**
   * Several neighbouring parameters share a type, like the four TextViews at the end, so a caller
   * building this directly must keep this exact order; swapped arguments still compile but bind
   * the wrong views.
   */
  public IntimacySessionItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout flContent, @NonNull FrameLayout flNick,
      @NonNull ConstraintLayout itemContent, @NonNull AvatarView ivAvatar,
      @NonNull IntimacyLevelLabel llIntimacy, @NonNull TextView tvMessage, @NonNull TextView tvTime,
      @NonNull TextView tvUnread, @NonNull TextView tvUserNick) {
    this.rootView = rootView;
    this.flContent = flContent;
    this.flNick = flNick;
    this.itemContent = itemContent;
    this.ivAvatar = ivAvatar;
    this.llIntimacy = llIntimacy;
    this.tvMessage = tvMessage;
    this.tvTime = tvTime;
    this.tvUnread = tvUnread;
    this.tvUserNick = tvUserNick;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IntimacySessionItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IntimacySessionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout parameters, with attaching left to the addView below,
    // which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.lago_intimacy_message_list_session_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IntimacySessionItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each lookup sets id first, so a break leaves the id of the first missing child for the error
    // message.
    missingId: {
      id = R.id.fl_content;
      FrameLayout flContent = ViewBindings.findChildViewById(rootView, id);
      if (flContent == null) {
        break missingId;
      }

      id = R.id.fl_nick;
      FrameLayout flNick = ViewBindings.findChildViewById(rootView, id);
      if (flNick == null) {
        break missingId;
      }

      // itemContent is the root itself rather than a child, so it is not searched; the cast here
      // also means a root that is not a ConstraintLayout throws ClassCastException before the
      // avatar, label and text views are looked up.
      ConstraintLayout itemContent = (ConstraintLayout) rootView;

      id = R.id.iv_avatar;
      AvatarView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.ll_intimacy;
      IntimacyLevelLabel llIntimacy = ViewBindings.findChildViewById(rootView, id);
      if (llIntimacy == null) {
        break missingId;
      }

      id = R.id.tv_message;
      TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tv_unread;
      TextView tvUnread = ViewBindings.findChildViewById(rootView, id);
      if (tvUnread == null) {
        break missingId;
      }

      id = R.id.tv_user_nick;
      TextView tvUserNick = ViewBindings.findChildViewById(rootView, id);
      if (tvUserNick == null) {
        break missingId;
      }

      // The first argument and itemContent are the same object, so changes made through either
      // field affect the whole row.
      return new IntimacySessionItemBinding((ConstraintLayout) rootView, flContent, flNick,
          itemContent, ivAvatar, llIntimacy, tvMessage, tvTime, tvUnread, tvUserNick);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
