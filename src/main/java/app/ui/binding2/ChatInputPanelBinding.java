/*
 * Wraps the chat input panel layout in a holder of fourteen typed view references. inflate builds
 * the layout detached, optionally adds it to a parent, and hands the new root to bind. bind
 * requires that root to be a ConstraintLayout and resolves twelve descendants by id. When one is
 * absent it throws a NullPointerException naming the first missing id. The root is held twice, as
 * rootView and as inputLayout.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.soldavik.android.R;

public final class ChatInputPanelBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final EditText etInput;

  @NonNull
  public final FrameLayout flInput;

  @NonNull
  public final ImageView imVoiceAllLock;

  /**
   * Holds the same object as rootView; bind fills it by casting the root, not by an id lookup.
   */
  @NonNull
  public final ConstraintLayout inputLayout;

  @NonNull
  public final ImageView ivSendEmoji;

  @NonNull
  public final ImageView ivSendGift;

  @NonNull
  public final ImageView ivSendImage;

  @NonNull
  public final ImageView ivSendImageLock;

  @NonNull
  public final ImageView ivSendMsg;

  @NonNull
  public final ImageView ivSendVoice;

  @NonNull
  public final ImageView ivVoicePhoneCall;

  @NonNull
  public final ConstraintLayout llChatOperationArea;

  /**
   * Filled from the tv_voice_cover id, so a search of the layout for this field's name will not
   * find the view.
   */
  @NonNull
  public final AppCompatTextView tvNortaLio;

  /**
   * Stores the references as given, with no null or type checks; bind is the path that verifies
   * them.
   */
  public ChatInputPanelBinding(@NonNull ConstraintLayout rootView, @NonNull EditText etInput,
      @NonNull FrameLayout flInput, @NonNull ImageView imVoiceAllLock,
      @NonNull ConstraintLayout inputLayout, @NonNull ImageView ivSendEmoji,
      @NonNull ImageView ivSendGift, @NonNull ImageView ivSendImage,
      @NonNull ImageView ivSendImageLock, @NonNull ImageView ivSendMsg,
      @NonNull ImageView ivSendVoice, @NonNull ImageView ivVoicePhoneCall,
      @NonNull ConstraintLayout llChatOperationArea, @NonNull AppCompatTextView tvNortaLio) {
    this.rootView = rootView;
    this.etInput = etInput;
    this.flInput = flInput;
    this.imVoiceAllLock = imVoiceAllLock;
    this.inputLayout = inputLayout;
    this.ivSendEmoji = ivSendEmoji;
    this.ivSendGift = ivSendGift;
    this.ivSendImage = ivSendImage;
    this.ivSendImageLock = ivSendImageLock;
    this.ivSendMsg = ivSendMsg;
    this.ivSendVoice = ivSendVoice;
    this.ivVoicePhoneCall = ivVoicePhoneCall;
    this.llChatOperationArea = llChatOperationArea;
    this.tvNortaLio = tvNortaLio;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatInputPanelBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root's layout_* attributes have no container to be resolved against,
    // so the caller sets layout params when adding it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatInputPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with false lets the inflater build layout params suited to that parent
    // without attaching; attaching is then done only on request, and a true attachToParent
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.lago_im_input_panel_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatInputPanelBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block, leaving its id for the error message.
    int id;
    // Each lookup writes its id before searching, so on a break id still holds the id that failed.
    missingId: {
      id = R.id.et_input;
      EditText etInput = ViewBindings.findChildViewById(rootView, id);
      if (etInput == null) {
        break missingId;
      }

      id = R.id.fl_input;
      FrameLayout flInput = ViewBindings.findChildViewById(rootView, id);
      if (flInput == null) {
        break missingId;
      }

      id = R.id.im_voice_all_lock;
      ImageView imVoiceAllLock = ViewBindings.findChildViewById(rootView, id);
      if (imVoiceAllLock == null) {
        break missingId;
      }

      // This cast runs before the remaining lookups, so a root of another type fails with
      // ClassCastException even if later ids are present.
      ConstraintLayout inputLayout = (ConstraintLayout) rootView;

      id = R.id.iv_send_emoji;
      ImageView ivSendEmoji = ViewBindings.findChildViewById(rootView, id);
      if (ivSendEmoji == null) {
        break missingId;
      }

      id = R.id.iv_send_gift;
      ImageView ivSendGift = ViewBindings.findChildViewById(rootView, id);
      if (ivSendGift == null) {
        break missingId;
      }

      id = R.id.iv_send_image;
      ImageView ivSendImage = ViewBindings.findChildViewById(rootView, id);
      if (ivSendImage == null) {
        break missingId;
      }

      id = R.id.iv_send_image_lock;
      ImageView ivSendImageLock = ViewBindings.findChildViewById(rootView, id);
      if (ivSendImageLock == null) {
        break missingId;
      }

      id = R.id.iv_send_msg;
      ImageView ivSendMsg = ViewBindings.findChildViewById(rootView, id);
      if (ivSendMsg == null) {
        break missingId;
      }

      id = R.id.iv_send_voice;
      ImageView ivSendVoice = ViewBindings.findChildViewById(rootView, id);
      if (ivSendVoice == null) {
        break missingId;
      }

      id = R.id.iv_voice_phone_call;
      ImageView ivVoicePhoneCall = ViewBindings.findChildViewById(rootView, id);
      if (ivVoicePhoneCall == null) {
        break missingId;
      }

      id = R.id.ll_chat_operation_area;
      ConstraintLayout llChatOperationArea = ViewBindings.findChildViewById(rootView, id);
      if (llChatOperationArea == null) {
        break missingId;
      }

      // This is the last lookup; reaching the constructor means all twelve ids were found.
      id = R.id.tv_voice_cover;
      AppCompatTextView tvNortaLio = ViewBindings.findChildViewById(rootView, id);
      if (tvNortaLio == null) {
        break missingId;
      }

      // This cast repeats the one above and yields the same object as inputLayout.
      return new ChatInputPanelBinding((ConstraintLayout) rootView, etInput, flInput,
          imVoiceAllLock, inputLayout, ivSendEmoji, ivSendGift, ivSendImage, ivSendImageLock,
          ivSendMsg, ivSendVoice, ivVoicePhoneCall, llChatOperationArea, tvNortaLio);
    }
    // Example: if et_input is found but fl_input is not, id holds R.id.fl_input and the message
    // ends with id/fl_input.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
