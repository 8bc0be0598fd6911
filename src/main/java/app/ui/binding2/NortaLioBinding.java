/*
 * Binds a voice-recording cover whose views are added straight into a parent that the caller
 * supplies, so that parent becomes the binding's root. There is only one inflate overload and it
 * requires a parent. It inflates into that parent and then runs bind on the parent, which resolves
 * five child views. Because the root is whatever container the caller passes, it is typed only as
 * View.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;

/**
 * A view binding class for the layout im_layout_voice_cover.xml.
 */
public final class NortaLioBinding implements ViewBinding {
  /**
   * The caller's container passed to inflate, not a view created by this layout.
   */
  @NonNull
  public final View rootView;

  @NonNull
  public final AppCompatImageView ivVoiceAnimaUpBg;

  @NonNull
  public final AppCompatImageView ivVoiceDelete;

  @NonNull
  public final AppCompatImageView ivVoiceDown;

  @NonNull
  public final LottieAnimationView lottieVoice;

  @NonNull
  public final TextView tvTips;

  public NortaLioBinding(@NonNull View rootView, @NonNull AppCompatImageView ivVoiceAnimaUpBg,
      @NonNull AppCompatImageView ivVoiceDelete, @NonNull AppCompatImageView ivVoiceDown,
      @NonNull LottieAnimationView lottieVoice, @NonNull TextView tvTips) {
    this.rootView = rootView;
    this.ivVoiceAnimaUpBg = ivVoiceAnimaUpBg;
    this.ivVoiceDelete = ivVoiceDelete;
    this.ivVoiceDown = ivVoiceDown;
    this.lottieVoice = lottieVoice;
    this.tvTips = tvTips;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static NortaLioBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Checked up front because the parent is both the inflation target and the view that bind
    // searches.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches to parent because parent is non-null, so the layout's
    // views end up under parent.
    inflater.inflate(com.soldavik.android.R.layout.im_layout_voice_cover, parent);
    // Binding the parent works because the new views now sit among its children; lookups go
    // through parent's children in order, so a view with the same id already under parent would be
    // found before the new one.
    return bind(parent);
  }

  @NonNull
  public static NortaLioBinding bind(@NonNull View rootView) {
    int id;
    AppCompatImageView ivVoiceAnimaUpBg;
    AppCompatImageView ivVoiceDelete;
    AppCompatImageView ivVoiceDown;
    LottieAnimationView lottieVoice;
    TextView tvTips;
    missingId: {
      id = com.soldavik.android.R.id.iv_voice_anima_up_bg;
      ivVoiceAnimaUpBg = ViewBindings.findChildViewById(rootView, com.soldavik.android.R.id.iv_voice_anima_up_bg);
      if (ivVoiceAnimaUpBg == null) {
        break missingId;
      }

      id = com.soldavik.android.R.id.iv_voice_delete;
      ivVoiceDelete = ViewBindings.findChildViewById(rootView, com.soldavik.android.R.id.iv_voice_delete);
      if (ivVoiceDelete == null) {
        break missingId;
      }

      id = com.soldavik.android.R.id.iv_voice_down;
      ivVoiceDown = ViewBindings.findChildViewById(rootView, com.soldavik.android.R.id.iv_voice_down);
      if (ivVoiceDown == null) {
        break missingId;
      }

      id = com.soldavik.android.R.id.lottie_voice;
      lottieVoice = ViewBindings.findChildViewById(rootView, com.soldavik.android.R.id.lottie_voice);
      if (lottieVoice == null) {
        break missingId;
      }

      id = com.soldavik.android.R.id.tv_tips;
      tvTips = ViewBindings.findChildViewById(rootView, com.soldavik.android.R.id.tv_tips);
      if (tvTips == null) {
        break missingId;
      }

      // No cast here: the root keeps the plain View type of the parent it came from.
      return new NortaLioBinding(rootView, ivVoiceAnimaUpBg, ivVoiceDelete, ivVoiceDown,
          lottieVoice, tvTips);
    }
    // Reports the first id that was not found under the parent, in package:type/entry form.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
