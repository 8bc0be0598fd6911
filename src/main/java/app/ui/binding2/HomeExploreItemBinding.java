/*
 * Turns one inflated layout into a binding whose final fields give typed access to seventeen
 * required child views. The two-argument inflate inflates the layout, optionally adds it to
 * parent, and passes the root to bind. bind looks up each child in a fixed order and calls the
 * constructor only once every lookup has returned non-null. The first failed lookup leaves the
 * labeled block and becomes a NullPointerException that names that view's resource, so callers get
 * either a fully populated binding or an exception.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.soldavik.android.R;
import com.soldavik.android.im.chat.widget.view.AvatarView;
import com.soldavik.android.im.widget.LagoGenderAgeLabel;
import com.soldavik.android.im.widget.LagoSayHiLabel;
import com.soldavik.android.main.widget.UserLabelLayout;

public final class HomeExploreItemBinding implements ViewBinding {
  /**
   * The layout's top view, returned by getRoot; each other field is a view found under it.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView albumsRecyclerview;

  @NonNull
  public final ConstraintLayout clExploreContent;

  @NonNull
  public final LottieAnimationView ivVoicePlay;

  @NonNull
  public final FrameLayout llVoice;

  @NonNull
  public final TextView location;

  @NonNull
  public final TextView locationDistance;

  @NonNull
  public final ImageView locationDivider1;

  @NonNull
  public final LinearLayout locationLabels;

  @NonNull
  public final ConstraintLayout nickLine;

  @NonNull
  public final LagoSayHiLabel sayHiLayout;

  @NonNull
  public final LagoGenderAgeLabel tvAge;

  @NonNull
  public final TextView tvNickname;

  @NonNull
  public final TextView tvVoiceDuration;

  @NonNull
  public final AvatarView userAvatar;

  @NonNull
  public final ImageView userBadgeValues;

  @NonNull
  public final TextView userIntro;

  @NonNull
  public final UserLabelLayout userLabels;

  /**
   * Assigns each argument to its field without checks; only bind guarantees that every field is
   * non-null and from the same layout.
   */
  public HomeExploreItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView albumsRecyclerview, @NonNull ConstraintLayout clExploreContent,
      @NonNull LottieAnimationView ivVoicePlay, @NonNull FrameLayout llVoice,
      @NonNull TextView location, @NonNull TextView locationDistance,
      @NonNull ImageView locationDivider1, @NonNull LinearLayout locationLabels,
      @NonNull ConstraintLayout nickLine, @NonNull LagoSayHiLabel sayHiLayout,
      @NonNull LagoGenderAgeLabel tvAge, @NonNull TextView tvNickname,
      @NonNull TextView tvVoiceDuration, @NonNull AvatarView userAvatar,
      @NonNull ImageView userBadgeValues, @NonNull TextView userIntro,
      @NonNull UserLabelLayout userLabels) {
    this.rootView = rootView;
    this.albumsRecyclerview = albumsRecyclerview;
    this.clExploreContent = clExploreContent;
    this.ivVoicePlay = ivVoicePlay;
    this.llVoice = llVoice;
    this.location = location;
    this.locationDistance = locationDistance;
    this.locationDivider1 = locationDivider1;
    this.locationLabels = locationLabels;
    this.nickLine = nickLine;
    this.sayHiLayout = sayHiLayout;
    this.tvAge = tvAge;
    this.tvNickname = tvNickname;
    this.tvVoiceDuration = tvVoiceDuration;
    this.userAvatar = userAvatar;
    this.userBadgeValues = userBadgeValues;
    this.userIntro = userIntro;
    this.userLabels = userLabels;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the ConstraintLayout that bind cast from its argument.
    return rootView;
  }

  @NonNull
  public static HomeExploreItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeExploreItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater create layout params suited to
    // parent while leaving the view detached until the next step.
    View root = inflater.inflate(R.layout.lago_home_explore_item, parent, false);
    if (attachToParent) {
      // Precondition: parent must be non-null whenever attachToParent is true; otherwise this line
      // throws NullPointerException.
      parent.addView(root);
    }
    // Runs after the optional addView, so if a required child is missing, the exception is thrown
    // with the view already inside parent.
    return bind(root);
  }

  @NonNull
  public static HomeExploreItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.albums_recyclerview;
      // The lookup order here fixes which id is reported when several views are missing;
      // albums_recyclerview is checked first.
      RecyclerView albumsRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (albumsRecyclerview == null) {
        break missingId;
      }

      id = R.id.cl_explore_content;
      ConstraintLayout clExploreContent = ViewBindings.findChildViewById(rootView, id);
      if (clExploreContent == null) {
        break missingId;
      }

      id = R.id.iv_voice_play;
      // The result is assigned to a LottieAnimationView variable, so a view of another type under
      // this id throws ClassCastException rather than the missing-view message.
      LottieAnimationView ivVoicePlay = ViewBindings.findChildViewById(rootView, id);
      if (ivVoicePlay == null) {
        break missingId;
      }

      id = R.id.ll_voice;
      FrameLayout llVoice = ViewBindings.findChildViewById(rootView, id);
      if (llVoice == null) {
        break missingId;
      }

      id = R.id.location;
      // For example, if both location and user_intro are absent, the exception names location,
      // because its lookup runs first and the block is left before user_intro is reached.
      TextView location = ViewBindings.findChildViewById(rootView, id);
      if (location == null) {
        break missingId;
      }

      id = R.id.location_distance;
      TextView locationDistance = ViewBindings.findChildViewById(rootView, id);
      if (locationDistance == null) {
        break missingId;
      }

      id = R.id.location_divider_1;
      ImageView locationDivider1 = ViewBindings.findChildViewById(rootView, id);
      if (locationDivider1 == null) {
        break missingId;
      }

      id = R.id.location_labels;
      LinearLayout locationLabels = ViewBindings.findChildViewById(rootView, id);
      if (locationLabels == null) {
        break missingId;
      }

      id = R.id.nick_line;
      ConstraintLayout nickLine = ViewBindings.findChildViewById(rootView, id);
      if (nickLine == null) {
        break missingId;
      }

      id = R.id.say_hi_layout;
      LagoSayHiLabel sayHiLayout = ViewBindings.findChildViewById(rootView, id);
      if (sayHiLayout == null) {
        break missingId;
      }

      id = R.id.tv_age;
      LagoGenderAgeLabel tvAge = ViewBindings.findChildViewById(rootView, id);
      if (tvAge == null) {
        break missingId;
      }

      id = R.id.tv_nickname;
      TextView tvNickname = ViewBindings.findChildViewById(rootView, id);
      if (tvNickname == null) {
        break missingId;
      }

      id = R.id.tv_voice_duration;
      TextView tvVoiceDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvVoiceDuration == null) {
        break missingId;
      }

      id = R.id.user_avatar;
      AvatarView userAvatar = ViewBindings.findChildViewById(rootView, id);
      if (userAvatar == null) {
        break missingId;
      }

      id = R.id.user_badge_values;
      ImageView userBadgeValues = ViewBindings.findChildViewById(rootView, id);
      if (userBadgeValues == null) {
        break missingId;
      }

      id = R.id.user_intro;
      TextView userIntro = ViewBindings.findChildViewById(rootView, id);
      if (userIntro == null) {
        break missingId;
      }

      id = R.id.user_labels;
      // Last lookup. Once it passes, every local is non-null and the constructor can run.
      UserLabelLayout userLabels = ViewBindings.findChildViewById(rootView, id);
      if (userLabels == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout; a different root type throws
      // ClassCastException here instead of returning a binding.
      return new HomeExploreItemBinding((ConstraintLayout) rootView, albumsRecyclerview,
          clExploreContent, ivVoicePlay, llVoice, location, locationDistance, locationDivider1,
          locationLabels, nickLine, sayHiLayout, tvAge, tvNickname, tvVoiceDuration, userAvatar,
          userBadgeValues, userIntro, userLabels);
    }
    // Reached only by a break; id still holds the id of the lookup that returned null, and
    // getResourceName converts it into the name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
