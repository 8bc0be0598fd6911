/*
 * Holds typed references to the views of the community moment item layout: a user header with
 * avatar, nickname and age label, post text and pictures, pin and more icons, and a toolbar with
 * approve, comment and say-hi controls. Both inflate overloads build the layout and pass its root
 * to bind. bind looks up every required child by id in a fixed order and either returns a binding
 * holding all twenty of them or throws on the first one it cannot find. The references are final
 * and set once in the constructor, so callers read them directly, and getRoot returns the
 * ConstraintLayout that bind was given.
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

public final class CommunityMomentItemBinding implements ViewBinding {
  /**
   * The layout's outermost view; bind casts the supplied root to ConstraintLayout, so a root of
   * any other type fails there with ClassCastException.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final LinearLayout approve;

  @NonNull
  public final ImageView approveIcon;

  @NonNull
  public final TextView approveText;

  @NonNull
  public final LagoSayHiLabel sayHiButton;

  @NonNull
  public final LinearLayout comment;

  @NonNull
  public final ImageView commentIcon;

  @NonNull
  public final TextView commentText;

  @NonNull
  public final LinearLayoutCompat contentContainer;

  @NonNull
  public final MomentPictureTemplateLayout contentPictures;

  @NonNull
  public final TextView contentText;

  @NonNull
  public final ConstraintLayout contentToolbar;

  @NonNull
  public final FrameLayout nickLayout;

  @NonNull
  public final ImageView moreIcon;

  @NonNull
  public final ImageView pinIcon;

  /**
   * Found through an id from another library's R class rather than the app's own, so the layout
   * has to declare this view with that same id for bind to find it.
   */
  @NonNull
  public final TextView time;

  @NonNull
  public final LagoGenderAgeLabel age;

  @NonNull
  public final TextView nickname;

  @NonNull
  public final AvatarView avatar;

  @NonNull
  public final ConstraintLayout userInfoHeader;

  @NonNull
  public final ConstraintLayout userLabels;

  /**
   * Only stores the references and checks nothing, so bind is the path that guarantees every field
   * points at a view that really exists in the layout.
   */
  public CommunityMomentItemBinding(@NonNull ConstraintLayout root, @NonNull LinearLayout approve,
      @NonNull ImageView approveIcon, @NonNull TextView approveText,
      @NonNull LagoSayHiLabel sayHiButton, @NonNull LinearLayout comment,
      @NonNull ImageView commentIcon, @NonNull TextView commentText,
      @NonNull LinearLayoutCompat contentContainer,
      @NonNull MomentPictureTemplateLayout contentPictures, @NonNull TextView contentText,
      @NonNull ConstraintLayout contentToolbar, @NonNull FrameLayout nickLayout,
      @NonNull ImageView moreIcon, @NonNull ImageView pinIcon, @NonNull TextView time,
      @NonNull LagoGenderAgeLabel age, @NonNull TextView nickname, @NonNull AvatarView avatar,
      @NonNull ConstraintLayout userInfoHeader, @NonNull ConstraintLayout userLabels) {
    this.root = root;
    this.approve = approve;
    this.approveIcon = approveIcon;
    this.approveText = approveText;
    this.sayHiButton = sayHiButton;
    this.comment = comment;
    this.commentIcon = commentIcon;
    this.commentText = commentText;
    this.contentContainer = contentContainer;
    this.contentPictures = contentPictures;
    this.contentText = contentText;
    this.contentToolbar = contentToolbar;
    this.nickLayout = nickLayout;
    this.moreIcon = moreIcon;
    this.pinIcon = pinIcon;
    this.time = time;
    this.age = age;
    this.nickname = nickname;
    this.avatar = avatar;
    this.userInfoHeader = userInfoHeader;
    this.userLabels = userLabels;
  }

  /**
   * Returns the same root given to the constructor, typed as ConstraintLayout so callers need no
   * cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  /**
   * With no parent, the inflated root gets no layout params from a container and stays detached
   * until the caller adds it somewhere.
   */
  @NonNull
  public static CommunityMomentItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommunityMomentItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is passed as false so inflate returns the layout's own root rather than parent, which
    // is what bind must receive; parent still supplies the layout params. When attachToParent is
    // true, parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.lago_community_moment_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup searches the descendants of rootView for one id, and id is reassigned before every
   * lookup so that after a break it names the view that failed. Example: if approve and
   * approve_icon are found but approve_text is not, the block is left with id equal to
   * R.id.approve_text and the seventeen lookups after it never run.
   */
  @NonNull
  public static CommunityMomentItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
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
      LagoSayHiLabel sayHiButton = ViewBindings.findChildViewById(rootView, id);
      if (sayHiButton == null) {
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
      ConstraintLayout contentToolbar = ViewBindings.findChildViewById(rootView, id);
      if (contentToolbar == null) {
        break missingId;
      }

      id = R.id.fl_nick;
      FrameLayout nickLayout = ViewBindings.findChildViewById(rootView, id);
      if (nickLayout == null) {
        break missingId;
      }

      id = R.id.item_more;
      ImageView moreIcon = ViewBindings.findChildViewById(rootView, id);
      if (moreIcon == null) {
        break missingId;
      }

      id = R.id.item_pin;
      ImageView pinIcon = ViewBindings.findChildViewById(rootView, id);
      if (pinIcon == null) {
        break missingId;
      }

      // This id is taken from another library's R class, not the app's, so the lookup matches only
      // a view declared with that shared id.
      id = com.facebook.R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = R.id.tv_age;
      LagoGenderAgeLabel age = ViewBindings.findChildViewById(rootView, id);
      if (age == null) {
        break missingId;
      }

      id = R.id.tv_nickname;
      TextView nickname = ViewBindings.findChildViewById(rootView, id);
      if (nickname == null) {
        break missingId;
      }

      id = R.id.user_avatar;
      AvatarView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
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

      // Reached only when all twenty lookups returned a view.
      return new CommunityMomentItemBinding((ConstraintLayout) rootView, approve, approveIcon,
          approveText, sayHiButton, comment, commentIcon, commentText, contentContainer,
          contentPictures, contentText, contentToolbar, nickLayout, moreIcon, pinIcon, time, age,
          nickname, avatar, userInfoHeader, userLabels);
    }
    // getResourceName turns the failing id into its full package:type/entry name for the message;
    // it throws Resources.NotFoundException itself if the id is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
