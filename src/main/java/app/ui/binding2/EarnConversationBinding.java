/*
 * Binds a conversation row with a message text, a tips text and an avatar, all held in a
 * LinearLayout root. Both inflate overloads end in bind, which checks the three children in a
 * fixed order. The binding is built only if all three are present. The first missing child stops
 * the search, and its resource name is reported in a NullPointerException.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.soldavik.android.R;
import com.soldavik.android.im.chat.widget.view.AvatarView;

public final class EarnConversationBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView tvConversation;

  @NonNull
  public final TextView tvEarnTips;

  @NonNull
  public final AvatarView userAvatar;

  public EarnConversationBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvConversation, @NonNull TextView tvEarnTips,
      @NonNull AvatarView userAvatar) {
    this.rootView = rootView;
    this.tvConversation = tvConversation;
    this.tvEarnTips = tvEarnTips;
    this.userAvatar = userAvatar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EarnConversationBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so no layout params are made for the root and it stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EarnConversationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only to build layout params here. Attaching happens below and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.lago_chat_earn_conversation_content_a, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EarnConversationBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be reported by name.
    int id;
    // Each break exits with id set to the failed lookup. Example: tv_conversation found,
    // tv_earn_tips missing gives a message naming tv_earn_tips, and user_avatar is never searched.
    missingId: {
      id = R.id.tv_conversation;
      TextView tvConversation = ViewBindings.findChildViewById(rootView, id);
      if (tvConversation == null) {
        break missingId;
      }

      id = R.id.tv_earn_tips;
      TextView tvEarnTips = ViewBindings.findChildViewById(rootView, id);
      if (tvEarnTips == null) {
        break missingId;
      }

      id = R.id.user_avatar;
      AvatarView userAvatar = ViewBindings.findChildViewById(rootView, id);
      if (userAvatar == null) {
        break missingId;
      }

      // rootView must be a LinearLayout, or this cast throws ClassCastException.
      return new EarnConversationBinding((LinearLayout) rootView, tvConversation, tvEarnTips,
          userAvatar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
