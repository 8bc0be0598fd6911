/*
 * Binds the phone call screen layout, exposing its root ConstraintLayout and 42 required
 * descendants as final fields: album banner, avatars, call controls, labels and a list. inflate
 * inflates the layout and passes the root to bind. bind resolves every id in a fixed order, stops
 * at the first absent one and throws with that id's resource name; otherwise it hands all views to
 * the constructor by position. Field names do not always match their ids, so the field-to-id
 * pairing is visible only in the constructor assignments and the bind lookups.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.soldavik.android.R;
import com.soldavik.android.im.chat.widget.view.AvatarView;
import com.soldavik.android.im.widget.LagoGenderAgeLabel;
import com.soldavik.android.main.widget.banner.Banner;
import com.soldavik.android.ui.widget.OverScrollRecycleParentLayout;

public final class PhoneCallBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Banner bannerAlbum;

  /**
   * The thirteen ConstraintLayout fields from here through userProfileDialLayout come from ids
   * cl_answer through cl_user_profile_dial. Each field name drops the cl_ prefix and adds Layout,
   * so cl_call_time gives callTimeLayout.
   */
  @NonNull
  public final ConstraintLayout answerLayout;

  @NonNull
  public final ConstraintLayout bottomAreaLayout;

  @NonNull
  public final ConstraintLayout callInfoLayout;

  @NonNull
  public final ConstraintLayout callTimeLayout;

  @NonNull
  public final ConstraintLayout closeMicLayout;

  @NonNull
  public final ConstraintLayout dialLayout;

  @NonNull
  public final ConstraintLayout hangUpLayout;

  @NonNull
  public final ConstraintLayout muteLayout;

  @NonNull
  public final ConstraintLayout nicknameLayout;

  @NonNull
  public final ConstraintLayout profitLayout;

  @NonNull
  public final ConstraintLayout userInfoLayout;

  @NonNull
  public final ConstraintLayout userProfileLayout;

  @NonNull
  public final ConstraintLayout userProfileDialLayout;

  /**
   * Typed as a plain View because the div_view lookup accepts any view class. This field can only
   * fail to bind when the view is absent, never because of its type.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final LagoGenderAgeLabel genderLabel;

  /**
   * A separate view from genderLabel, found under gender_label_dial. Each Dial-suffixed field,
   * here and in avatarDial, userNickDialText and userProfileDialLayout, has its own id and is
   * distinct from its unsuffixed partner.
   */
  @NonNull
  public final LagoGenderAgeLabel genderLabelDial;

  /**
   * ImageView fields come from iv_ ids with the prefix dropped and Icon added when the id lacks
   * it. For example, iv_answer gives answerIcon while iv_call_icon gives callIcon.
   */
  @NonNull
  public final ImageView answerIcon;

  /**
   * avatar and avatarDial are AvatarView instances even though their ids, iv_avatar and
   * iv_avatar_dial, use the iv_ prefix. The lookups cast to AvatarView, so views of any other
   * class under those ids fail with ClassCastException.
   */
  @NonNull
  public final AvatarView avatar;

  @NonNull
  public final AvatarView avatarDial;

  @NonNull
  public final ImageView callIcon;

  @NonNull
  public final ImageView closeIcon;

  @NonNull
  public final ImageView gemIcon;

  @NonNull
  public final ImageView giftIcon;

  @NonNull
  public final ImageView hangUpIcon;

  @NonNull
  public final ImageView micIcon;

  @NonNull
  public final ImageView moreIcon;

  @NonNull
  public final ImageView muteIcon;

  /**
   * Found under ll_waiting_answer.
   */
  @NonNull
  public final LinearLayout waitingAnswerLayout;

  /**
   * Found under recycle_parent. The id just below, recycleview, has no separator, and the two
   * lookups must not be confused.
   */
  @NonNull
  public final OverScrollRecycleParentLayout recycleParent;

  @NonNull
  public final RecyclerView recycleView;

  /**
   * TextView fields come from tv_ ids. Most drop the prefix and add Text, as tv_banner_pos gives
   * bannerPosText. callDurationTitle and profileTitle keep a Title suffix instead, from
   * tv_call_duration_title and tv_profile_title.
   */
  @NonNull
  public final TextView bannerPosText;

  @NonNull
  public final TextView callDurationText;

  @NonNull
  public final TextView callDurationTitle;

  @NonNull
  public final TextView cancelDialText;

  @NonNull
  public final TextView cityText;

  @NonNull
  public final TextView dialingText;

  @NonNull
  public final TextView distanceText;

  @NonNull
  public final TextView profileTitle;

  @NonNull
  public final TextView profitText;

  @NonNull
  public final TextView userNickText;

  @NonNull
  public final TextView userNickDialText;

  /**
   * Takes 43 views by position. Same-typed parameters come in runs: the root plus thirteen
   * ConstraintLayouts, nine plain ImageViews and eleven TextViews. Swapping two same-typed
   * arguments still compiles and silently wires a field to the wrong view, so the argument list in
   * bind must match this order exactly.
   */
  public PhoneCallBinding(@NonNull ConstraintLayout rootView, @NonNull Banner bannerAlbum,
      @NonNull ConstraintLayout clAnswer, @NonNull ConstraintLayout clBottomArea,
      @NonNull ConstraintLayout clCallInfo, @NonNull ConstraintLayout clCallTime,
      @NonNull ConstraintLayout clCloseMic, @NonNull ConstraintLayout clDial,
      @NonNull ConstraintLayout clHangUp, @NonNull ConstraintLayout clMute,
      @NonNull ConstraintLayout clNickname, @NonNull ConstraintLayout clProfit,
      @NonNull ConstraintLayout clUserInfo, @NonNull ConstraintLayout clUserProfile,
      @NonNull ConstraintLayout clUserProfileDial, @NonNull View divView,
      @NonNull LagoGenderAgeLabel genderLabel, @NonNull LagoGenderAgeLabel genderLabelDial,
      @NonNull ImageView ivAnswer, @NonNull AvatarView ivAvatar, @NonNull AvatarView ivAvatarDial,
      @NonNull ImageView ivCallIcon, @NonNull ImageView ivClose, @NonNull ImageView ivGemIcon,
      @NonNull ImageView ivGift, @NonNull ImageView ivHangUp, @NonNull ImageView ivMic,
      @NonNull ImageView ivMore, @NonNull ImageView ivMute,
      @NonNull LinearLayout llWaitingAnswer, @NonNull OverScrollRecycleParentLayout recycleParent,
      @NonNull RecyclerView recycleview, @NonNull TextView tvBannerPos,
      @NonNull TextView tvCallDuration, @NonNull TextView tvCallDurationTitle,
      @NonNull TextView tvCancelDial, @NonNull TextView tvCity, @NonNull TextView tvDialing,
      @NonNull TextView tvDistance, @NonNull TextView tvProfileTitle, @NonNull TextView tvProfit,
      @NonNull TextView tvUserNick, @NonNull TextView tvUserNickDial) {
    // Stores each argument as given. The NonNull promise on the fields rests on the caller, and
    // bind passes only views it has already null-checked.
    this.rootView = rootView;
    this.bannerAlbum = bannerAlbum;
    this.answerLayout = clAnswer;
    this.bottomAreaLayout = clBottomArea;
    this.callInfoLayout = clCallInfo;
    this.callTimeLayout = clCallTime;
    this.closeMicLayout = clCloseMic;
    this.dialLayout = clDial;
    this.hangUpLayout = clHangUp;
    this.muteLayout = clMute;
    this.nicknameLayout = clNickname;
    this.profitLayout = clProfit;
    this.userInfoLayout = clUserInfo;
    this.userProfileLayout = clUserProfile;
    this.userProfileDialLayout = clUserProfileDial;
    this.divider = divView;
    this.genderLabel = genderLabel;
    this.genderLabelDial = genderLabelDial;
    this.answerIcon = ivAnswer;
    this.avatar = ivAvatar;
    this.avatarDial = ivAvatarDial;
    this.callIcon = ivCallIcon;
    this.closeIcon = ivClose;
    this.gemIcon = ivGemIcon;
    this.giftIcon = ivGift;
    this.hangUpIcon = ivHangUp;
    this.micIcon = ivMic;
    this.moreIcon = ivMore;
    this.muteIcon = ivMute;
    this.waitingAnswerLayout = llWaitingAnswer;
    this.recycleParent = recycleParent;
    this.recycleView = recycleview;
    this.bannerPosText = tvBannerPos;
    this.callDurationText = tvCallDuration;
    this.callDurationTitle = tvCallDurationTitle;
    this.cancelDialText = tvCancelDial;
    this.cityText = tvCity;
    this.dialingText = tvDialing;
    this.distanceText = tvDistance;
    this.profileTitle = tvProfileTitle;
    this.profitText = tvProfit;
    this.userNickText = tvUserNick;
    this.userNickDialText = tvUserNickDial;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PhoneCallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PhoneCallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params to the inflater at this point. Attaching happens below
    // through addView.
    View root = inflater.inflate(R.layout.lago_activity_phone_call, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PhoneCallBinding bind(@NonNull View rootView) {
    // Looks up each required child in order; the first missing one is reported by its id.
    int id;
    // Every failed lookup jumps out of this labeled block with id still set to the id that failed.
    // Only a complete set of 42 children reaches the constructor call inside it.
    missingId: {
      // Ids are checked in alphabetical order of their names, and this order decides what is
      // reported. If both iv_mic and tv_city are absent, the search breaks at iv_mic and tv_city
      // is never checked.
      id = R.id.banner_album;
      Banner bannerAlbum = ViewBindings.findChildViewById(rootView, id);
      if (bannerAlbum == null) {
        break missingId;
      }

      id = R.id.cl_answer;
      ConstraintLayout clAnswer = ViewBindings.findChildViewById(rootView, id);
      if (clAnswer == null) {
        break missingId;
      }

      id = R.id.cl_bottom_area;
      ConstraintLayout clBottomArea = ViewBindings.findChildViewById(rootView, id);
      if (clBottomArea == null) {
        break missingId;
      }

      id = R.id.cl_call_info;
      ConstraintLayout clCallInfo = ViewBindings.findChildViewById(rootView, id);
      if (clCallInfo == null) {
        break missingId;
      }

      id = R.id.cl_call_time;
      ConstraintLayout clCallTime = ViewBindings.findChildViewById(rootView, id);
      if (clCallTime == null) {
        break missingId;
      }

      id = R.id.cl_close_mic;
      ConstraintLayout clCloseMic = ViewBindings.findChildViewById(rootView, id);
      if (clCloseMic == null) {
        break missingId;
      }

      id = R.id.cl_dial;
      ConstraintLayout clDial = ViewBindings.findChildViewById(rootView, id);
      if (clDial == null) {
        break missingId;
      }

      id = R.id.cl_hang_up;
      ConstraintLayout clHangUp = ViewBindings.findChildViewById(rootView, id);
      if (clHangUp == null) {
        break missingId;
      }

      id = R.id.cl_mute;
      ConstraintLayout clMute = ViewBindings.findChildViewById(rootView, id);
      if (clMute == null) {
        break missingId;
      }

      id = R.id.cl_nickname;
      ConstraintLayout clNickname = ViewBindings.findChildViewById(rootView, id);
      if (clNickname == null) {
        break missingId;
      }

      id = R.id.cl_profit;
      ConstraintLayout clProfit = ViewBindings.findChildViewById(rootView, id);
      if (clProfit == null) {
        break missingId;
      }

      id = R.id.cl_user_info;
      ConstraintLayout clUserInfo = ViewBindings.findChildViewById(rootView, id);
      if (clUserInfo == null) {
        break missingId;
      }

      id = R.id.cl_user_profile;
      ConstraintLayout clUserProfile = ViewBindings.findChildViewById(rootView, id);
      if (clUserProfile == null) {
        break missingId;
      }

      id = R.id.cl_user_profile_dial;
      ConstraintLayout clUserProfileDial = ViewBindings.findChildViewById(rootView, id);
      if (clUserProfileDial == null) {
        break missingId;
      }

      id = R.id.div_view;
      // Declared as View, so any view class under div_view passes this check.
      View divView = ViewBindings.findChildViewById(rootView, id);
      if (divView == null) {
        break missingId;
      }

      id = R.id.gender_label;
      // The generic lookup casts to LagoGenderAgeLabel on assignment. A view of another class
      // under this id raises ClassCastException rather than the missing-view message, and the same
      // holds for every typed lookup here.
      LagoGenderAgeLabel genderLabel = ViewBindings.findChildViewById(rootView, id);
      if (genderLabel == null) {
        break missingId;
      }

      id = R.id.gender_label_dial;
      LagoGenderAgeLabel genderLabelDial = ViewBindings.findChildViewById(rootView, id);
      if (genderLabelDial == null) {
        break missingId;
      }

      id = R.id.iv_answer;
      ImageView ivAnswer = ViewBindings.findChildViewById(rootView, id);
      if (ivAnswer == null) {
        break missingId;
      }

      id = R.id.iv_avatar;
      // Must resolve to an AvatarView even though the id uses the iv_ prefix that the other image
      // lookups use for ImageView.
      AvatarView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.iv_avatar_dial;
      AvatarView ivAvatarDial = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatarDial == null) {
        break missingId;
      }

      id = R.id.iv_call_icon;
      ImageView ivCallIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivCallIcon == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_gem_icon;
      ImageView ivGemIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivGemIcon == null) {
        break missingId;
      }

      id = R.id.iv_gift;
      ImageView ivGift = ViewBindings.findChildViewById(rootView, id);
      if (ivGift == null) {
        break missingId;
      }

      id = R.id.iv_hang_up;
      ImageView ivHangUp = ViewBindings.findChildViewById(rootView, id);
      if (ivHangUp == null) {
        break missingId;
      }

      id = R.id.iv_mic;
      ImageView ivMic = ViewBindings.findChildViewById(rootView, id);
      if (ivMic == null) {
        break missingId;
      }

      id = R.id.iv_more;
      ImageView ivMore = ViewBindings.findChildViewById(rootView, id);
      if (ivMore == null) {
        break missingId;
      }

      id = R.id.iv_mute;
      ImageView ivMute = ViewBindings.findChildViewById(rootView, id);
      if (ivMute == null) {
        break missingId;
      }

      id = R.id.ll_waiting_answer;
      LinearLayout llWaitingAnswer = ViewBindings.findChildViewById(rootView, id);
      if (llWaitingAnswer == null) {
        break missingId;
      }

      id = R.id.recycle_parent;
      // Looked up before recycleview because recycle_parent sorts first; the underscore comes
      // before the letter v.
      OverScrollRecycleParentLayout recycleParent = ViewBindings.findChildViewById(rootView, id);
      if (recycleParent == null) {
        break missingId;
      }

      id = R.id.recycleview;
      // The id has no separator, unlike recycle_parent above. The result is stored in the
      // recycleView field.
      RecyclerView recycleview = ViewBindings.findChildViewById(rootView, id);
      if (recycleview == null) {
        break missingId;
      }

      id = R.id.tv_banner_pos;
      TextView tvBannerPos = ViewBindings.findChildViewById(rootView, id);
      if (tvBannerPos == null) {
        break missingId;
      }

      id = R.id.tv_call_duration;
      // tv_call_duration is checked before tv_call_duration_title, and the two are separate views
      // stored as callDurationText and callDurationTitle.
      TextView tvCallDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvCallDuration == null) {
        break missingId;
      }

      id = R.id.tv_call_duration_title;
      TextView tvCallDurationTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCallDurationTitle == null) {
        break missingId;
      }

      id = R.id.tv_cancel_dial;
      TextView tvCancelDial = ViewBindings.findChildViewById(rootView, id);
      if (tvCancelDial == null) {
        break missingId;
      }

      id = R.id.tv_city;
      TextView tvCity = ViewBindings.findChildViewById(rootView, id);
      if (tvCity == null) {
        break missingId;
      }

      id = R.id.tv_dialing;
      TextView tvDialing = ViewBindings.findChildViewById(rootView, id);
      if (tvDialing == null) {
        break missingId;
      }

      id = R.id.tv_distance;
      TextView tvDistance = ViewBindings.findChildViewById(rootView, id);
      if (tvDistance == null) {
        break missingId;
      }

      id = R.id.tv_profile_title;
      TextView tvProfileTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvProfileTitle == null) {
        break missingId;
      }

      id = R.id.tv_profit;
      TextView tvProfit = ViewBindings.findChildViewById(rootView, id);
      if (tvProfit == null) {
        break missingId;
      }

      id = R.id.tv_user_nick;
      // tv_user_nick and tv_user_nick_dial are separate views. The second one becomes
      // userNickDialText.
      TextView tvUserNick = ViewBindings.findChildViewById(rootView, id);
      if (tvUserNick == null) {
        break missingId;
      }

      id = R.id.tv_user_nick_dial;
      TextView tvUserNickDial = ViewBindings.findChildViewById(rootView, id);
      if (tvUserNickDial == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a ConstraintLayout. The
      // arguments follow the constructor's parameter order, and that order must stay aligned with
      // it.
      return new PhoneCallBinding((ConstraintLayout) rootView, bannerAlbum, clAnswer, clBottomArea,
          clCallInfo, clCallTime, clCloseMic, clDial, clHangUp, clMute, clNickname, clProfit,
          clUserInfo, clUserProfile, clUserProfileDial, divView, genderLabel, genderLabelDial,
          ivAnswer, ivAvatar, ivAvatarDial, ivCallIcon, ivClose, ivGemIcon, ivGift, ivHangUp, ivMic,
          ivMore, ivMute, llWaitingAnswer, recycleParent, recycleview, tvBannerPos, tvCallDuration,
          tvCallDurationTitle, tvCancelDial, tvCity, tvDialing, tvDistance, tvProfileTitle,
          tvProfit, tvUserNick, tvUserNickDial);
    }
    // The message carries the full resource name instead of the raw integer, so a missing tv_city
    // is reported by a name ending in id/tv_city.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
