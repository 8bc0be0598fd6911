/*
 * Binds the moment detail layout: a header with avatar, nickname, age and say-hi labels, a content
 * area with text and a picture layout, and a tool bar with approve, comment, more and pin
 * controls. inflate creates the view tree and hands it to bind. bind looks up all twenty child
 * views one by one in a fixed order before constructing. Nothing is built unless every lookup
 * succeeds. The first absent view stops the search, and its resource name goes into the thrown
 * NullPointerException.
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
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.soldavik.android.R;
import com.soldavik.android.im.chat.widget.view.AvatarView;
import com.soldavik.android.im.widget.LagoGenderAgeLabel;
import com.soldavik.android.im.widget.LagoSayHiLabel;
import com.soldavik.android.main.community.widget.MomentPictureTemplateLayout;

public final class MomentDetailBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * approve is a container; its icon and label are bound separately as approveIcon and
   * approveText, and comment follows the same split.
   */
  @NonNull
  public final LinearLayout approve;

  @NonNull
  public final ImageView approveIcon;

  @NonNull
  public final TextView approveText;

  @NonNull
  public final LagoSayHiLabel btnSayHi;

  @NonNull
  public final LinearLayout comment;

  @NonNull
  public final ImageView commentIcon;

  @NonNull
  public final TextView commentText;

  /**
   * This is a LinearLayoutCompat, not a plain LinearLayout, so callers that need its compat-only
   * methods must keep this type.
   */
  @NonNull
  public final LinearLayoutCompat contentContainer;

  @NonNull
  public final MomentPictureTemplateLayout contentPictures;

  @NonNull
  public final TextView contentText;

  @NonNull
  public final ConstraintLayout contentToolBar;

  @NonNull
  public final FrameLayout flNick;

  @NonNull
  public final ImageView itemMore;

  @NonNull
  public final ImageView itemPin;

  /**
   * The id for this view is taken from a library's generated R class, not the app's own R.
   */
  @NonNull
  public final TextView time;

  @NonNull
  public final LagoGenderAgeLabel tvAge;

  @NonNull
  public final TextView tvNickname;

  @NonNull
  public final AvatarView userAvatar;

  @NonNull
  public final ConstraintLayout userInfoHeader;

  @NonNull
  public final ConstraintLayout userLabels;

  /**
   * The constructor only stores what it is given and does no checks. Many arguments share a type
   * (several TextView, ImageView and ConstraintLayout), so swapping two of the same type still
   * compiles but binds the wrong view.
   */
  public MomentDetailBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout approve,
      @NonNull ImageView approveIcon, @NonNull TextView approveText,
      @NonNull LagoSayHiLabel btnSayHi, @NonNull LinearLayout comment,
      @NonNull ImageView commentIcon, @NonNull TextView commentText,
      @NonNull LinearLayoutCompat contentContainer,
      @NonNull MomentPictureTemplateLayout contentPictures, @NonNull TextView contentText,
      @NonNull ConstraintLayout contentToolBar, @NonNull FrameLayout flNick,
      @NonNull ImageView itemMore, @NonNull ImageView itemPin, @NonNull TextView time,
      @NonNull LagoGenderAgeLabel tvAge, @NonNull TextView tvNickname,
      @NonNull AvatarView userAvatar, @NonNull ConstraintLayout userInfoHeader,
      @NonNull ConstraintLayout userLabels) {
    this.rootView = rootView;
    this.approve = approve;
    this.approveIcon = approveIcon;
    this.approveText = approveText;
    this.btnSayHi = btnSayHi;
    this.comment = comment;
    this.commentIcon = commentIcon;
    this.commentText = commentText;
    this.contentContainer = contentContainer;
    this.contentPictures = contentPictures;
    this.contentText = contentText;
    this.contentToolBar = contentToolBar;
    this.flNick = flNick;
    this.itemMore = itemMore;
    this.itemPin = itemPin;
    this.time = time;
    this.tvAge = tvAge;
    this.tvNickname = tvNickname;
    this.userAvatar = userAvatar;
    this.userInfoHeader = userInfoHeader;
    this.userLabels = userLabels;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MomentDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MomentDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here. attachToParent true needs a non-null parent, or
    // addView below throws.
    View root = inflater.inflate(R.layout.lago_community_moment_detail_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MomentDetailBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be reported by name.
    int id;
    // Any break leaves this block with id naming the lookup that failed, skipping the constructor
    // and falling through to the throw. With twenty lookups in order, only the first missing view
    // is reported. For example, if content_text is missing, later ids such as tv_age are never
    // checked.
    missingId: {
      id = R.id.approve;
      LinearLayout approve = ViewBindings.findChildViewById(rootView, id);
      if (approve == null) {
        break missingId;
      }

      id = R.id.approve_icon;
      ImageView approveIcon = ViewBindings.findChildViewById(rootView, id);
      if (approveIcon == null) {
        break missingId;
      }

      id = R.id.approve_text;
      TextView approveText = ViewBindings.findChildViewById(rootView, id);
      if (approveText == null) {
        break missingId;
      }

      id = R.id.btnSayHi;
      LagoSayHiLabel btnSayHi = ViewBindings.findChildViewById(rootView, id);
      if (btnSayHi == null) {
        break missingId;
      }

      id = R.id.comment;
      LinearLayout comment = ViewBindings.findChildViewById(rootView, id);
      if (comment == null) {
        break missingId;
      }

      id = R.id.comment_icon;
      ImageView commentIcon = ViewBindings.findChildViewById(rootView, id);
      if (commentIcon == null) {
        break missingId;
      }

      id = R.id.comment_text;
      TextView commentText = ViewBindings.findChildViewById(rootView, id);
      if (commentText == null) {
        break missingId;
      }

      id = R.id.contentContainer;
      LinearLayoutCompat contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.content_pictures;
      MomentPictureTemplateLayout contentPictures = ViewBindings.findChildViewById(rootView, id);
      if (contentPictures == null) {
        break missingId;
      }

      id = R.id.content_text;
      TextView contentText = ViewBindings.findChildViewById(rootView, id);
      if (contentText == null) {
        break missingId;
      }

      id = R.id.content_tool_bar;
      ConstraintLayout contentToolBar = ViewBindings.findChildViewById(rootView, id);
      if (contentToolBar == null) {
        break missingId;
      }

      id = R.id.fl_nick;
      FrameLayout flNick = ViewBindings.findChildViewById(rootView, id);
      if (flNick == null) {
        break missingId;
      }

      id = R.id.item_more;
      ImageView itemMore = ViewBindings.findChildViewById(rootView, id);
      if (itemMore == null) {
        break missingId;
      }

      id = R.id.item_pin;
      ImageView itemPin = ViewBindings.findChildViewById(rootView, id);
      if (itemPin == null) {
        break missingId;
      }

      // Because this id comes from another package's R class, the layout's view must carry that
      // same id for the lookup to match. If it is missing, the error message shows that other
      // package's name.
      id = com.facebook.R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = R.id.tv_age;
      LagoGenderAgeLabel tvAge = ViewBindings.findChildViewById(rootView, id);
      if (tvAge == null) {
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

      id = R.id.user_labels;
      ConstraintLayout userLabels = ViewBindings.findChildViewById(rootView, id);
      if (userLabels == null) {
        break missingId;
      }

      // The argument order must match the constructor exactly. rootView must be a ConstraintLayout
      // or the cast throws.
      return new MomentDetailBinding((ConstraintLayout) rootView, approve, approveIcon, approveText,
          btnSayHi, comment, commentIcon, commentText, contentContainer, contentPictures,
          contentText, contentToolBar, flNick, itemMore, itemPin, time, tvAge, tvNickname,
          userAvatar, userInfoHeader, userLabels);
    }
    // getResourceName turns the stored id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
