/*
 * Binds a voice player layout under a ConstraintLayout root: a play icon, a background image, a
 * Lottie animation view and a duration text. inflate builds the tree and passes it to bind. bind
 * finds the four ids in order and throws naming the first absent one before any binding object
 * exists.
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

import com.airbnb.lottie.LottieAnimationView;
import com.soldavik.android.R;

public final class QuaroFenPlayerBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView iconPlay;

  @NonNull
  public final ImageView ivPlayerBg;

  /**
   * Held as a LottieAnimationView so callers can drive the animation directly; the binding itself
   * starts or loads nothing.
   */
  @NonNull
  public final LottieAnimationView lottieAnimation;

  @NonNull
  public final TextView tvDuration;

  public QuaroFenPlayerBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView iconPlay,
      @NonNull ImageView ivPlayerBg, @NonNull LottieAnimationView lottieAnimation,
      @NonNull TextView tvDuration) {
    this.rootView = rootView;
    this.iconPlay = iconPlay;
    this.ivPlayerBg = ivPlayerBg;
    this.lottieAnimation = lottieAnimation;
    this.tvDuration = tvDuration;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuaroFenPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuaroFenPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params. attachToRoot is false, and attaching happens
    // below when requested.
    View root = inflater.inflate(R.layout.lago_voice_read_player_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuaroFenPlayerBinding bind(@NonNull View rootView) {
    // Exiting through break keeps id at the failing lookup. For example, with tv_duration absent,
    // the first three lookups succeed and the message names tv_duration.
    int id;
    missingId: {
      id = R.id.icon_play;
      ImageView iconPlay = ViewBindings.findChildViewById(rootView, id);
      if (iconPlay == null) {
        break missingId;
      }

      id = R.id.iv_player_bg;
      ImageView ivPlayerBg = ViewBindings.findChildViewById(rootView, id);
      if (ivPlayerBg == null) {
        break missingId;
      }

      id = R.id.lottie_animation;
      LottieAnimationView lottieAnimation = ViewBindings.findChildViewById(rootView, id);
      if (lottieAnimation == null) {
        break missingId;
      }

      id = R.id.tv_duration;
      TextView tvDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvDuration == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only here, after all children are found. A wrong root
      // type therefore surfaces as ClassCastException rather than the missing-view error.
      return new QuaroFenPlayerBinding((ConstraintLayout) rootView, iconPlay, ivPlayerBg,
          lottieAnimation, tvDuration);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
