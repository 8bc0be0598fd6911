/*
 * Gives typed access to the views of the pickup remind bar layout. Its LinearLayout root holds
 * avatar, age and intimacy label views, nick and message text views, and a call button and a hi
 * button, each made of an icon and two text views. The inflate overloads create the layout,
 * optionally add it to a parent, and pass the root to bind; bind may also wrap a view inflated
 * elsewhere. bind resolves twenty children by id in a fixed order and throws naming the first one
 * missing. It calls the constructor only after all twenty are found, so a binding built by bind
 * never holds a null field.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.soldavik.android.R;
import com.soldavik.android.im.chat.widget.view.AvatarView;
import com.soldavik.android.im.widget.IntimacyLevelLabel;
import com.soldavik.android.im.widget.LagoGenderAgeLabel;

public final class ApproachRemindBarBinding implements ViewBinding {
  /**
   * Root returned by getRoot. bind casts the given view to LinearLayout, so binding a root of any
   * other type throws ClassCastException.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout buttonCall;

  @NonNull
  public final ImageView buttonCallIcon;

  @NonNull
  public final TextView buttonCallText;

  @NonNull
  public final TextView buttonCallTextDetail;

  @NonNull
  public final ConstraintLayout buttonHi;

  @NonNull
  public final ImageView buttonHiIcon;

  @NonNull
  public final TextView buttonHiText;

  @NonNull
  public final TextView buttonHiTextDetail;

  @NonNull
  public final FrameLayout flContent;

  @NonNull
  public final LinearLayout flNick;

  /**
   * Declared as a plain View, so callers get only View methods on it, and bind accepts any view
   * type that carries this id.
   */
  @NonNull
  public final View guideline1;

  @NonNull
  public final IntimacyLevelLabel intimacy;

  @NonNull
  public final AvatarView ivAvatar;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final LinearLayout linearLayout2;

  @NonNull
  public final FrameLayout remindBarLayout;

  @NonNull
  public final ConstraintLayout remindBarLayoutContent;

  @NonNull
  public final LagoGenderAgeLabel tvAge;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final TextView tvUserNick;

  /**
   * Only assigns the twenty-one references, with no lookup or null check. Callers other than bind
   * must pass views from one inflated layout themselves.
   */
  public ApproachRemindBarBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout buttonCall, @NonNull ImageView buttonCallIcon,
      @NonNull TextView buttonCallText, @NonNull TextView buttonCallTextDetail,
      @NonNull ConstraintLayout buttonHi, @NonNull ImageView buttonHiIcon,
      @NonNull TextView buttonHiText, @NonNull TextView buttonHiTextDetail,
      @NonNull FrameLayout flContent, @NonNull LinearLayout flNick, @NonNull View guideline1,
      @NonNull IntimacyLevelLabel intimacy, @NonNull AvatarView ivAvatar,
      @NonNull LinearLayout linearLayout, @NonNull LinearLayout linearLayout2,
      @NonNull FrameLayout remindBarLayout, @NonNull ConstraintLayout remindBarLayoutContent,
      @NonNull LagoGenderAgeLabel tvAge, @NonNull TextView tvMessage,
      @NonNull TextView tvUserNick) {
    this.rootView = rootView;
    this.buttonCall = buttonCall;
    this.buttonCallIcon = buttonCallIcon;
    this.buttonCallText = buttonCallText;
    this.buttonCallTextDetail = buttonCallTextDetail;
    this.buttonHi = buttonHi;
    this.buttonHiIcon = buttonHiIcon;
    this.buttonHiText = buttonHiText;
    this.buttonHiTextDetail = buttonHiTextDetail;
    this.flContent = flContent;
    this.flNick = flNick;
    this.guideline1 = guideline1;
    this.intimacy = intimacy;
    this.ivAvatar = ivAvatar;
    this.linearLayout = linearLayout;
    this.linearLayout2 = linearLayout2;
    this.remindBarLayout = remindBarLayout;
    this.remindBarLayoutContent = remindBarLayoutContent;
    this.tvAge = tvAge;
    this.tvMessage = tvMessage;
    this.tvUserNick = tvUserNick;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ApproachRemindBarBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so no container layout params are generated and the root stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ApproachRemindBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lets the inflater build layout params for the root. Attaching is left to the
    // addView below.
    View root = inflater.inflate(R.layout.lago_approach_female_intimate_pickup_remind_bar, parent, false);
    // When attachToParent is true, a null parent fails at addView, so callers must pass a parent
    // whenever they ask for attachment.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ApproachRemindBarBinding bind(@NonNull View rootView) {
    // On the first missing child, break out with its id and report it below.
    int id;
    // id is updated before every search, so the break carries the id of the view that failed. For
    // example, if remind_bar_layout and tv_age are both absent, id holds remind_bar_layout's id at
    // the break, and tv_age is never looked up.
    missingId: {
      id = R.id.button_call;
      ConstraintLayout buttonCall = ViewBindings.findChildViewById(rootView, id);
      if (buttonCall == null) {
        break missingId;
      }

      id = R.id.button_call_icon;
      ImageView buttonCallIcon = ViewBindings.findChildViewById(rootView, id);
      if (buttonCallIcon == null) {
        break missingId;
      }

      id = R.id.button_call_text;
      TextView buttonCallText = ViewBindings.findChildViewById(rootView, id);
      if (buttonCallText == null) {
        break missingId;
      }

      id = R.id.button_call_text_detail;
      TextView buttonCallTextDetail = ViewBindings.findChildViewById(rootView, id);
      if (buttonCallTextDetail == null) {
        break missingId;
      }

      id = R.id.button_hi;
      ConstraintLayout buttonHi = ViewBindings.findChildViewById(rootView, id);
      if (buttonHi == null) {
        break missingId;
      }

      id = R.id.button_hi_icon;
      ImageView buttonHiIcon = ViewBindings.findChildViewById(rootView, id);
      if (buttonHiIcon == null) {
        break missingId;
      }

      id = R.id.button_hi_text;
      TextView buttonHiText = ViewBindings.findChildViewById(rootView, id);
      if (buttonHiText == null) {
        break missingId;
      }

      id = R.id.button_hi_text_detail;
      TextView buttonHiTextDetail = ViewBindings.findChildViewById(rootView, id);
      if (buttonHiTextDetail == null) {
        break missingId;
      }

      id = R.id.fl_content;
      FrameLayout flContent = ViewBindings.findChildViewById(rootView, id);
      if (flContent == null) {
        break missingId;
      }

      id = R.id.fl_nick;
      LinearLayout flNick = ViewBindings.findChildViewById(rootView, id);
      if (flNick == null) {
        break missingId;
      }

      id = R.id.guideline1;
      View guideline1 = ViewBindings.findChildViewById(rootView, id);
      if (guideline1 == null) {
        break missingId;
      }

      id = R.id.intimacy;
      IntimacyLevelLabel intimacy = ViewBindings.findChildViewById(rootView, id);
      if (intimacy == null) {
        break missingId;
      }

      id = R.id.iv_avatar;
      AvatarView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.linearLayout2;
      LinearLayout linearLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout2 == null) {
        break missingId;
      }

      id = R.id.remind_bar_layout;
      FrameLayout remindBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (remindBarLayout == null) {
        break missingId;
      }

      id = R.id.remind_bar_layout_content;
      ConstraintLayout remindBarLayoutContent = ViewBindings.findChildViewById(rootView, id);
      if (remindBarLayoutContent == null) {
        break missingId;
      }

      id = R.id.tv_age;
      LagoGenderAgeLabel tvAge = ViewBindings.findChildViewById(rootView, id);
      if (tvAge == null) {
        break missingId;
      }

      id = R.id.tv_message;
      TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.tv_user_nick;
      TextView tvUserNick = ViewBindings.findChildViewById(rootView, id);
      if (tvUserNick == null) {
        break missingId;
      }

      // The arguments must follow the constructor's parameter order. A type mismatch fails to
      // compile, but two swapped views of the same type, such as linearLayout and linearLayout2 or
      // buttonCallText and buttonCallTextDetail, would compile and bind silently to the wrong
      // fields.
      return new ApproachRemindBarBinding((LinearLayout) rootView, buttonCall, buttonCallIcon,
          buttonCallText, buttonCallTextDetail, buttonHi, buttonHiIcon, buttonHiText,
          buttonHiTextDetail, flContent, flNick, guideline1, intimacy, ivAvatar, linearLayout,
          linearLayout2, remindBarLayout, remindBarLayoutContent, tvAge, tvMessage, tvUserNick);
    }
    // Converts the failing numeric id to its resource name, so the exception message says which
    // view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
