/*
 * Holds typed references to the views of the lago_im_chat_conversation_audio_self layout under a
 * RelativeLayout root. Each entry path (inflate without a parent, inflate with one, or bind on an
 * existing tree) ends in bind. bind resolves five children in order and stops at the first missing
 * one. The sending_status child is an included section exposed as an ImSendStatusBinding. Unlike
 * AudioConversationBinding it has no cl_audio, unread marker or earn-money section, and carries
 * the send status instead.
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

import com.airbnb.lottie.LottieAnimationView;
import com.soldavik.android.R;
import com.soldavik.android.im.chat.widget.view.AvatarView;

/** @noinspection all */
public final class SelfAudioConversationBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ConstraintLayout clAudioContent;

  @NonNull
  public final LottieAnimationView iconAudio;

  @NonNull
  public final ImSendStatusBinding sendingStatus;

  @NonNull
  public final TextView tvAudio;

  @NonNull
  public final AvatarView userAvatar;

  public SelfAudioConversationBinding(@NonNull RelativeLayout rootView,
      @NonNull ConstraintLayout clAudioContent, @NonNull LottieAnimationView iconAudio,
      @NonNull ImSendStatusBinding sendingStatus, @NonNull TextView tvAudio,
      @NonNull AvatarView userAvatar) {
    this.rootView = rootView;
    this.clAudioContent = clAudioContent;
    this.iconAudio = iconAudio;
    this.sendingStatus = sendingStatus;
    this.tvAudio = tvAudio;
    this.userAvatar = userAvatar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelfAudioConversationBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root's layout_ attributes unresolved and attaches nothing.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelfAudioConversationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done by hand below, only when asked, so with attachToParent true the parent
    // must be non-null.
    View root = inflater.inflate(R.layout.lago_im_chat_conversation_audio_self, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelfAudioConversationBinding bind(@NonNull View rootView) {
    // id tracks the id of the current lookup, so that the exception after the block can name the
    // view that was missing.
    int id;
    missingId: {
      id = R.id.cl_audio_content;
      ConstraintLayout clAudioContent = ViewBindings.findChildViewById(rootView, id);
      if (clAudioContent == null) {
        break missingId;
      }

      id = R.id.icon_audio;
      LottieAnimationView iconAudio = ViewBindings.findChildViewById(rootView, id);
      if (iconAudio == null) {
        break missingId;
      }

      id = R.id.sending_status;
      // Looked up as a plain View because only the nested binding built from it is stored.
      View sendingStatus = ViewBindings.findChildViewById(rootView, id);
      if (sendingStatus == null) {
        break missingId;
      }
      // ImSendStatusBinding.bind is called only after the view was found, so it never receives
      // null from here.
      ImSendStatusBinding binding_sendingStatus = ImSendStatusBinding.bind(sendingStatus);

      id = R.id.tv_audio;
      TextView tvAudio = ViewBindings.findChildViewById(rootView, id);
      if (tvAudio == null) {
        break missingId;
      }

      id = R.id.user_avatar;
      AvatarView userAvatar = ViewBindings.findChildViewById(rootView, id);
      if (userAvatar == null) {
        break missingId;
      }

      // The cast requires a RelativeLayout root and is reached only when all five lookups
      // succeeded.
      return new SelfAudioConversationBinding((RelativeLayout) rootView, clAudioContent, iconAudio,
          binding_sendingStatus, tvAudio, userAvatar);
    }
    // For example, a layout lacking tv_audio passes the first three lookups and leaves the block
    // with id set to R.id.tv_audio, so the message reports that resource name; user_avatar is then
    // never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
