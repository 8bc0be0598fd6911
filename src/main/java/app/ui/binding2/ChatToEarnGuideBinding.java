/*
 * Holds typed references for a guide panel: a ConstraintLayout root with a required RelativeLayout
 * button, a TextView and an AutoAspectRatioFrameLayout background. Views come either from the
 * inflate overloads, which build the tree and call bind, or from bind directly, which
 * ChatToEarnGuideDialogBinding calls on an included child view. Any missing child stops binding
 * with a NullPointerException naming its ID.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.soldavik.android.R;
import com.soldavik.android.lago.ui.widget.AutoAspectRatioFrameLayout;

public final class ChatToEarnGuideBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final RelativeLayout buttonEarn;

  @NonNull
  public final TextView textView;

  @NonNull
  public final AutoAspectRatioFrameLayout topBg;

  public ChatToEarnGuideBinding(@NonNull ConstraintLayout rootView,
      @NonNull RelativeLayout buttonEarn, @NonNull TextView textView,
      @NonNull AutoAspectRatioFrameLayout topBg) {
    this.rootView = rootView;
    this.buttonEarn = buttonEarn;
    this.textView = textView;
    this.topBg = topBg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatToEarnGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatToEarnGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the parent only supplies layout params; attachment happens on
    // the next lines, and a true flag with a null parent fails there.
    View root = inflater.inflate(R.layout.lago_approach_chat_to_earn_guide_1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatToEarnGuideBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run button_earn, textView, top_bg in that order, so when several are missing only
    // the first is reported.
    missingId: {
      id = R.id.button_earn;
      RelativeLayout buttonEarn = ViewBindings.findChildViewById(rootView, id);
      if (buttonEarn == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.top_bg;
      AutoAspectRatioFrameLayout topBg = ViewBindings.findChildViewById(rootView, id);
      if (topBg == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, also when bind is reached from the dialog binding, or
      // the cast throws.
      return new ChatToEarnGuideBinding((ConstraintLayout) rootView, buttonEarn, textView, topBg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
