/*
 * Wraps the views of one inflated layout, a LinearLayout holding two text views and an avatar, so
 * callers reach them through typed final fields instead of repeated lookups. Either inflate method
 * builds the view tree and hands it to bind, which finds each child by id, throws on the first one
 * not found, and only then constructs the object. The constructor itself does no checking.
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

public final class CalvoVanConversationBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView tvConversation;

  @NonNull
  public final TextView tvEarnTips;

  @NonNull
  public final AvatarView userAvatar;

  public CalvoVanConversationBinding(@NonNull LinearLayout rootView,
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
  public static CalvoVanConversationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CalvoVanConversationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false, so a non-null parent only supplies layout parameters and
    // attaching is a separate step below. With attachToParent true and a null parent, addView
    // throws.
    View root = inflater.inflate(R.layout.lago_chat_earn_conversation_content_b, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CalvoVanConversationBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the last id looked up, so breaking out of this block lets the code after it
    // name the exact view not found. Lookups run in field order and stop at the first null.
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

      // The cast throws ClassCastException if the given root is not a LinearLayout, even after all
      // three children were found.
      return new CalvoVanConversationBinding((LinearLayout) rootView, tvConversation, tvEarnTips,
          userAvatar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
