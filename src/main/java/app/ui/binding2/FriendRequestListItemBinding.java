/*
 * Holds typed references to the views of the lago_social_friend_request_list_item layout: the
 * avatar, nickname, gender-age label and state text, plus agree and reject images and two inner
 * constraint layouts. inflate builds the item from that layout, and bind resolves each child by id
 * in a fixed order, casting the root to ConstraintLayout. The first id not found stops bind with a
 * NullPointerException naming it, so a binding is only created when all eight children exist.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.soldavik.android.R;
import com.soldavik.android.im.chat.widget.view.AvatarView;
import com.soldavik.android.im.widget.LagoGenderAgeLabel;

public final class FriendRequestListItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView agreeButton;

  /**
   * Found under R.id.cl_action; contentLayout below comes from R.id.cl_content, and both are
   * children of the root rather than the root itself.
   */
  @NonNull
  public final ConstraintLayout actionLayout;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final LagoGenderAgeLabel genderLabel;

  @NonNull
  public final AvatarView avatar;

  @NonNull
  public final ImageView rejectButton;

  @NonNull
  public final TextView stateText;

  @NonNull
  public final TextView userNick;

  public FriendRequestListItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView agreeButton, @NonNull ConstraintLayout actionLayout,
      @NonNull ConstraintLayout contentLayout, @NonNull LagoGenderAgeLabel genderLabel,
      @NonNull AvatarView avatar, @NonNull ImageView rejectButton, @NonNull TextView stateText,
      @NonNull TextView userNick) {
    this.rootView = rootView;
    this.agreeButton = agreeButton;
    this.actionLayout = actionLayout;
    this.contentLayout = contentLayout;
    this.genderLabel = genderLabel;
    this.avatar = avatar;
    this.rejectButton = rejectButton;
    this.stateText = stateText;
    this.userNick = userNick;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FriendRequestListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FriendRequestListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false lets the item's layout params come from that
    // parent while leaving attachment to the caller or to addView below. attachToParent true
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.lago_social_friend_request_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FriendRequestListItemBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup and still holds it when the block breaks. For example, with
    // gender_label absent, agree, cl_action and cl_content pass and the message names
    // gender_label.
    missingId: {
      id = R.id.agree;
      ImageView agreeButton = ViewBindings.findChildViewById(rootView, id);
      if (agreeButton == null) {
        break missingId;
      }

      id = R.id.cl_action;
      ConstraintLayout actionLayout = ViewBindings.findChildViewById(rootView, id);
      if (actionLayout == null) {
        break missingId;
      }

      id = R.id.cl_content;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.gender_label;
      LagoGenderAgeLabel genderLabel = ViewBindings.findChildViewById(rootView, id);
      if (genderLabel == null) {
        break missingId;
      }

      id = R.id.iv_avatar;
      AvatarView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.reject;
      ImageView rejectButton = ViewBindings.findChildViewById(rootView, id);
      if (rejectButton == null) {
        break missingId;
      }

      id = R.id.stateText;
      TextView stateText = ViewBindings.findChildViewById(rootView, id);
      if (stateText == null) {
        break missingId;
      }

      id = R.id.tv_user_nick;
      TextView userNick = ViewBindings.findChildViewById(rootView, id);
      if (userNick == null) {
        break missingId;
      }

      // The root is cast instead of looked up because findChildViewById searches only its
      // descendants; a root of another type throws ClassCastException.
      return new FriendRequestListItemBinding((ConstraintLayout) rootView, agreeButton,
          actionLayout, contentLayout, genderLabel, avatar, rejectButton, stateText, userNick);
    }
    // Reached only by a break, with id holding the missing view's id; getResourceName gives it in
    // package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
