/*
 * Wraps a banner layout made of a background container, a button text and a message text, giving
 * typed, non-null access to each view. Both inflate overloads end in bind, and bind can also be
 * called directly on a root that is already inflated. bind looks up every child before it builds
 * anything, so an instance exists only when all three views were found. Otherwise it throws,
 * naming the first id it could not find.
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

public final class AvatarBannerBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout bannerBg;

  @NonNull
  public final TextView bannerButton;

  @NonNull
  public final TextView bannerText;

  public AvatarBannerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout bannerBg, @NonNull TextView bannerButton,
      @NonNull TextView bannerText) {
    this.rootView = rootView;
    this.bannerBg = bannerBg;
    this.bannerButton = bannerButton;
    this.bannerText = bannerText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AvatarBannerBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the inflater creates no layout params for the root and leaves it
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AvatarBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attaching false still lets the inflater build layout params from it.
    // Attaching is done separately below, and attachToParent true needs a non-null parent or
    // addView throws.
    View root = inflater.inflate(R.layout.lago_user_task_upload_avatar_banner_browse, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AvatarBannerBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be reported by name.
    int id;
    // A break leaves this block with id still holding the lookup that failed, skipping the return
    // and falling through to the throw. For example, if banner_bg is found but banner_button is
    // not, the message names banner_button.
    missingId: {
      id = R.id.banner_bg;
      ConstraintLayout bannerBg = ViewBindings.findChildViewById(rootView, id);
      if (bannerBg == null) {
        break missingId;
      }

      id = R.id.banner_button;
      TextView bannerButton = ViewBindings.findChildViewById(rootView, id);
      if (bannerButton == null) {
        break missingId;
      }

      id = R.id.banner_text;
      TextView bannerText = ViewBindings.findChildViewById(rootView, id);
      if (bannerText == null) {
        break missingId;
      }

      // rootView must itself be a ConstraintLayout, or this cast throws ClassCastException.
      return new AvatarBannerBinding((ConstraintLayout) rootView, bannerBg, bannerButton,
          bannerText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
