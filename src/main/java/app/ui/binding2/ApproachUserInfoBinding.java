/*
 * Binds a layout that is inflated straight into a caller's parent rather than built as its own
 * tree, so the parent itself serves as the root. inflate adds the layout's children to that
 * parent, then bind looks up five required child views by ID, stopping at the first one missing
 * with a NullPointerException that names it.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.soldavik.android.R;
import com.soldavik.android.im.widget.IntimacyLevelLabel;
import com.soldavik.android.im.widget.LagoGenderAgeLabel;

public final class ApproachUserInfoBinding implements ViewBinding {
  /**
   * The parent passed to inflate, or whatever view was given to bind; it is typed as plain View
   * because no layout root of its own is created.
   */
  @NonNull
  public final View rootView;

  @NonNull
  public final ShapeableImageView avatarImage;

  @NonNull
  public final LagoGenderAgeLabel gender;

  @NonNull
  public final IntimacyLevelLabel intimacy;

  @NonNull
  public final TextView nickname;

  @NonNull
  public final LinearLayout userLabels;

  public ApproachUserInfoBinding(@NonNull View rootView, @NonNull ShapeableImageView avatarImage,
      @NonNull LagoGenderAgeLabel gender, @NonNull IntimacyLevelLabel intimacy,
      @NonNull TextView nickname, @NonNull LinearLayout userLabels) {
    this.rootView = rootView;
    this.avatarImage = avatarImage;
    this.gender = gender;
    this.intimacy = intimacy;
    this.nickname = nickname;
    this.userLabels = userLabels;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ApproachUserInfoBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent fails here with the message "parent", since the inflated content has nowhere
    // else to go.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated content to a non-null parent, which is why
    // parent, not the returned view, is bound next.
    inflater.inflate(R.layout.lago_approach_user_info_view, parent);
    return bind(parent);
  }

  @NonNull
  public static ApproachUserInfoBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in a fixed order and each assigns id first, so a break leaves id on the failed
    // lookup; if avatar_image and gender are found but intimacy is not, the message names the
    // intimacy ID.
    missingId: {
      id = R.id.avatar_image;
      ShapeableImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }

      id = R.id.gender;
      LagoGenderAgeLabel gender = ViewBindings.findChildViewById(rootView, id);
      if (gender == null) {
        break missingId;
      }

      id = R.id.intimacy;
      IntimacyLevelLabel intimacy = ViewBindings.findChildViewById(rootView, id);
      if (intimacy == null) {
        break missingId;
      }

      id = R.id.nickname;
      TextView nickname = ViewBindings.findChildViewById(rootView, id);
      if (nickname == null) {
        break missingId;
      }

      id = R.id.user_labels;
      LinearLayout userLabels = ViewBindings.findChildViewById(rootView, id);
      if (userLabels == null) {
        break missingId;
      }

      return new ApproachUserInfoBinding(rootView, avatarImage, gender, intimacy, nickname,
          userLabels);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
