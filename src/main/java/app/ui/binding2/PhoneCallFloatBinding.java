/*
 * Binds the lago_im_chat_phone_call_float_layout views: a close image, a user avatar and a content
 * LinearLayout under a ConstraintLayout root. Callers inflate through either inflate overload or
 * bind an existing root. bind resolves the three children in a fixed order and builds the binding,
 * or throws naming the first one that is absent.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.soldavik.android.R;
import com.soldavik.android.im.chat.widget.view.AvatarView;

/** @noinspection all */
public final class PhoneCallFloatBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final AvatarView ivUserAvatar;

  @NonNull
  public final LinearLayout llContent;

  public PhoneCallFloatBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivClose,
      @NonNull AvatarView ivUserAvatar, @NonNull LinearLayout llContent) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.ivUserAvatar = ivUserAvatar;
    this.llContent = llContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PhoneCallFloatBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's own layout_ attributes go unresolved and the root stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PhoneCallFloatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is never passed as an attach target here; it is only added to below when
    // attachToParent is true, which then requires it to be non-null.
    View root = inflater.inflate(R.layout.lago_im_chat_phone_call_float_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PhoneCallFloatBinding bind(@NonNull View rootView) {
    // id is reassigned before each lookup, so the failure path below reports the view that was
    // missing.
    int id;
    missingId: {
      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_user_avatar;
      AvatarView ivUserAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivUserAvatar == null) {
        break missingId;
      }

      id = R.id.ll_content;
      LinearLayout llContent = ViewBindings.findChildViewById(rootView, id);
      if (llContent == null) {
        break missingId;
      }

      // Reached only when all three views exist; the cast then requires a ConstraintLayout root.
      return new PhoneCallFloatBinding((ConstraintLayout) rootView, ivClose, ivUserAvatar,
          llContent);
    }
    // For example, if iv_close and iv_user_avatar exist but ll_content does not, the message ends
    // with the resource name of ll_content.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
