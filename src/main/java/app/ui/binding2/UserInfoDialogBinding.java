/*
 * Binds the game user info dialog layout, a ConstraintLayout root holding many named child views.
 * inflate builds the view tree and passes it to bind. bind looks up twenty-eight child IDs one
 * after another and passes them with the root to the constructor only if every one is present. The
 * first absent ID ends the search and is reported by resource name in a NullPointerException, so
 * later IDs are never checked. userInfoRoot refers to the same view as rootView.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.soldavik.android.im.chat.widget.view.AvatarView;
import com.soldavik.android.main.widget.banner.Banner;
import com.xl.basic.xlui.widget.AspectRatioImageView;

public final class UserInfoDialogBinding implements ViewBinding {
  /**
   * The dialog's root view, returned by getRoot. It is the same object as userInfoRoot because
   * bind passes the root in both positions.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final OutlineTextButton addFriendBtn;

  @NonNull
  public final ConstraintLayout clEmptySelf;

  @NonNull
  public final ConstraintLayout clUserAlbum;

  @NonNull
  public final ConstraintLayout clUserProfile;

  @NonNull
  public final ConstraintLayout clUserProfileInner;

  /**
   * Typed as plain View, so any view class carrying dim_view is accepted. Most other fields cast
   * their lookup to a narrower class and fail if the layout uses a different one.
   */
  @NonNull
  public final View dimView;

  @NonNull
  public final ImageView ivSelfEmpty;

  @NonNull
  public final LinearLayout layoutSheetDialog;

  @NonNull
  public final LinearLayout llGameDetail;

  @NonNull
  public final LinearLayout llUserAction;

  @NonNull
  public final RelativeLayout rlFriends;

  @NonNull
  public final RelativeLayout rlGift;

  @NonNull
  public final RelativeLayout rlMatches;

  @NonNull
  public final RelativeLayout rlWinRate;

  @NonNull
  public final OutlineTextButton sendGiftBtn;

  @NonNull
  public final OutlineTextView tvEmptyAlbumTips;

  @NonNull
  public final TextView tvFriends;

  @NonNull
  public final TextView tvGift;

  @NonNull
  public final TextView tvMatches;

  @NonNull
  public final TextView tvNickName;

  @NonNull
  public final TextView tvSelfEmptyTips;

  @NonNull
  public final TextView tvUserId;

  @NonNull
  public final TextView tvWinRate;

  @NonNull
  public final OutlineTextButton unfriendsBtn;

  @NonNull
  public final Banner userAlbumBanner;

  @NonNull
  public final AspectRatioImageView userAlbumEmpty;

  @NonNull
  public final AvatarView userAvatar;

  @NonNull
  public final ImageView userGender;

  /**
   * Not found by ID: bind assigns the root view itself here, so it always equals rootView when
   * built through bind.
   */
  @NonNull
  public final ConstraintLayout userInfoRoot;

  /**
   * Stores the references without any check. The non-null guarantee of each field comes from bind,
   * which calls this only after every lookup succeeded.
   */
  public UserInfoDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull OutlineTextButton addFriendBtn, @NonNull ConstraintLayout clEmptySelf,
      @NonNull ConstraintLayout clUserAlbum, @NonNull ConstraintLayout clUserProfile,
      @NonNull ConstraintLayout clUserProfileInner, @NonNull View dimView,
      @NonNull ImageView ivSelfEmpty, @NonNull LinearLayout layoutSheetDialog,
      @NonNull LinearLayout llGameDetail, @NonNull LinearLayout llUserAction,
      @NonNull RelativeLayout rlFriends, @NonNull RelativeLayout rlGift,
      @NonNull RelativeLayout rlMatches, @NonNull RelativeLayout rlWinRate,
      @NonNull OutlineTextButton sendGiftBtn, @NonNull OutlineTextView tvEmptyAlbumTips,
      @NonNull TextView tvFriends, @NonNull TextView tvGift, @NonNull TextView tvMatches,
      @NonNull TextView tvNickName, @NonNull TextView tvSelfEmptyTips, @NonNull TextView tvUserId,
      @NonNull TextView tvWinRate, @NonNull OutlineTextButton unfriendsBtn,
      @NonNull Banner userAlbumBanner, @NonNull AspectRatioImageView userAlbumEmpty,
      @NonNull AvatarView userAvatar, @NonNull ImageView userGender,
      @NonNull ConstraintLayout userInfoRoot) {
    this.rootView = rootView;
    this.addFriendBtn = addFriendBtn;
    this.clEmptySelf = clEmptySelf;
    this.clUserAlbum = clUserAlbum;
    this.clUserProfile = clUserProfile;
    this.clUserProfileInner = clUserProfileInner;
    this.dimView = dimView;
    this.ivSelfEmpty = ivSelfEmpty;
    this.layoutSheetDialog = layoutSheetDialog;
    this.llGameDetail = llGameDetail;
    this.llUserAction = llUserAction;
    this.rlFriends = rlFriends;
    this.rlGift = rlGift;
    this.rlMatches = rlMatches;
    this.rlWinRate = rlWinRate;
    this.sendGiftBtn = sendGiftBtn;
    this.tvEmptyAlbumTips = tvEmptyAlbumTips;
    this.tvFriends = tvFriends;
    this.tvGift = tvGift;
    this.tvMatches = tvMatches;
    this.tvNickName = tvNickName;
    this.tvSelfEmptyTips = tvSelfEmptyTips;
    this.tvUserId = tvUserId;
    this.tvWinRate = tvWinRate;
    this.unfriendsBtn = unfriendsBtn;
    this.userAlbumBanner = userAlbumBanner;
    this.userAlbumEmpty = userAlbumEmpty;
    this.userAvatar = userAvatar;
    this.userGender = userGender;
    this.userInfoRoot = userInfoRoot;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params generated from a parent and is not
   * attached anywhere.
   */
  @NonNull
  public static UserInfoDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserInfoDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that parent only supplies layout params; attaching is done
    // separately below.
    View root = inflater.inflate(R.layout.ludo_game_user_info_dialog, parent, false);
    if (attachToParent) {
      // If attachToParent is true while parent is null, this call throws NullPointerException
      // before bind runs.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserInfoDialogBinding bind(@NonNull View rootView) {
    // id always holds the ID of the most recent lookup, so when a break leaves the labelled block,
    // it identifies the view that was not found.
    int id;
    missingId: {
      id = R.id.add_friend_btn;
      // findChildViewById returns a type inferred from the variable. A view with this ID but of a
      // different class therefore fails with ClassCastException at this assignment instead of
      // producing null, and the missing-ID path is not taken.
      OutlineTextButton addFriendBtn = ViewBindings.findChildViewById(rootView, id);
      if (addFriendBtn == null) {
        break missingId;
      }

      id = R.id.cl_empty_self;
      ConstraintLayout clEmptySelf = ViewBindings.findChildViewById(rootView, id);
      if (clEmptySelf == null) {
        break missingId;
      }

      id = R.id.cl_user_album;
      ConstraintLayout clUserAlbum = ViewBindings.findChildViewById(rootView, id);
      if (clUserAlbum == null) {
        break missingId;
      }

      id = R.id.cl_user_profile;
      ConstraintLayout clUserProfile = ViewBindings.findChildViewById(rootView, id);
      if (clUserProfile == null) {
        break missingId;
      }

      id = R.id.cl_user_profile_inner;
      // This lookup and all the others search under rootView, so these views can be nested at any
      // depth inside other bound layouts.
      ConstraintLayout clUserProfileInner = ViewBindings.findChildViewById(rootView, id);
      if (clUserProfileInner == null) {
        break missingId;
      }

      id = R.id.dim_view;
      View dimView = ViewBindings.findChildViewById(rootView, id);
      if (dimView == null) {
        break missingId;
      }

      id = R.id.iv_self_empty;
      ImageView ivSelfEmpty = ViewBindings.findChildViewById(rootView, id);
      if (ivSelfEmpty == null) {
        break missingId;
      }

      id = R.id.layout_sheet_dialog;
      LinearLayout layoutSheetDialog = ViewBindings.findChildViewById(rootView, id);
      if (layoutSheetDialog == null) {
        break missingId;
      }

      id = R.id.ll_game_detail;
      LinearLayout llGameDetail = ViewBindings.findChildViewById(rootView, id);
      if (llGameDetail == null) {
        break missingId;
      }

      id = R.id.ll_user_action;
      LinearLayout llUserAction = ViewBindings.findChildViewById(rootView, id);
      if (llUserAction == null) {
        break missingId;
      }

      id = R.id.rl_friends;
      RelativeLayout rlFriends = ViewBindings.findChildViewById(rootView, id);
      if (rlFriends == null) {
        break missingId;
      }

      id = R.id.rl_gift;
      RelativeLayout rlGift = ViewBindings.findChildViewById(rootView, id);
      if (rlGift == null) {
        break missingId;
      }

      id = R.id.rl_matches;
      RelativeLayout rlMatches = ViewBindings.findChildViewById(rootView, id);
      if (rlMatches == null) {
        break missingId;
      }

      id = R.id.rl_win_rate;
      RelativeLayout rlWinRate = ViewBindings.findChildViewById(rootView, id);
      if (rlWinRate == null) {
        break missingId;
      }

      id = R.id.send_gift_btn;
      OutlineTextButton sendGiftBtn = ViewBindings.findChildViewById(rootView, id);
      if (sendGiftBtn == null) {
        break missingId;
      }

      id = R.id.tv_empty_album_tips;
      OutlineTextView tvEmptyAlbumTips = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyAlbumTips == null) {
        break missingId;
      }

      id = R.id.tv_friends;
      TextView tvFriends = ViewBindings.findChildViewById(rootView, id);
      if (tvFriends == null) {
        break missingId;
      }

      id = R.id.tv_gift;
      // Example: if the layout lacks tv_gift, the seventeen lookups before it succeed, id is left
      // as R.id.tv_gift, and the break jumps to the code after the block, which reports tv_gift.
      // The ten lookups after it are skipped.
      TextView tvGift = ViewBindings.findChildViewById(rootView, id);
      if (tvGift == null) {
        break missingId;
      }

      id = R.id.tv_matches;
      TextView tvMatches = ViewBindings.findChildViewById(rootView, id);
      if (tvMatches == null) {
        break missingId;
      }

      id = R.id.tv_nick_name;
      TextView tvNickName = ViewBindings.findChildViewById(rootView, id);
      if (tvNickName == null) {
        break missingId;
      }

      id = R.id.tv_self_empty_tips;
      TextView tvSelfEmptyTips = ViewBindings.findChildViewById(rootView, id);
      if (tvSelfEmptyTips == null) {
        break missingId;
      }

      id = R.id.tv_user_id;
      TextView tvUserId = ViewBindings.findChildViewById(rootView, id);
      if (tvUserId == null) {
        break missingId;
      }

      id = R.id.tv_win_rate;
      TextView tvWinRate = ViewBindings.findChildViewById(rootView, id);
      if (tvWinRate == null) {
        break missingId;
      }

      id = R.id.unfriends_btn;
      OutlineTextButton unfriendsBtn = ViewBindings.findChildViewById(rootView, id);
      if (unfriendsBtn == null) {
        break missingId;
      }

      id = R.id.user_album_banner;
      Banner userAlbumBanner = ViewBindings.findChildViewById(rootView, id);
      if (userAlbumBanner == null) {
        break missingId;
      }

      id = R.id.user_album_empty;
      AspectRatioImageView userAlbumEmpty = ViewBindings.findChildViewById(rootView, id);
      if (userAlbumEmpty == null) {
        break missingId;
      }

      id = R.id.user_avatar;
      AvatarView userAvatar = ViewBindings.findChildViewById(rootView, id);
      if (userAvatar == null) {
        break missingId;
      }

      id = R.id.user_gender;
      // Last of the twenty-eight lookups; reaching the next line means every required child was
      // found.
      ImageView userGender = ViewBindings.findChildViewById(rootView, id);
      if (userGender == null) {
        break missingId;
      }

      // No lookup is needed for the root. Casting rootView throws ClassCastException if the root
      // is not a ConstraintLayout, and this happens only after all children were already found.
      ConstraintLayout userInfoRoot = (ConstraintLayout) rootView;

      // rootView is cast again for the first argument, so rootView and userInfoRoot end up as one
      // object.
      return new UserInfoDialogBinding((ConstraintLayout) rootView, addFriendBtn, clEmptySelf,
          clUserAlbum, clUserProfile, clUserProfileInner, dimView, ivSelfEmpty, layoutSheetDialog,
          llGameDetail, llUserAction, rlFriends, rlGift, rlMatches, rlWinRate, sendGiftBtn,
          tvEmptyAlbumTips, tvFriends, tvGift, tvMatches, tvNickName, tvSelfEmptyTips, tvUserId,
          tvWinRate, unfriendsBtn, userAlbumBanner, userAlbumEmpty, userAvatar, userGender,
          userInfoRoot);
    }
    // Reached only through a break. getResourceName turns the saved integer ID into a readable
    // name of the form package:id/entry, which is appended to the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
