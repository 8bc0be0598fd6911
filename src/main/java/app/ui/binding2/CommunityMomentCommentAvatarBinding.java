/*
 * Binds the small comment-avatar layout, exposing the avatar image and the medal image under a
 * ConstraintLayout root. inflate builds the tree and bind fills the two fields by id lookup. If
 * either lookup fails, bind throws a NullPointerException that names the missing id.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.soldavik.android.R;

/**
 * A view binding class for the lago_community_moment_comment_avatar_view XML layout
 */
public final class CommunityMomentCommentAvatarBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  /**
   * A ShapeableImageView from the Material Components library, looked up under avatar_image.
   */
  @NonNull
  public final ShapeableImageView avatarImage;

  @NonNull
  public final ImageView avatarMedal;

  public CommunityMomentCommentAvatarBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeableImageView avatarImage, @NonNull ImageView avatarMedal) {
    this.root = rootView;
    this.avatarImage = avatarImage;
    this.avatarMedal = avatarMedal;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static CommunityMomentCommentAvatarBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommunityMomentCommentAvatarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so attaching happens only through the explicit addView below.
    View root = inflater.inflate(R.layout.lago_community_moment_comment_avatar_view, parent, false);
    // A true attachToParent with a null parent fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommunityMomentCommentAvatarBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.avatar_image;
      // If avatar_image is missing, the break happens before avatar_medal is checked, so only the
      // first absent id is ever reported.
      ShapeableImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }

      id = R.id.avatar_medal;
      ImageView avatarMedal = ViewBindings.findChildViewById(rootView, id);
      if (avatarMedal == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the root is not a ConstraintLayout.
      return new CommunityMomentCommentAvatarBinding((ConstraintLayout) rootView, avatarImage,
          avatarMedal);
    }
    // Resolves the failing id to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
