/*
 * Binds the insufficient-balance message layout for voice calls: a ConstraintLayout root with two
 * text views, one for recharge and one for tips. The inflate overloads inflate the layout and call
 * bind. bind looks up both views and throws, naming the missing one, if either is absent.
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

public final class VoiceCallInsufficientMessageBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView tvRecharge;

  @NonNull
  public final TextView tvTips;

  /**
   * Stores the views without checks; bind is what guarantees them.
   */
  public VoiceCallInsufficientMessageBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvRecharge, @NonNull TextView tvTips) {
    this.rootView = rootView;
    this.tvRecharge = tvRecharge;
    this.tvTips = tvTips;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VoiceCallInsufficientMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VoiceCallInsufficientMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives layout params only; the view is added below only when attachToParent is
    // true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.lago_voice_call_insufficient_message_supplier, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VoiceCallInsufficientMessageBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // tv_recharge is checked first, so if both views are missing, only tv_recharge is reported.
    missingId: {
      id = R.id.tv_recharge;
      TextView tvRecharge = ViewBindings.findChildViewById(rootView, id);
      if (tvRecharge == null) {
        break missingId;
      }

      id = R.id.tv_tips;
      TextView tvTips = ViewBindings.findChildViewById(rootView, id);
      if (tvTips == null) {
        break missingId;
      }

      // The root is cast after both lookups, so a wrong root type surfaces as ClassCastException
      // only when both text views exist.
      return new VoiceCallInsufficientMessageBinding((ConstraintLayout) rootView, tvRecharge,
          tvTips);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
