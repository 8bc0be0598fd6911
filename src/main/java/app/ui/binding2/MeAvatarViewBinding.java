/*
 * Binds a small avatar layout, a frame root holding one image view, to a typed holder. bind throws
 * if the image view with its id is missing.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.soldavik.android.R;

/**
 * @see com.soldavik.android.R.layout#lago_me_avatar_view
 */
public final class MeAvatarViewBinding implements ViewBinding {
  @NonNull
  public final FrameLayout root;

  @NonNull
  public final ImageView avatarImage;

  public MeAvatarViewBinding(@NonNull FrameLayout rootView, @NonNull ImageView avatarImage) {
    this.root = rootView;
    this.avatarImage = avatarImage;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static MeAvatarViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MeAvatarViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done after inflation, so the returned view is the frame root that bind casts. A
    // null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.lago_me_avatar_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MeAvatarViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // With a single required child, any failure reports avatar_image, the only id this block
      // sets.
      id = R.id.avatar_image;
      ImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }

      // ClassCastException results if rootView is not a FrameLayout.
      return new MeAvatarViewBinding((FrameLayout) rootView, avatarImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
