/*
 * Binds the chat user info layout, a FrameLayout root holding seventeen named children that show a
 * user's profile details such as avatar, nickname, album list and signature. inflate creates the
 * tree and hands its root to bind. bind looks up every id in a fixed order and constructs the
 * object only once all seventeen are found, leaving each field non-null. The fields are public and
 * final, so callers read the views directly and never repeat a lookup.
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

import com.soldavik.android.R;
import com.soldavik.android.im.chat.widget.view.AvatarView;
import com.soldavik.android.im.widget.LagoGenderAgeLabel;

public final class UserInfoSupplierBinding implements ViewBinding {
  /**
   * Typed as FrameLayout, unlike the ConstraintLayout roots of the other bindings here; bind casts
   * its argument to this type.
   */
  @NonNull
  public final FrameLayout rootView;

  /**
   * The binding only stores this list view. Setting an adapter or layout manager is left to
   * whoever uses the binding.
   */
  @NonNull
  public final RecyclerView albumRecycleview;

  @NonNull
  public final ConstraintLayout clUserProfile;

  @NonNull
  public final FrameLayout flPersonalSignatureDetails;

  @NonNull
  public final LinearLayout llLabel;

  @NonNull
  public final TextView personalSignatureDetails;

  @NonNull
  public final TextView titlePersonalSignature;

  @NonNull
  public final TextView titleUserLabel;

  /**
   * Typed as LagoGenderAgeLabel, so the view under tv_age must be that class or a subclass;
   * otherwise the assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final LagoGenderAgeLabel tvAge;

  @NonNull
  public final TextView tvLocation;

  @NonNull
  public final TextView tvNickName;

  @NonNull
  public final TextView tvPhoto;

  @NonNull
  public final AvatarView userAvatar;

  @NonNull
  public final ImageView userBadgeValues;

  @NonNull
  public final TextView userHeight;

  @NonNull
  public final TextView userJob;

  @NonNull
  public final FrameLayout userJobOuter;

  @NonNull
  public final TextView userWeight;

  /**
   * Takes the eighteen views in the same order that bind collects them. Many are TextView, so
   * swapping two arguments of that type still compiles; keep the order aligned with the field
   * list.
   */
  public UserInfoSupplierBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView albumRecycleview, @NonNull ConstraintLayout clUserProfile,
      @NonNull FrameLayout flPersonalSignatureDetails, @NonNull LinearLayout llLabel,
      @NonNull TextView personalSignatureDetails, @NonNull TextView titlePersonalSignature,
      @NonNull TextView titleUserLabel, @NonNull LagoGenderAgeLabel tvAge,
      @NonNull TextView tvLocation, @NonNull TextView tvNickName, @NonNull TextView tvPhoto,
      @NonNull AvatarView userAvatar, @NonNull ImageView userBadgeValues,
      @NonNull TextView userHeight, @NonNull TextView userJob,
      @NonNull FrameLayout userJobOuter, @NonNull TextView userWeight) {
    this.rootView = rootView;
    this.albumRecycleview = albumRecycleview;
    this.clUserProfile = clUserProfile;
    this.flPersonalSignatureDetails = flPersonalSignatureDetails;
    this.llLabel = llLabel;
    this.personalSignatureDetails = personalSignatureDetails;
    this.titlePersonalSignature = titlePersonalSignature;
    this.titleUserLabel = titleUserLabel;
    this.tvAge = tvAge;
    this.tvLocation = tvLocation;
    this.tvNickName = tvNickName;
    this.tvPhoto = tvPhoto;
    this.userAvatar = userAvatar;
    this.userBadgeValues = userBadgeValues;
    this.userHeight = userHeight;
    this.userJob = userJob;
    this.userJobOuter = userJobOuter;
    this.userWeight = userWeight;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserInfoSupplierBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent; the caller is responsible for adding getRoot to a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserInfoSupplierBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done separately after inflation, so the value handed to bind is always the
    // layout root. A null parent with attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.ludo_im_chat_user_info_supplier, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserInfoSupplierBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so the exception can name the missing view.
    int id;
    // Seventeen lookups share one exit: each null result breaks here with id set to the id just
    // tried. For example, if user_job, the fifteenth lookup, is missing, the first fourteen
    // succeed, id is left at user_job, and user_job_outer and user_weight are never searched.
    missingId: {
      id = R.id.album_recycleview;
      RecyclerView albumRecycleview = ViewBindings.findChildViewById(rootView, id);
      if (albumRecycleview == null) {
        break missingId;
      }

      id = R.id.cl_user_profile;
      ConstraintLayout clUserProfile = ViewBindings.findChildViewById(rootView, id);
      if (clUserProfile == null) {
        break missingId;
      }

      id = R.id.fl_personal_signature_details;
      FrameLayout flPersonalSignatureDetails = ViewBindings.findChildViewById(rootView, id);
      if (flPersonalSignatureDetails == null) {
        break missingId;
      }

      id = R.id.ll_label;
      LinearLayout llLabel = ViewBindings.findChildViewById(rootView, id);
      if (llLabel == null) {
        break missingId;
      }

      id = R.id.personal_signature_details;
      TextView personalSignatureDetails = ViewBindings.findChildViewById(rootView, id);
      if (personalSignatureDetails == null) {
        break missingId;
      }

      id = R.id.title_personal_signature;
      TextView titlePersonalSignature = ViewBindings.findChildViewById(rootView, id);
      if (titlePersonalSignature == null) {
        break missingId;
      }

      id = R.id.title_user_label;
      TextView titleUserLabel = ViewBindings.findChildViewById(rootView, id);
      if (titleUserLabel == null) {
        break missingId;
      }

      id = R.id.tv_age;
      LagoGenderAgeLabel tvAge = ViewBindings.findChildViewById(rootView, id);
      if (tvAge == null) {
        break missingId;
      }

      id = R.id.tv_location;
      TextView tvLocation = ViewBindings.findChildViewById(rootView, id);
      if (tvLocation == null) {
        break missingId;
      }

      id = R.id.tv_nick_name;
      TextView tvNickName = ViewBindings.findChildViewById(rootView, id);
      if (tvNickName == null) {
        break missingId;
      }

      id = R.id.tv_photo;
      TextView tvPhoto = ViewBindings.findChildViewById(rootView, id);
      if (tvPhoto == null) {
        break missingId;
      }

      id = R.id.user_avatar;
      // The user_avatar id also appears in the community notice item binding. Each bind searches
      // only below its own root, so the two do not interfere.
      AvatarView userAvatar = ViewBindings.findChildViewById(rootView, id);
      if (userAvatar == null) {
        break missingId;
      }

      id = R.id.user_badge_values;
      ImageView userBadgeValues = ViewBindings.findChildViewById(rootView, id);
      if (userBadgeValues == null) {
        break missingId;
      }

      id = R.id.user_height;
      TextView userHeight = ViewBindings.findChildViewById(rootView, id);
      if (userHeight == null) {
        break missingId;
      }

      id = R.id.user_job;
      TextView userJob = ViewBindings.findChildViewById(rootView, id);
      if (userJob == null) {
        break missingId;
      }

      id = R.id.user_job_outer;
      FrameLayout userJobOuter = ViewBindings.findChildViewById(rootView, id);
      if (userJobOuter == null) {
        break missingId;
      }

      id = R.id.user_weight;
      TextView userWeight = ViewBindings.findChildViewById(rootView, id);
      if (userWeight == null) {
        break missingId;
      }

      // The root is cast to FrameLayout only after every child is found, so a mismatched root type
      // surfaces as ClassCastException at this point.
      return new UserInfoSupplierBinding((FrameLayout) rootView, albumRecycleview, clUserProfile,
          flPersonalSignatureDetails, llLabel, personalSignatureDetails, titlePersonalSignature,
          titleUserLabel, tvAge, tvLocation, tvNickName, tvPhoto, userAvatar, userBadgeValues,
          userHeight, userJob, userJobOuter, userWeight);
    }
    // The resource name of the failing id goes into the NullPointerException message, so the error
    // names exactly one missing view even when several are absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
