/*
 * Holds typed references to the views of the R.layout.lago_activity_user_profile layout, so
 * callers reach each view through a field instead of searching for it again. Control enters
 * through inflate, which inflates the layout and hands its root to bind, or through bind directly
 * with a view that is already inflated. bind looks up every child by resource id in a fixed order
 * and constructs the binding only when all lookups succeed; otherwise it throws, naming the first
 * id it could not find. The view under R.id.voice_certificate_layout is wrapped in its own
 * QuaroFenPlayerBinding, so its children are reached through that object. Every field is final, so
 * a binding keeps the same views for its whole life.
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
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.imageview.ShapeableImageView;
import com.soldavik.android.R;
import com.soldavik.android.im.widget.LagoGenderAgeLabel;
import com.soldavik.android.main.widget.UserProfileLabelLayout;
import com.xl.basic.xlui.recyclerview.RefreshExRecyclerView;
import com.xl.basic.xlui.widget.AspectRatioImageView;

/**
 * Implements ViewBinding so generic code can obtain the root through getRoot. When built by bind,
 * every field is non-null, because bind returns only after each lookup has produced a view.
 */
public final class UserProfileBinding implements ViewBinding {
  /**
   * The root passed to bind, cast to CoordinatorLayout; it is also what getRoot returns.
   */
  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final View bgIntro;

  @NonNull
  public final ConstraintLayout bottomBarLayout;

  @NonNull
  public final ConstraintLayout clNickname;

  @NonNull
  public final LagoGenderAgeLabel genderAge;

  @NonNull
  public final View guideInfoTop;

  @NonNull
  public final ConstraintLayout headerContent;

  @NonNull
  public final ImageView iconAddFriends;

  @NonNull
  public final ImageView iconSayHi;

  /**
   * One of four thumbnail views bound from iv_album_thumb1 to iv_album_thumb4; bind requires all
   * four to be present, even if a caller shows fewer.
   */
  @NonNull
  public final ShapeableImageView ivAlbumThumb1;

  @NonNull
  public final ShapeableImageView ivAlbumThumb2;

  @NonNull
  public final ShapeableImageView ivAlbumThumb3;

  @NonNull
  public final ShapeableImageView ivAlbumThumb4;

  @NonNull
  public final ShapeableImageView ivAvatarView;

  @NonNull
  public final AppCompatImageView ivCopy;

  @NonNull
  public final AppCompatImageView ivEdit;

  @NonNull
  public final AppCompatImageView ivMenuMore;

  @NonNull
  public final ImageView ivOnline;

  @NonNull
  public final RelativeLayout layoutAddFriend;

  @NonNull
  public final UserProfileLabelLayout layoutBasic;

  @NonNull
  public final UserProfileLabelLayout layoutInterest;

  @NonNull
  public final RelativeLayout layoutSayHi;

  @NonNull
  public final ConstraintLayout layoutUserInfo;

  @NonNull
  public final LinearLayoutCompat llOnline;

  @NonNull
  public final AppCompatTextView momentTitle;

  @NonNull
  public final AppCompatImageView navBack;

  @NonNull
  public final ConstraintLayout navBar;

  @NonNull
  public final RefreshExRecyclerView recyclerView;

  @NonNull
  public final RelativeLayout rlFriends;

  @NonNull
  public final RelativeLayout rlGift;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final TextView tvAddFriends;

  @NonNull
  public final TextView tvBasic;

  @NonNull
  public final TextView tvCity;

  @NonNull
  public final TextView tvFriends;

  @NonNull
  public final TextView tvFrozen;

  @NonNull
  public final TextView tvGift;

  @NonNull
  public final TextView tvInterest;

  @NonNull
  public final TextView tvIntro;

  @NonNull
  public final TextView tvOnline;

  @NonNull
  public final TextView tvSayHi;

  @NonNull
  public final AppCompatTextView tvUserId;

  @NonNull
  public final AppCompatTextView tvUsername;

  @NonNull
  public final TextView tvVoiceShow;

  @NonNull
  public final AspectRatioImageView userAlbumEmpty;

  @NonNull
  public final ImageView userBadgeValues;

  /**
   * Holds the wrapper object built by QuaroFenPlayerBinding.bind from the included view, not the
   * included view itself.
   */
  @NonNull
  public final QuaroFenPlayerBinding voiceCertificateLayout;

  /**
   * Bound from R.id.vp_user_album, the last id that bind checks.
   */
  @NonNull
  public final ViewPager2 vpUserAlbum;

  public UserProfileBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appBarLayout,
      @NonNull View bgIntro, @NonNull ConstraintLayout bottomBarLayout,
      @NonNull ConstraintLayout clNickname, @NonNull LagoGenderAgeLabel genderAge,
      @NonNull View guideInfoTop, @NonNull ConstraintLayout headerContent,
      @NonNull ImageView iconAddFriends, @NonNull ImageView iconSayHi,
      @NonNull ShapeableImageView ivAlbumThumb1, @NonNull ShapeableImageView ivAlbumThumb2,
      @NonNull ShapeableImageView ivAlbumThumb3, @NonNull ShapeableImageView ivAlbumThumb4,
      @NonNull ShapeableImageView ivAvatarView, @NonNull AppCompatImageView ivCopy,
      @NonNull AppCompatImageView ivEdit, @NonNull AppCompatImageView ivMenuMore,
      @NonNull ImageView ivOnline, @NonNull RelativeLayout layoutAddFriend,
      @NonNull UserProfileLabelLayout layoutBasic, @NonNull UserProfileLabelLayout layoutInterest,
      @NonNull RelativeLayout layoutSayHi, @NonNull ConstraintLayout layoutUserInfo,
      @NonNull LinearLayoutCompat llOnline, @NonNull AppCompatTextView momentTitle,
      @NonNull AppCompatImageView navBack, @NonNull ConstraintLayout navBar,
      @NonNull RefreshExRecyclerView recyclerView, @NonNull RelativeLayout rlFriends,
      @NonNull RelativeLayout rlGift, @NonNull SwipeRefreshLayout swipeRefresh,
      @NonNull TextView tvAddFriends, @NonNull TextView tvBasic, @NonNull TextView tvCity,
      @NonNull TextView tvFriends, @NonNull TextView tvFrozen, @NonNull TextView tvGift,
      @NonNull TextView tvInterest, @NonNull TextView tvIntro, @NonNull TextView tvOnline,
      @NonNull TextView tvSayHi, @NonNull AppCompatTextView tvUserId,
      @NonNull AppCompatTextView tvUsername, @NonNull TextView tvVoiceShow,
      @NonNull AspectRatioImageView userAlbumEmpty, @NonNull ImageView userBadgeValues,
      @NonNull QuaroFenPlayerBinding voiceCertificateLayout, @NonNull ViewPager2 vpUserAlbum) {
    // Assignments follow the parameter order, and the call in bind passes arguments in that same
    // order. Adding a view means changing the field, the parameter, this assignment and that call
    // together.
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.bgIntro = bgIntro;
    this.bottomBarLayout = bottomBarLayout;
    this.clNickname = clNickname;
    this.genderAge = genderAge;
    this.guideInfoTop = guideInfoTop;
    this.headerContent = headerContent;
    this.iconAddFriends = iconAddFriends;
    this.iconSayHi = iconSayHi;
    this.ivAlbumThumb1 = ivAlbumThumb1;
    this.ivAlbumThumb2 = ivAlbumThumb2;
    this.ivAlbumThumb3 = ivAlbumThumb3;
    this.ivAlbumThumb4 = ivAlbumThumb4;
    this.ivAvatarView = ivAvatarView;
    this.ivCopy = ivCopy;
    this.ivEdit = ivEdit;
    this.ivMenuMore = ivMenuMore;
    this.ivOnline = ivOnline;
    this.layoutAddFriend = layoutAddFriend;
    this.layoutBasic = layoutBasic;
    this.layoutInterest = layoutInterest;
    this.layoutSayHi = layoutSayHi;
    this.layoutUserInfo = layoutUserInfo;
    this.llOnline = llOnline;
    this.momentTitle = momentTitle;
    this.navBack = navBack;
    this.navBar = navBar;
    this.recyclerView = recyclerView;
    this.rlFriends = rlFriends;
    this.rlGift = rlGift;
    this.swipeRefresh = swipeRefresh;
    this.tvAddFriends = tvAddFriends;
    this.tvBasic = tvBasic;
    this.tvCity = tvCity;
    this.tvFriends = tvFriends;
    this.tvFrozen = tvFrozen;
    this.tvGift = tvGift;
    this.tvInterest = tvInterest;
    this.tvIntro = tvIntro;
    this.tvOnline = tvOnline;
    this.tvSayHi = tvSayHi;
    this.tvUserId = tvUserId;
    this.tvUsername = tvUsername;
    this.tvVoiceShow = tvVoiceShow;
    this.userAlbumEmpty = userAlbumEmpty;
    this.userBadgeValues = userBadgeValues;
    // Receives the nested binding created in bind, so code reaches the included layout's children
    // through this object.
    this.voiceCertificateLayout = voiceCertificateLayout;
    this.vpUserAlbum = vpUserAlbum;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    // Returns the same object that bind received and cast, never a newly found view.
    return rootView;
  }

  @NonNull
  public static UserProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the layout's root is inflated without layout params from a container
    // and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, even when attaching is wanted. With true, LayoutInflater
    // returns the parent rather than the inflated root, and bind needs the root. The parent still
    // supplies the LayoutParams for the root.
    View root = inflater.inflate(R.layout.lago_activity_user_profile, parent, false);
    // When attaching is requested, the root is appended after the parent's existing children,
    // using the params produced by inflate.
    if (attachToParent) {
      parent.addView(root);
    }
    // addView has already run by this point, so if bind throws for a missing view, the root
    // remains attached to the parent.
    return bind(root);
  }

  /**
   * rootView is expected to be the layout's CoordinatorLayout. The cast happens only after every
   * lookup succeeds, so a root of another type gets through all the lookups and then fails with a
   * ClassCastException.
   */
  @NonNull
  public static UserProfileBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    // A labeled block gives all lookups one shared failure path: any break skips the return and
    // falls through to the message built after the block.
    missingId: {
      // id is set before each search so that, on a break, it still holds the id that failed. For
      // example, if app_bar_layout is found but bg_intro is not, the block exits with id equal to
      // R.id.bg_intro.
      id = R.id.app_bar_layout;
      // findChildViewById returns null when no descendant has the id, and the check below turns
      // that into a break. The result is cast to the declared type on assignment, so a view of an
      // unexpected class fails with a ClassCastException rather than reaching the null path.
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.bg_intro;
      View bgIntro = ViewBindings.findChildViewById(rootView, id);
      if (bgIntro == null) {
        break missingId;
      }

      id = R.id.bottom_bar_layout;
      ConstraintLayout bottomBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomBarLayout == null) {
        break missingId;
      }

      id = R.id.cl_nickname;
      ConstraintLayout clNickname = ViewBindings.findChildViewById(rootView, id);
      if (clNickname == null) {
        break missingId;
      }

      // LagoGenderAgeLabel is a custom view class; like every other lookup, its absence ends
      // binding with an exception.
      id = R.id.gender_age;
      LagoGenderAgeLabel genderAge = ViewBindings.findChildViewById(rootView, id);
      if (genderAge == null) {
        break missingId;
      }

      id = R.id.guide_info_top;
      View guideInfoTop = ViewBindings.findChildViewById(rootView, id);
      if (guideInfoTop == null) {
        break missingId;
      }

      id = R.id.header_content;
      ConstraintLayout headerContent = ViewBindings.findChildViewById(rootView, id);
      if (headerContent == null) {
        break missingId;
      }

      id = R.id.icon_add_friends;
      ImageView iconAddFriends = ViewBindings.findChildViewById(rootView, id);
      if (iconAddFriends == null) {
        break missingId;
      }

      id = R.id.icon_say_hi;
      ImageView iconSayHi = ViewBindings.findChildViewById(rootView, id);
      if (iconSayHi == null) {
        break missingId;
      }

      // Lookups run in alphabetical order of id name. Only the first absent id is reported: if
      // both tv_city and tv_gift were missing, the message would name tv_city, and tv_gift would
      // never be checked.
      id = R.id.iv_album_thumb1;
      ShapeableImageView ivAlbumThumb1 = ViewBindings.findChildViewById(rootView, id);
      if (ivAlbumThumb1 == null) {
        break missingId;
      }

      id = R.id.iv_album_thumb2;
      ShapeableImageView ivAlbumThumb2 = ViewBindings.findChildViewById(rootView, id);
      if (ivAlbumThumb2 == null) {
        break missingId;
      }

      id = R.id.iv_album_thumb3;
      ShapeableImageView ivAlbumThumb3 = ViewBindings.findChildViewById(rootView, id);
      if (ivAlbumThumb3 == null) {
        break missingId;
      }

      id = R.id.iv_album_thumb4;
      ShapeableImageView ivAlbumThumb4 = ViewBindings.findChildViewById(rootView, id);
      if (ivAlbumThumb4 == null) {
        break missingId;
      }

      id = R.id.iv_avatar_view;
      ShapeableImageView ivAvatarView = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatarView == null) {
        break missingId;
      }

      id = R.id.iv_copy;
      AppCompatImageView ivCopy = ViewBindings.findChildViewById(rootView, id);
      if (ivCopy == null) {
        break missingId;
      }

      id = R.id.iv_edit;
      AppCompatImageView ivEdit = ViewBindings.findChildViewById(rootView, id);
      if (ivEdit == null) {
        break missingId;
      }

      id = R.id.iv_menu_more;
      AppCompatImageView ivMenuMore = ViewBindings.findChildViewById(rootView, id);
      if (ivMenuMore == null) {
        break missingId;
      }

      id = R.id.iv_online;
      ImageView ivOnline = ViewBindings.findChildViewById(rootView, id);
      if (ivOnline == null) {
        break missingId;
      }

      id = R.id.layout_add_friend;
      RelativeLayout layoutAddFriend = ViewBindings.findChildViewById(rootView, id);
      if (layoutAddFriend == null) {
        break missingId;
      }

      // layout_basic and layout_interest both resolve to UserProfileLabelLayout and are looked up
      // one after the other.
      id = R.id.layout_basic;
      UserProfileLabelLayout layoutBasic = ViewBindings.findChildViewById(rootView, id);
      if (layoutBasic == null) {
        break missingId;
      }

      id = R.id.layout_interest;
      UserProfileLabelLayout layoutInterest = ViewBindings.findChildViewById(rootView, id);
      if (layoutInterest == null) {
        break missingId;
      }

      id = R.id.layout_say_hi;
      RelativeLayout layoutSayHi = ViewBindings.findChildViewById(rootView, id);
      if (layoutSayHi == null) {
        break missingId;
      }

      id = R.id.layout_user_info;
      ConstraintLayout layoutUserInfo = ViewBindings.findChildViewById(rootView, id);
      if (layoutUserInfo == null) {
        break missingId;
      }

      id = R.id.ll_online;
      LinearLayoutCompat llOnline = ViewBindings.findChildViewById(rootView, id);
      if (llOnline == null) {
        break missingId;
      }

      id = R.id.moment_title;
      AppCompatTextView momentTitle = ViewBindings.findChildViewById(rootView, id);
      if (momentTitle == null) {
        break missingId;
      }

      id = R.id.nav_back;
      AppCompatImageView navBack = ViewBindings.findChildViewById(rootView, id);
      if (navBack == null) {
        break missingId;
      }

      id = R.id.nav_bar;
      ConstraintLayout navBar = ViewBindings.findChildViewById(rootView, id);
      if (navBar == null) {
        break missingId;
      }

      // A RefreshExRecyclerView must exist under this id; a plain view found here would fail the
      // cast instead of the null check.
      id = R.id.recycler_view;
      RefreshExRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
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

      // swipe_refresh is resolved independently of recycler_view; binding records no parent–child
      // link between them.
      id = R.id.swipe_refresh;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      id = R.id.tv_add_friends;
      TextView tvAddFriends = ViewBindings.findChildViewById(rootView, id);
      if (tvAddFriends == null) {
        break missingId;
      }

      id = R.id.tv_basic;
      TextView tvBasic = ViewBindings.findChildViewById(rootView, id);
      if (tvBasic == null) {
        break missingId;
      }

      id = R.id.tv_city;
      TextView tvCity = ViewBindings.findChildViewById(rootView, id);
      if (tvCity == null) {
        break missingId;
      }

      id = R.id.tv_friends;
      TextView tvFriends = ViewBindings.findChildViewById(rootView, id);
      if (tvFriends == null) {
        break missingId;
      }

      id = R.id.tv_frozen;
      TextView tvFrozen = ViewBindings.findChildViewById(rootView, id);
      if (tvFrozen == null) {
        break missingId;
      }

      id = R.id.tv_gift;
      TextView tvGift = ViewBindings.findChildViewById(rootView, id);
      if (tvGift == null) {
        break missingId;
      }

      id = R.id.tv_interest;
      TextView tvInterest = ViewBindings.findChildViewById(rootView, id);
      if (tvInterest == null) {
        break missingId;
      }

      id = R.id.tv_intro;
      TextView tvIntro = ViewBindings.findChildViewById(rootView, id);
      if (tvIntro == null) {
        break missingId;
      }

      id = R.id.tv_online;
      TextView tvOnline = ViewBindings.findChildViewById(rootView, id);
      if (tvOnline == null) {
        break missingId;
      }

      id = R.id.tv_say_hi;
      TextView tvSayHi = ViewBindings.findChildViewById(rootView, id);
      if (tvSayHi == null) {
        break missingId;
      }

      id = R.id.tv_user_id;
      AppCompatTextView tvUserId = ViewBindings.findChildViewById(rootView, id);
      if (tvUserId == null) {
        break missingId;
      }

      id = R.id.tv_username;
      AppCompatTextView tvUsername = ViewBindings.findChildViewById(rootView, id);
      if (tvUsername == null) {
        break missingId;
      }

      id = R.id.tv_voice_show;
      TextView tvVoiceShow = ViewBindings.findChildViewById(rootView, id);
      if (tvVoiceShow == null) {
        break missingId;
      }

      id = R.id.user_album_empty;
      AspectRatioImageView userAlbumEmpty = ViewBindings.findChildViewById(rootView, id);
      if (userAlbumEmpty == null) {
        break missingId;
      }

      id = R.id.user_badge_values;
      ImageView userBadgeValues = ViewBindings.findChildViewById(rootView, id);
      if (userBadgeValues == null) {
        break missingId;
      }

      // The included layout is fetched as a plain View because only its root is needed here; its
      // children are resolved by the nested binding.
      id = R.id.voice_certificate_layout;
      View voiceCertificateLayout = ViewBindings.findChildViewById(rootView, id);
      if (voiceCertificateLayout == null) {
        break missingId;
      }
      // The nested bind runs before vp_user_album is looked up. Any exception it throws therefore
      // leaves this method ahead of that last check and skips the missing-id message below.
      QuaroFenPlayerBinding binding_voiceCertificateLayout = QuaroFenPlayerBinding.bind(voiceCertificateLayout);

      // Last lookup; once it succeeds, every required view is known to be present.
      id = R.id.vp_user_album;
      ViewPager2 vpUserAlbum = ViewBindings.findChildViewById(rootView, id);
      if (vpUserAlbum == null) {
        break missingId;
      }

      // The argument order must match the constructor parameters exactly. Since many parameters
      // share a type, such as TextView or RelativeLayout, a swapped pair would still compile but
      // would bind the wrong views to fields.
      return new UserProfileBinding((CoordinatorLayout) rootView, appBarLayout, bgIntro,
          bottomBarLayout, clNickname, genderAge, guideInfoTop, headerContent, iconAddFriends,
          iconSayHi, ivAlbumThumb1, ivAlbumThumb2, ivAlbumThumb3, ivAlbumThumb4, ivAvatarView,
          ivCopy, ivEdit, ivMenuMore, ivOnline, layoutAddFriend, layoutBasic, layoutInterest,
          layoutSayHi, layoutUserInfo, llOnline, momentTitle, navBack, navBar, recyclerView,
          rlFriends, rlGift, swipeRefresh, tvAddFriends, tvBasic, tvCity, tvFriends, tvFrozen,
          tvGift, tvInterest, tvIntro, tvOnline, tvSayHi, tvUserId, tvUsername, tvVoiceShow,
          userAlbumEmpty, userBadgeValues, binding_voiceCertificateLayout, vpUserAlbum);
    }
    // Reached only through a break. getResourceName turns the numeric id into its resource name,
    // so the message names the view rather than an opaque integer.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception names only the first missing id. Because the lookup stopped there, any later
    // ids in the order were never checked.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
