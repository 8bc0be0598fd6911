/*
 * Binds a small guide layout whose ConstraintLayout root holds an icon and a message text. inflate
 * builds it detached, adds it to a parent only when attachToParent is true, and hands the root to
 * bind. bind resolves the two views by id and throws a NullPointerException naming the first one
 * it cannot find.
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

import com.soldavik.android.R;

public final class EarnMoneyGuideBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final TextView tvGuideMsg;

  public EarnMoneyGuideBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivIcon,
      @NonNull TextView tvGuideMsg) {
    this.rootView = rootView;
    this.ivIcon = ivIcon;
    this.tvGuideMsg = tvGuideMsg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EarnMoneyGuideBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached root with no parent; the caller adds it and supplies layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EarnMoneyGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only guides layout params here; attachToParent true requires a non-null parent
    // for addView.
    View root = inflater.inflate(R.layout.ludo_im_chat_reply_to_earn_money_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EarnMoneyGuideBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block, leaving its id for the error message.
    int id;
    missingId: {
      id = R.id.iv_icon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.tv_guide_msg;
      TextView tvGuideMsg = ViewBindings.findChildViewById(rootView, id);
      if (tvGuideMsg == null) {
        break missingId;
      }

      // The root is cast after both lookups succeed; a root of another type fails here with
      // ClassCastException.
      return new EarnMoneyGuideBinding((ConstraintLayout) rootView, ivIcon, tvGuideMsg);
    }
    // Example: if iv_icon is missing, id still holds R.id.iv_icon, since tv_guide_msg is never
    // searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
