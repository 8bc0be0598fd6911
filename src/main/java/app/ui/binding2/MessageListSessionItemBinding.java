/*
 * Holds typed references to the views in one message-list session row: avatar, intimacy label,
 * nickname, latest message, time and unread count, plus the two frames that group them. The
 * inflate overloads load the row layout and pass it to bind. bind looks up eight children by ID,
 * reuses the root as itemContent, and throws on the first missing child. Keeping the returned
 * binding lets later updates reach these views without searching the tree again.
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
 * 消息列表会话条目布局对应的 ViewBinding 类。
 */
public final class MessageListSessionItemBinding implements ViewBinding {
  @NonNull public final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout flContent;

  @NonNull
  public final FrameLayout flNick;

  /**
   * Not a separate child: bind sets this to the root view, so it and rootView are the same
   * ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout itemContent;

  /**
   * A project view type; the typed assignment in bind fixes the cast, so a view of another class
   * under iv_avatar fails with ClassCastException rather than taking the missing-view path.
   */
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

  public MessageListSessionItemBinding(
      @NonNull ConstraintLayout rootView,
      @NonNull FrameLayout flContent,
      @NonNull FrameLayout flNick,
      @NonNull ConstraintLayout itemContent,
      @NonNull AvatarView ivAvatar,
      @NonNull IntimacyLevelLabel llIntimacy,
      @NonNull TextView tvMessage,
      @NonNull TextView tvTime,
      @NonNull TextView tvUnread,
      @NonNull TextView tvUserNick) {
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
  public static MessageListSessionItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageListSessionItemBinding inflate(
      @NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The row is inflated against parent so it gets layout params for that container, but the
    // inflater never attaches it; attachToParent true adds it right away and requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.lago_message_list_session_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageListSessionItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in this fixed order, and when several IDs are missing only the first in the
      // sequence is reported; for example, with fl_content present and fl_nick absent, the error
      // names fl_nick.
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

      // No check is needed because this is the root itself; if the root is not a ConstraintLayout,
      // the ClassCastException is thrown here, after fl_content and fl_nick were already found.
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

      return new MessageListSessionItemBinding((ConstraintLayout) rootView, flContent, flNick,
          itemContent, ivAvatar, llIntimacy, tvMessage, tvTime, tvUnread, tvUserNick);
    }
    // getResourceName turns the numeric id into its package:type/name form, so the exception text
    // names the layout child rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
