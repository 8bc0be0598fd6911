/*
 * Holds typed references to the views of a blocked-user list row: an avatar, a nickname, a gender
 * and age label, a remove text, and the content and action containers. inflate builds the row and
 * passes its root to bind, which requires all six children, checks them in a fixed order, and
 * throws naming the first one it cannot find. The root is cast to ConstraintLayout.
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

public final class UserBlockListItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final ConstraintLayout action;

  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final LagoGenderAgeLabel genderLabel;

  @NonNull
  public final AvatarView avatar;

  @NonNull
  public final TextView remove;

  @NonNull
  public final TextView userNick;

  /**
   * Stores the six child references and the root as given; bind is the path that ensures none of
   * them is absent.
   */
  public UserBlockListItemBinding(@NonNull ConstraintLayout root,
      @NonNull ConstraintLayout action, @NonNull ConstraintLayout content,
      @NonNull LagoGenderAgeLabel genderLabel, @NonNull AvatarView avatar,
      @NonNull TextView remove, @NonNull TextView userNick) {
    this.root = root;
    this.action = action;
    this.content = content;
    this.genderLabel = genderLabel;
    this.avatar = avatar;
    this.remove = remove;
    this.userNick = userNick;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static UserBlockListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserBlockListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching makes inflate return the row's own root for bind while parent
    // still supplies layout params; when attachToParent is true, parent must be non-null for
    // addView.
    View root = inflater.inflate(R.layout.lago_user_block_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserBlockListItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Lookups run from cl_action to tv_user_nick, and id is set before each one. Example: if
    // cl_action and cl_content exist but gender_label does not, the block is left with id equal to
    // R.id.gender_label, and the exception names that view even if the views after it are also
    // missing.
    missingId: {
      id = R.id.cl_action;
      ConstraintLayout action = ViewBindings.findChildViewById(rootView, id);
      if (action == null) {
        break missingId;
      }

      id = R.id.cl_content;
      ConstraintLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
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

      id = R.id.remove;
      TextView remove = ViewBindings.findChildViewById(rootView, id);
      if (remove == null) {
        break missingId;
      }

      id = R.id.tv_user_nick;
      TextView userNick = ViewBindings.findChildViewById(rootView, id);
      if (userNick == null) {
        break missingId;
      }

      // Reached only when all six lookups found a view; a root of a type other than
      // ConstraintLayout fails this cast with ClassCastException.
      return new UserBlockListItemBinding((ConstraintLayout) rootView, action, content, genderLabel,
          avatar, remove, userNick);
    }
    // getResourceName maps the failing id to its full package:type/entry name, which becomes part
    // of the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
