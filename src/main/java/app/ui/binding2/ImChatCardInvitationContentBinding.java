/*
 * Binds the chat invitation card layout. Its ConstraintLayout root doubles as the content
 * container and holds a join button, a message, two icons, a wrapper RelativeLayout and three text
 * views. The inflate overloads inflate the layout and pass it to bind. bind takes the root as
 * content, looks up the eight children in a fixed order and throws on the first missing one.
 * Callers reach every view through the public final fields, which bind fills and which never
 * change afterwards.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.soldavik.android.R;
import com.soldavik.android.game.ui.widget.OutlineTextButton;
import com.soldavik.android.game.ui.widget.OutlineTextView;

public final class ImChatCardInvitationContentBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Same object as rootView, because bind assigns the root to both fields.
   */
  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final OutlineTextButton invitationJoin;

  @NonNull
  public final OutlineTextView invitationMsg;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final ImageView ivMagic;

  @NonNull
  public final RelativeLayout rlContent;

  @NonNull
  public final TextView tvContentMode;

  @NonNull
  public final OutlineTextView tvContentTitle;

  @NonNull
  public final TextView tvEntry;

  /**
   * Takes the views as given without checks; a binding built here directly need not satisfy the
   * guarantees that bind gives.
   */
  public ImChatCardInvitationContentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout content, @NonNull OutlineTextButton invitationJoin,
      @NonNull OutlineTextView invitationMsg, @NonNull ImageView ivIcon,
      @NonNull ImageView ivMagic, @NonNull RelativeLayout rlContent,
      @NonNull TextView tvContentMode, @NonNull OutlineTextView tvContentTitle,
      @NonNull TextView tvEntry) {
    this.rootView = rootView;
    this.content = content;
    this.invitationJoin = invitationJoin;
    this.invitationMsg = invitationMsg;
    this.ivIcon = ivIcon;
    this.ivMagic = ivMagic;
    this.rlContent = rlContent;
    this.tvContentMode = tvContentMode;
    this.tvContentTitle = tvContentTitle;
    this.tvEntry = tvEntry;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImChatCardInvitationContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImChatCardInvitationContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent but not attaching lets the root get that parent's layout
    // params, and adding it afterwards keeps attaching optional. With attachToParent true and a
    // null parent, addView throws NullPointerException.
    View root = inflater.inflate(R.layout.ludo_im_chat_card_invitation_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImChatCardInvitationContentBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      // The root is cast before any lookup runs. A root that is not a ConstraintLayout therefore
      // fails with ClassCastException before any missing-id check. This field needs no null check
      // because it is the view that was passed in.
      ConstraintLayout content = (ConstraintLayout) rootView;

      // Lookups run in declaration order, and the first missing id wins. If both iv_icon and
      // tv_entry are absent, only iv_icon is reported.
      id = R.id.invitation_join;
      OutlineTextButton invitationJoin = ViewBindings.findChildViewById(rootView, id);
      if (invitationJoin == null) {
        break missingId;
      }

      id = R.id.invitation_msg;
      OutlineTextView invitationMsg = ViewBindings.findChildViewById(rootView, id);
      if (invitationMsg == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.iv_magic;
      ImageView ivMagic = ViewBindings.findChildViewById(rootView, id);
      if (ivMagic == null) {
        break missingId;
      }

      id = R.id.rl_content;
      RelativeLayout rlContent = ViewBindings.findChildViewById(rootView, id);
      if (rlContent == null) {
        break missingId;
      }

      id = R.id.tv_content_mode;
      TextView tvContentMode = ViewBindings.findChildViewById(rootView, id);
      if (tvContentMode == null) {
        break missingId;
      }

      id = R.id.tv_content_title;
      OutlineTextView tvContentTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvContentTitle == null) {
        break missingId;
      }

      id = R.id.tv_entry;
      TextView tvEntry = ViewBindings.findChildViewById(rootView, id);
      if (tvEntry == null) {
        break missingId;
      }

      // This cast repeats the one made for content, so it cannot fail at this point.
      return new ImChatCardInvitationContentBinding((ConstraintLayout) rootView, content,
          invitationJoin, invitationMsg, ivIcon, ivMagic, rlContent, tvContentMode, tvContentTitle,
          tvEntry);
    }
    // id still holds the lookup that broke out of the block, so the message names exactly that
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
