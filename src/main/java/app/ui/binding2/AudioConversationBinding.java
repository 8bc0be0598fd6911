/*
 * Holds typed references to the views of the lago_im_chat_conversation_audio layout, so callers
 * reach them without their own lookups. Callers either inflate the layout through one of the two
 * inflate methods or pass an already inflated root to bind. Both routes end in bind, which looks
 * up each required child in a fixed order and builds the binding through the constructor. The
 * earn-money child is exposed as a ConversationEarnMoneyBinding, not as a raw view. All fields are
 * final and set once, so a binding keeps the views it was built from.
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

import com.airbnb.lottie.LottieAnimationView;
import com.soldavik.android.R;
import com.soldavik.android.im.chat.widget.view.AvatarView;

/** @noinspection all */
public final class AudioConversationBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ConstraintLayout clAudio;

  @NonNull
  public final ConstraintLayout clAudioContent;

  @NonNull
  public final LottieAnimationView iconAudio;

  @NonNull
  public final ImageView ivVoiceUnread;

  @NonNull
  public final ConversationEarnMoneyBinding layoutEarnMoney;

  @NonNull
  public final TextView tvAudio;

  @NonNull
  public final AvatarView userAvatar;

  /**
   * Only stores the given views and checks nothing, so a direct caller must pass views that belong
   * together; going through bind ensures each one was found under the same root.
   */
  public AudioConversationBinding(@NonNull RelativeLayout rootView,
      @NonNull ConstraintLayout clAudio, @NonNull ConstraintLayout clAudioContent,
      @NonNull LottieAnimationView iconAudio, @NonNull ImageView ivVoiceUnread,
      @NonNull ConversationEarnMoneyBinding layoutEarnMoney, @NonNull TextView tvAudio,
      @NonNull AvatarView userAvatar) {
    this.rootView = rootView;
    this.clAudio = clAudio;
    this.clAudioContent = clAudioContent;
    this.iconAudio = iconAudio;
    this.ivVoiceUnread = ivVoiceUnread;
    this.layoutEarnMoney = layoutEarnMoney;
    this.tvAudio = tvAudio;
    this.userAvatar = userAvatar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AudioConversationBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's layout_ attributes are not resolved against any parent, and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AudioConversationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false and adds the root by hand afterward, so the parent
    // only supplies layout params unless attachToParent is set; with attachToParent true, parent
    // must be non-null or addView throws.
    View root = inflater.inflate(R.layout.lago_im_chat_conversation_audio, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AudioConversationBinding bind(@NonNull View rootView) {
    // id always holds the id looked up last, so when a lookup fails and the block is left, the
    // message below names exactly that view.
    int id;
    missingId: {
      id = R.id.cl_audio;
      // findChildViewById searches below rootView; lookups run in this order and stop at the first
      // missing view.
      ConstraintLayout clAudio = ViewBindings.findChildViewById(rootView, id);
      if (clAudio == null) {
        break missingId;
      }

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

      id = R.id.iv_voice_unread;
      ImageView ivVoiceUnread = ViewBindings.findChildViewById(rootView, id);
      if (ivVoiceUnread == null) {
        break missingId;
      }

      id = R.id.layout_earn_money;
      View layoutEarnMoney = ViewBindings.findChildViewById(rootView, id);
      if (layoutEarnMoney == null) {
        break missingId;
      }
      // Only the included view is looked up here; it is handed to
      // ConversationEarnMoneyBinding.bind, and that result is what the field stores.
      ConversationEarnMoneyBinding binding_layoutEarnMoney = ConversationEarnMoneyBinding.bind(layoutEarnMoney);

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

      // The cast requires the layout's root to be a RelativeLayout; any other root type throws
      // ClassCastException here, even when every child was found.
      return new AudioConversationBinding((RelativeLayout) rootView, clAudio, clAudioContent,
          iconAudio, ivVoiceUnread, binding_layoutEarnMoney, tvAudio, userAvatar);
    }
    // Reached only through break. For example, if cl_audio and cl_audio_content exist but
    // icon_audio does not, id still holds R.id.icon_audio and the message ends with its full
    // resource name, in the form package:id/icon_audio.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
