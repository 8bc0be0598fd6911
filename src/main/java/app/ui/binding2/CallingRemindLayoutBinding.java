/*
 * Gives typed access to each id'd view of the call-reminder layout, so callers never search the
 * view tree themselves. Either inflate builds the tree from the layout resource and passes its
 * root to bind, or a caller calls bind on a tree it already has. bind looks up the eleven child
 * views in a fixed order, and the constructor stores them, with the root, in final fields. A
 * missing child makes the whole bind fail at once, so a binding object never holds a null view.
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

import com.soldavik.android.R;
import com.soldavik.android.im.chat.widget.view.AvatarView;
import com.soldavik.android.im.widget.LagoGenderAgeLabel;

/**
 * A view binding class for the layout lago_im_chat_calling_remind_layout.xml.
 */
public final class CallingRemindLayoutBinding implements ViewBinding {
  /**
   * Same object that getRoot returns; attaching, detaching or showing the whole layout goes
   * through this view.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final FrameLayout flContent;

  @NonNull
  public final LinearLayout flNick;

  @NonNull
  public final FrameLayout imChatRemindLayout;

  @NonNull
  public final ConstraintLayout imChatRemindLayoutContent;

  @NonNull
  public final ImageView ivAnswer;

  @NonNull
  public final AvatarView ivAvatar;

  @NonNull
  public final ImageView ivHangUp;

  @NonNull
  public final LinearLayout llActionArea;

  @NonNull
  public final LagoGenderAgeLabel tvAge;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final TextView tvUserNick;

  /**
   * Stores the views exactly as given and checks nothing; bind is the path that checks each one is
   * present before calling this.
   */
  public CallingRemindLayoutBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout flContent,
      @NonNull LinearLayout flNick, @NonNull FrameLayout imChatRemindLayout,
      @NonNull ConstraintLayout imChatRemindLayoutContent, @NonNull ImageView ivAnswer,
      @NonNull AvatarView ivAvatar, @NonNull ImageView ivHangUp, @NonNull LinearLayout llActionArea,
      @NonNull LagoGenderAgeLabel tvAge, @NonNull TextView tvMessage,
      @NonNull TextView tvUserNick) {
    this.rootView = rootView;
    this.flContent = flContent;
    this.flNick = flNick;
    this.imChatRemindLayout = imChatRemindLayout;
    this.imChatRemindLayoutContent = imChatRemindLayoutContent;
    this.ivAnswer = ivAnswer;
    this.ivAvatar = ivAvatar;
    this.ivHangUp = ivHangUp;
    this.llActionArea = llActionArea;
    this.tvAge = tvAge;
    this.tvMessage = tvMessage;
    this.tvUserNick = tvUserNick;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root is built without a container to size against, so the root element's
   * layout_ attributes have nothing to apply to.
   */
  @NonNull
  public static CallingRemindLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CallingRemindLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here so that inflate returns the layout's own root rather than the
    // parent, which bind needs; the parent is still passed so the root gets layout params suited
    // to it.
    View root = inflater.inflate(com.soldavik.android.R.layout.lago_im_chat_calling_remind_layout, parent, false);
    // The caller's attach request is carried out by hand after inflation; parent has to be
    // non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CallingRemindLayoutBinding bind(@NonNull View rootView) {
    // Set just before each lookup, so when a lookup fails it still names the view that was not
    // found and the exception can report it.
    int id;
    FrameLayout flContent;
    LinearLayout flNick;
    FrameLayout imChatRemindLayout;
    ConstraintLayout imChatRemindLayoutContent;
    ImageView ivAnswer;
    AvatarView ivAvatar;
    ImageView ivHangUp;
    LinearLayout llActionArea;
    LagoGenderAgeLabel tvAge;
    TextView tvMessage;
    TextView tvUserNick;

    // The first null lookup breaks out of this labelled block, skipping the constructor and
    // reaching the throw below. The lookup order therefore decides which missing view gets
    // reported. For example, if fl_content and fl_nick are found but im_chat_remind_layout is not,
    // id still holds R.id.im_chat_remind_layout when the break fires.
    missingId: {
      id = R.id.fl_content;
      flContent = ViewBindings.findChildViewById(rootView, R.id.fl_content);
      if (flContent == null) {
        break missingId;
      }

      id = R.id.fl_nick;
      flNick = ViewBindings.findChildViewById(rootView, R.id.fl_nick);
      if (flNick == null) {
        break missingId;
      }

      id = R.id.im_chat_remind_layout;
      imChatRemindLayout = ViewBindings.findChildViewById(rootView, R.id.im_chat_remind_layout);
      if (imChatRemindLayout == null) {
        break missingId;
      }

      id = R.id.im_chat_remind_layout_content;
      imChatRemindLayoutContent = ViewBindings.findChildViewById(rootView, R.id.im_chat_remind_layout_content);
      if (imChatRemindLayoutContent == null) {
        break missingId;
      }

      id = R.id.iv_answer;
      ivAnswer = ViewBindings.findChildViewById(rootView, R.id.iv_answer);
      if (ivAnswer == null) {
        break missingId;
      }

      id = R.id.iv_avatar;
      ivAvatar = ViewBindings.findChildViewById(rootView, R.id.iv_avatar);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.iv_hang_up;
      ivHangUp = ViewBindings.findChildViewById(rootView, R.id.iv_hang_up);
      if (ivHangUp == null) {
        break missingId;
      }

      id = R.id.ll_action_area;
      llActionArea = ViewBindings.findChildViewById(rootView, R.id.ll_action_area);
      if (llActionArea == null) {
        break missingId;
      }

      id = R.id.tv_age;
      tvAge = ViewBindings.findChildViewById(rootView, R.id.tv_age);
      if (tvAge == null) {
        break missingId;
      }

      id = R.id.tv_message;
      tvMessage = ViewBindings.findChildViewById(rootView, R.id.tv_message);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.tv_user_nick;
      tvUserNick = ViewBindings.findChildViewById(rootView, R.id.tv_user_nick);
      if (tvUserNick == null) {
        break missingId;
      }

      // The root is cast without a check, so bind only works on a tree whose top view is a
      // LinearLayout; any other root type throws ClassCastException.
      return new CallingRemindLayoutBinding((LinearLayout) rootView, flContent, flNick,
          imChatRemindLayout, imChatRemindLayoutContent, ivAnswer, ivAvatar, ivHangUp, llActionArea,
          tvAge, tvMessage, tvUserNick);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the message names
    // the layout entry instead of giving a bare number.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
