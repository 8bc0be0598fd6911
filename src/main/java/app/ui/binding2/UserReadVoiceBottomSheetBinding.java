/*
 * Binds a bottom sheet layout with a FrameLayout root to an object that exposes fourteen children.
 * They are two LinearLayoutCompat groups, a FrameLayout, a Banner, four TextViews plus a title
 * TextView, four ImageViews and a LottieAnimationView. Both inflate overloads inflate the layout
 * detached and pass its root to bind. bind resolves each child by id in a fixed order and throws
 * on the first one absent.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.soldavik.android.R;
import com.soldavik.android.main.widget.banner.Banner;

public final class UserReadVoiceBottomSheetBinding implements ViewBinding {
  /**
   * Cast from the view given to bind. getRoot returns this field.
   */
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final LinearLayoutCompat btReRecord;

  @NonNull
  public final LinearLayoutCompat btRecordDone;

  @NonNull
  public final FrameLayout btnRecord;

  /**
   * Typed as the app's own Banner view. The view with this id must be that class, or the
   * assignment in bind fails.
   */
  @NonNull
  public final Banner contentBanner;

  @NonNull
  public final TextView dlgTitle;

  @NonNull
  public final ImageView iconRecord;

  @NonNull
  public final ImageView ivChange;

  @NonNull
  public final ImageView ivReRecord;

  /**
   * Typed as LottieAnimationView rather than ImageView. If a view of another type carries this id,
   * bind throws ClassCastException at the assignment.
   */
  @NonNull
  public final LottieAnimationView ivRecord;

  @NonNull
  public final ImageView ivRecordDone;

  @NonNull
  public final TextView tvReRecord;

  @NonNull
  public final TextView tvRecordDone;

  @NonNull
  public final TextView tvRecordTime;

  @NonNull
  public final TextView tvStatus;

  public UserReadVoiceBottomSheetBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayoutCompat btReRecord, @NonNull LinearLayoutCompat btRecordDone,
      @NonNull FrameLayout btnRecord, @NonNull Banner contentBanner, @NonNull TextView dlgTitle,
      @NonNull ImageView iconRecord, @NonNull ImageView ivChange, @NonNull ImageView ivReRecord,
      @NonNull LottieAnimationView ivRecord, @NonNull ImageView ivRecordDone,
      @NonNull TextView tvReRecord, @NonNull TextView tvRecordDone, @NonNull TextView tvRecordTime,
      @NonNull TextView tvStatus) {
    this.rootView = rootView;
    this.btReRecord = btReRecord;
    this.btRecordDone = btRecordDone;
    this.btnRecord = btnRecord;
    this.contentBanner = contentBanner;
    this.dlgTitle = dlgTitle;
    this.iconRecord = iconRecord;
    this.ivChange = ivChange;
    this.ivReRecord = ivReRecord;
    this.ivRecord = ivRecord;
    this.ivRecordDone = ivRecordDone;
    this.tvReRecord = tvReRecord;
    this.tvRecordDone = tvRecordDone;
    this.tvRecordTime = tvRecordTime;
    this.tvStatus = tvStatus;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserReadVoiceBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached root with no layout params generated by a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserReadVoiceBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the returned view is the sheet's own FrameLayout root and not the
    // parent.
    View root = inflater.inflate(R.layout.lago_user_read_voice_bottom_sheet_dialog, parent, false);
    // parent is dereferenced here, so passing true with a null parent throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserReadVoiceBottomSheetBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing is reported by its resource name.
    int id;
    missingId: {
      id = R.id.bt_re_record;
      LinearLayoutCompat btReRecord = ViewBindings.findChildViewById(rootView, id);
      if (btReRecord == null) {
        break missingId;
      }

      id = R.id.bt_record_done;
      LinearLayoutCompat btRecordDone = ViewBindings.findChildViewById(rootView, id);
      if (btRecordDone == null) {
        break missingId;
      }

      id = R.id.btn_record;
      FrameLayout btnRecord = ViewBindings.findChildViewById(rootView, id);
      if (btnRecord == null) {
        break missingId;
      }

      id = R.id.content_banner;
      // findChildViewById is generic, so a wrong view type for this id surfaces as
      // ClassCastException on this line, not as a null.
      Banner contentBanner = ViewBindings.findChildViewById(rootView, id);
      if (contentBanner == null) {
        break missingId;
      }

      id = R.id.dlg_title;
      TextView dlgTitle = ViewBindings.findChildViewById(rootView, id);
      if (dlgTitle == null) {
        break missingId;
      }

      id = R.id.icon_record;
      ImageView iconRecord = ViewBindings.findChildViewById(rootView, id);
      if (iconRecord == null) {
        break missingId;
      }

      id = R.id.iv_change;
      ImageView ivChange = ViewBindings.findChildViewById(rootView, id);
      if (ivChange == null) {
        break missingId;
      }

      id = R.id.iv_re_record;
      ImageView ivReRecord = ViewBindings.findChildViewById(rootView, id);
      if (ivReRecord == null) {
        break missingId;
      }

      id = R.id.iv_record;
      // As with the Banner above, this assignment fails with ClassCastException if the view with
      // this id is not a LottieAnimationView.
      LottieAnimationView ivRecord = ViewBindings.findChildViewById(rootView, id);
      if (ivRecord == null) {
        break missingId;
      }

      id = R.id.iv_record_done;
      ImageView ivRecordDone = ViewBindings.findChildViewById(rootView, id);
      if (ivRecordDone == null) {
        break missingId;
      }

      id = R.id.tv_re_record;
      TextView tvReRecord = ViewBindings.findChildViewById(rootView, id);
      if (tvReRecord == null) {
        break missingId;
      }

      id = R.id.tv_record_done;
      TextView tvRecordDone = ViewBindings.findChildViewById(rootView, id);
      if (tvRecordDone == null) {
        break missingId;
      }

      id = R.id.tv_record_time;
      TextView tvRecordTime = ViewBindings.findChildViewById(rootView, id);
      if (tvRecordTime == null) {
        break missingId;
      }

      id = R.id.tv_status;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      // The root is cast to FrameLayout only after all fourteen lookups succeed. A root of another
      // type fails here even when every child is present.
      return new UserReadVoiceBottomSheetBinding((FrameLayout) rootView, btReRecord, btRecordDone,
          btnRecord, contentBanner, dlgTitle, iconRecord, ivChange, ivReRecord, ivRecord,
          ivRecordDone, tvReRecord, tvRecordDone, tvRecordTime, tvStatus);
    }
    // For example, if iv_record is absent the message names iv_record, and iv_record_done through
    // tv_status are never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
