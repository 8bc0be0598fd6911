/*
 * Binds the chat title bar layout, whose FrameLayout root acts as the bar content. It holds a back
 * button, a title, a more-menu icon, a right-side item container and two title groups, one with
 * two avatars, an online icon and an intimacy text, the other with its own online icon. The
 * inflate overloads build the view tree and call bind. bind resolves eleven children in a fixed
 * order and takes navBarContent from the root. A binding it returns has every field set, and a
 * failed bind throws naming the first missing view.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.soldavik.android.R;
import com.soldavik.android.im.chat.widget.view.AvatarView;

public final class ImChatTitleBarBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final AvatarView avatarSelf;

  @NonNull
  public final AvatarView avatarTarget;

  @NonNull
  public final ImageView intimacyIvOnline;

  @NonNull
  public final ImageView ivOnline;

  @NonNull
  public final ImageView navBack;

  /**
   * Same object as rootView: bind casts the root into this field and does not look it up by id.
   */
  @NonNull
  public final FrameLayout navBarContent;

  @NonNull
  public final ImageView navMenuMore;

  @NonNull
  public final FrameLayout navRightItems;

  @NonNull
  public final TextView navTitle;

  @NonNull
  public final LinearLayout rlIntimacyTitle;

  @NonNull
  public final RelativeLayout rlNormalTitle;

  @NonNull
  public final TextView tvIntimacy;

  /**
   * Stores all thirteen references unchecked; bind is the path that guarantees them.
   */
  public ImChatTitleBarBinding(@NonNull FrameLayout rootView, @NonNull AvatarView avatarSelf,
      @NonNull AvatarView avatarTarget, @NonNull ImageView intimacyIvOnline,
      @NonNull ImageView ivOnline, @NonNull ImageView navBack, @NonNull FrameLayout navBarContent,
      @NonNull ImageView navMenuMore, @NonNull FrameLayout navRightItems,
      @NonNull TextView navTitle, @NonNull LinearLayout rlIntimacyTitle,
      @NonNull RelativeLayout rlNormalTitle, @NonNull TextView tvIntimacy) {
    this.rootView = rootView;
    this.avatarSelf = avatarSelf;
    this.avatarTarget = avatarTarget;
    this.intimacyIvOnline = intimacyIvOnline;
    this.ivOnline = ivOnline;
    this.navBack = navBack;
    this.navBarContent = navBarContent;
    this.navMenuMore = navMenuMore;
    this.navRightItems = navRightItems;
    this.navTitle = navTitle;
    this.rlIntimacyTitle = rlIntimacyTitle;
    this.rlNormalTitle = rlNormalTitle;
    this.tvIntimacy = tvIntimacy;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImChatTitleBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImChatTitleBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Supplying the parent but attachToRoot false gives the bar the parent's layout params while
    // leaving attachment to the flag below. A null parent with attachToParent true fails at
    // addView with NullPointerException.
    View root = inflater.inflate(R.layout.lago_im_chat_title_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImChatTitleBarBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Lookups run in declaration order, and the first null ends the block with id at that lookup.
    // For example, if both nav_back and tv_intimacy are absent, only nav_back is named.
    missingId: {
      id = R.id.avatar_self;
      AvatarView avatarSelf = ViewBindings.findChildViewById(rootView, id);
      if (avatarSelf == null) {
        break missingId;
      }

      id = R.id.avatar_target;
      AvatarView avatarTarget = ViewBindings.findChildViewById(rootView, id);
      if (avatarTarget == null) {
        break missingId;
      }

      id = R.id.intimacy_iv_online;
      ImageView intimacyIvOnline = ViewBindings.findChildViewById(rootView, id);
      if (intimacyIvOnline == null) {
        break missingId;
      }

      id = R.id.iv_online;
      ImageView ivOnline = ViewBindings.findChildViewById(rootView, id);
      if (ivOnline == null) {
        break missingId;
      }

      id = R.id.nav_back;
      ImageView navBack = ViewBindings.findChildViewById(rootView, id);
      if (navBack == null) {
        break missingId;
      }

      // The root cast sits between lookups, so a root that is not a FrameLayout fails with
      // ClassCastException only if the five lookups above succeeded. A missing avatar_self, for
      // example, is reported first.
      FrameLayout navBarContent = (FrameLayout) rootView;

      id = R.id.nav_menu_more;
      ImageView navMenuMore = ViewBindings.findChildViewById(rootView, id);
      if (navMenuMore == null) {
        break missingId;
      }

      id = R.id.nav_right_items;
      FrameLayout navRightItems = ViewBindings.findChildViewById(rootView, id);
      if (navRightItems == null) {
        break missingId;
      }

      id = R.id.nav_title;
      TextView navTitle = ViewBindings.findChildViewById(rootView, id);
      if (navTitle == null) {
        break missingId;
      }

      id = R.id.rl_intimacy_title;
      LinearLayout rlIntimacyTitle = ViewBindings.findChildViewById(rootView, id);
      if (rlIntimacyTitle == null) {
        break missingId;
      }

      id = R.id.rl_normal_title;
      RelativeLayout rlNormalTitle = ViewBindings.findChildViewById(rootView, id);
      if (rlNormalTitle == null) {
        break missingId;
      }

      id = R.id.tv_intimacy;
      TextView tvIntimacy = ViewBindings.findChildViewById(rootView, id);
      if (tvIntimacy == null) {
        break missingId;
      }

      // Repeats the cast already made for navBarContent, so it cannot fail here.
      return new ImChatTitleBarBinding((FrameLayout) rootView, avatarSelf, avatarTarget,
          intimacyIvOnline, ivOnline, navBack, navBarContent, navMenuMore, navRightItems, navTitle,
          rlIntimacyTitle, rlNormalTitle, tvIntimacy);
    }
    // The message uses the resource name of the last id attempted, which is the one that returned
    // null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
