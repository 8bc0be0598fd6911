/*
 * Binds the voice guide layout shown in chat: a ConstraintLayout root with a call container, a
 * call label, two tip texts, an icon and a title. Calls reach bind either directly with an
 * existing view or through inflate, which creates the view from the layout first. bind checks six
 * ids in order and returns a full binding only when all are found. Otherwise it throws, naming the
 * first absent id.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.soldavik.android.R;

public final class VoiceGuideBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout flCall;

  @NonNull
  public final TextView tvCall;

  @NonNull
  public final TextView tvContentTips;

  @NonNull
  public final TextView tvEarnTips;

  /**
   * Typed as ImageView. The generic lookup under tv_icon casts on assignment, so a layout with
   * another view type there throws ClassCastException rather than the missing-id error.
   */
  @NonNull
  public final ImageView tvIcon;

  @NonNull
  public final TextView tvTitle;

  public VoiceGuideBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout flCall,
      @NonNull TextView tvCall, @NonNull TextView tvContentTips, @NonNull TextView tvEarnTips,
      @NonNull ImageView tvIcon, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.flCall = flCall;
    this.tvCall = tvCall;
    this.tvContentTips = tvContentTips;
    this.tvEarnTips = tvEarnTips;
    this.tvIcon = tvIcon;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VoiceGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VoiceGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the explicit addView below; passing true with a null parent throws
    // there.
    View root = inflater.inflate(R.layout.lago_im_chat_voice_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VoiceGuideBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so a missing view can be reported by its resource name.
    int id;
    missingId: {
      id = R.id.fl_call;
      FrameLayout flCall = ViewBindings.findChildViewById(rootView, id);
      if (flCall == null) {
        break missingId;
      }

      id = R.id.tv_call;
      TextView tvCall = ViewBindings.findChildViewById(rootView, id);
      if (tvCall == null) {
        break missingId;
      }

      id = R.id.tv_content_tips;
      TextView tvContentTips = ViewBindings.findChildViewById(rootView, id);
      if (tvContentTips == null) {
        break missingId;
      }

      // Same id name as the earn tips text in the earn-money binding, but it is resolved only
      // under this root.
      id = R.id.tv_earn_tips;
      TextView tvEarnTips = ViewBindings.findChildViewById(rootView, id);
      if (tvEarnTips == null) {
        break missingId;
      }

      id = R.id.tv_icon;
      ImageView tvIcon = ViewBindings.findChildViewById(rootView, id);
      if (tvIcon == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only after all six lookups succeed; the cast requires a ConstraintLayout root.
      return new VoiceGuideBinding((ConstraintLayout) rootView, flCall, tvCall, tvContentTips,
          tvEarnTips, tvIcon, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
