/*
 * Gives a profile editing screen typed access to the views of the lago_activity_user_info_edit
 * layout. inflate creates the tree, optionally adds it to a parent, and hands the root to bind.
 * bind can also take a root inflated by the caller. bind looks up each child in a fixed order and
 * stops at the first absent one. Only when all children are present does it call the constructor,
 * which just stores the references. The voice_certificate_layout include becomes a nested
 * QuaroFenPlayerBinding instead of a View.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.soldavik.android.R;
import com.soldavik.android.im.chat.widget.view.ImNavigationTitleBar;
import com.soldavik.android.main.me.widget.LagoLineProgressBar;
import com.soldavik.android.main.me.widget.MeMenuItem;
import com.soldavik.android.main.settings.interest.InterestLabelLayout;
import com.xl.basic.xlui.widget.AspectRatioImageView;

/**
 * Binds the views of the lago_activity_user_info_edit layout, with a ConstraintLayout root. All
 * thirty-five child views are required and are found by id under the root.
 * voice_certificate_layout is an included layout, so it is wrapped in a QuaroFenPlayerBinding.
 * Fields are final and assigned once in the constructor, so a binding never refers to a partial
 * layout.
 */
public final class UserInfoEditBinding implements ViewBinding {
  /**
   * This is the same object getRoot returns and the view bind was given. It is cast to
   * ConstraintLayout only after all children were found.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clAlbumList;

  @NonNull
  public final LagoLineProgressBar editProgress;

  /**
   * This is the only editable text field in this binding. The layout must declare
   * AppCompatEditText or a subclass at et_intro, or bind throws ClassCastException.
   */
  @NonNull
  public final AppCompatEditText etIntro;

  /**
   * ivAlbum1 to ivAlbum4 are four separate required views, not a list. Each has its own id, and
   * one missing view fails bind even if the other three exist.
   */
  @NonNull
  public final AspectRatioImageView ivAlbum1;

  @NonNull
  public final AspectRatioImageView ivAlbum2;

  @NonNull
  public final AspectRatioImageView ivAlbum3;

  @NonNull
  public final AspectRatioImageView ivAlbum4;

  @NonNull
  public final AspectRatioImageView ivAvatar;

  @NonNull
  public final InterestLabelLayout layoutInterest;

  /**
   * Nine MeMenuItem fields share one type, so the compiler cannot catch two of them swapped in the
   * constructor call. Argument order there must match the parameter order exactly.
   */
  @NonNull
  public final MeMenuItem menuAge;

  @NonNull
  public final MeMenuItem menuConstellation;

  @NonNull
  public final MeMenuItem menuEducation;

  @NonNull
  public final MeMenuItem menuGender;

  @NonNull
  public final MeMenuItem menuHeight;

  @NonNull
  public final MeMenuItem menuJob;

  @NonNull
  public final MeMenuItem menuName;

  @NonNull
  public final MeMenuItem menuReligion;

  @NonNull
  public final MeMenuItem menuWeight;

  /**
   * Typed only as View, so the layout may declare any view class at more_div without breaking the
   * cast in bind.
   */
  @NonNull
  public final View moreDiv;

  @NonNull
  public final ImNavigationTitleBar navigationTitle;

  @NonNull
  public final ScrollView svContent;

  /**
   * Typed as plain TextView, like tvRecordEdit and unlike the AppCompatTextView fields, so
   * AppCompat-specific methods need a cast. The layout may use TextView or any subclass at this
   * id.
   */
  @NonNull
  public final TextView tvInterestEdit;

  @NonNull
  public final AppCompatTextView tvIntroCount;

  @NonNull
  public final AppCompatTextView tvIntroDesc;

  @NonNull
  public final AppCompatTextView tvMoreAboutTitle;

  @NonNull
  public final AppCompatTextView tvMyBasic;

  @NonNull
  public final AppCompatTextView tvPhotosLabel;

  @NonNull
  public final AppCompatTextView tvPhotosTitle;

  @NonNull
  public final AppCompatTextView tvProfileStrength;

  @NonNull
  public final TextView tvRecordEdit;

  @NonNull
  public final AppCompatTextView tvSave;

  @NonNull
  public final AppCompatTextView tvTitleInterest;

  @NonNull
  public final AppCompatTextView tvTitleIntro;

  @NonNull
  public final AppCompatTextView tvTitleVoiceCert;

  /**
   * A nested binding, not a View, so the views of the included layout are reached through
   * QuaroFenPlayerBinding rather than through this class.
   */
  @NonNull
  public final QuaroFenPlayerBinding voiceCertificateLayout;

  public UserInfoEditBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clAlbumList, @NonNull LagoLineProgressBar editProgress,
      @NonNull AppCompatEditText etIntro, @NonNull AspectRatioImageView ivAlbum1,
      @NonNull AspectRatioImageView ivAlbum2, @NonNull AspectRatioImageView ivAlbum3,
      @NonNull AspectRatioImageView ivAlbum4, @NonNull AspectRatioImageView ivAvatar,
      @NonNull InterestLabelLayout layoutInterest, @NonNull MeMenuItem menuAge,
      @NonNull MeMenuItem menuConstellation, @NonNull MeMenuItem menuEducation,
      @NonNull MeMenuItem menuGender, @NonNull MeMenuItem menuHeight, @NonNull MeMenuItem menuJob,
      @NonNull MeMenuItem menuName, @NonNull MeMenuItem menuReligion,
      @NonNull MeMenuItem menuWeight, @NonNull View moreDiv,
      @NonNull ImNavigationTitleBar navigationTitle, @NonNull ScrollView svContent,
      @NonNull TextView tvInterestEdit, @NonNull AppCompatTextView tvIntroCount,
      @NonNull AppCompatTextView tvIntroDesc, @NonNull AppCompatTextView tvMoreAboutTitle,
      @NonNull AppCompatTextView tvMyBasic, @NonNull AppCompatTextView tvPhotosLabel,
      @NonNull AppCompatTextView tvPhotosTitle, @NonNull AppCompatTextView tvProfileStrength,
      @NonNull TextView tvRecordEdit, @NonNull AppCompatTextView tvSave,
      @NonNull AppCompatTextView tvTitleInterest, @NonNull AppCompatTextView tvTitleIntro,
      @NonNull AppCompatTextView tvTitleVoiceCert,
      @NonNull QuaroFenPlayerBinding voiceCertificateLayout) {
    this.rootView = rootView;
    this.clAlbumList = clAlbumList;
    this.editProgress = editProgress;
    this.etIntro = etIntro;
    this.ivAlbum1 = ivAlbum1;
    this.ivAlbum2 = ivAlbum2;
    this.ivAlbum3 = ivAlbum3;
    this.ivAlbum4 = ivAlbum4;
    this.ivAvatar = ivAvatar;
    this.layoutInterest = layoutInterest;
    this.menuAge = menuAge;
    this.menuConstellation = menuConstellation;
    this.menuEducation = menuEducation;
    this.menuGender = menuGender;
    this.menuHeight = menuHeight;
    this.menuJob = menuJob;
    this.menuName = menuName;
    this.menuReligion = menuReligion;
    this.menuWeight = menuWeight;
    this.moreDiv = moreDiv;
    this.navigationTitle = navigationTitle;
    this.svContent = svContent;
    this.tvInterestEdit = tvInterestEdit;
    this.tvIntroCount = tvIntroCount;
    this.tvIntroDesc = tvIntroDesc;
    this.tvMoreAboutTitle = tvMoreAboutTitle;
    this.tvMyBasic = tvMyBasic;
    this.tvPhotosLabel = tvPhotosLabel;
    this.tvPhotosTitle = tvPhotosTitle;
    this.tvProfileStrength = tvProfileStrength;
    this.tvRecordEdit = tvRecordEdit;
    this.tvSave = tvSave;
    this.tvTitleInterest = tvTitleInterest;
    this.tvTitleIntro = tvTitleIntro;
    this.tvTitleVoiceCert = tvTitleVoiceCert;
    this.voiceCertificateLayout = voiceCertificateLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserInfoEditBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's XML layout attributes cannot become LayoutParams and are
    // dropped, and nothing is attached. The caller adds getRoot to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserInfoEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so inflate returns the layout root, not parent, while parent
    // still shapes LayoutParams. If attachToParent is true, parent must not be null or addView
    // throws.
    View root = inflater.inflate(R.layout.lago_activity_user_info_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any root whose descendants carry these ids. It neither inflates nor attaches anything,
   * so it works on a tree the caller created.
   */
  @NonNull
  public static UserInfoEditBinding bind(@NonNull View rootView) {
    // Leaves the block as soon as a required view is missing; id then names that view.
    int id;
    // Lookups run in id-name order, so with several absent views the reported one is the first
    // here. For example, if menu_job and tv_save are both missing, the message names menu_job and
    // tv_save is never checked.
    missingId: {
      id = R.id.cl_album_list;
      // findChildViewById searches rootView's descendants, not rootView itself. Its generic result
      // is cast to the declared type at this assignment, so a view of another class under
      // cl_album_list throws ClassCastException rather than the missing-view message.
      ConstraintLayout clAlbumList = ViewBindings.findChildViewById(rootView, id);
      if (clAlbumList == null) {
        break missingId;
      }

      id = R.id.edit_progress;
      LagoLineProgressBar editProgress = ViewBindings.findChildViewById(rootView, id);
      if (editProgress == null) {
        break missingId;
      }

      id = R.id.et_intro;
      AppCompatEditText etIntro = ViewBindings.findChildViewById(rootView, id);
      if (etIntro == null) {
        break missingId;
      }

      id = R.id.iv_album1;
      AspectRatioImageView ivAlbum1 = ViewBindings.findChildViewById(rootView, id);
      if (ivAlbum1 == null) {
        break missingId;
      }

      id = R.id.iv_album2;
      AspectRatioImageView ivAlbum2 = ViewBindings.findChildViewById(rootView, id);
      if (ivAlbum2 == null) {
        break missingId;
      }

      id = R.id.iv_album3;
      AspectRatioImageView ivAlbum3 = ViewBindings.findChildViewById(rootView, id);
      if (ivAlbum3 == null) {
        break missingId;
      }

      id = R.id.iv_album4;
      AspectRatioImageView ivAlbum4 = ViewBindings.findChildViewById(rootView, id);
      if (ivAlbum4 == null) {
        break missingId;
      }

      id = R.id.iv_avatar;
      AspectRatioImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      // The same cast rule applies here: the layout must declare InterestLabelLayout or a subclass
      // at layout_interest.
      id = R.id.layout_interest;
      InterestLabelLayout layoutInterest = ViewBindings.findChildViewById(rootView, id);
      if (layoutInterest == null) {
        break missingId;
      }

      id = R.id.menu_age;
      MeMenuItem menuAge = ViewBindings.findChildViewById(rootView, id);
      if (menuAge == null) {
        break missingId;
      }

      id = R.id.menu_constellation;
      MeMenuItem menuConstellation = ViewBindings.findChildViewById(rootView, id);
      if (menuConstellation == null) {
        break missingId;
      }

      id = R.id.menu_education;
      MeMenuItem menuEducation = ViewBindings.findChildViewById(rootView, id);
      if (menuEducation == null) {
        break missingId;
      }

      id = R.id.menu_gender;
      MeMenuItem menuGender = ViewBindings.findChildViewById(rootView, id);
      if (menuGender == null) {
        break missingId;
      }

      id = R.id.menu_height;
      MeMenuItem menuHeight = ViewBindings.findChildViewById(rootView, id);
      if (menuHeight == null) {
        break missingId;
      }

      id = R.id.menu_job;
      MeMenuItem menuJob = ViewBindings.findChildViewById(rootView, id);
      if (menuJob == null) {
        break missingId;
      }

      id = R.id.menu_name;
      MeMenuItem menuName = ViewBindings.findChildViewById(rootView, id);
      if (menuName == null) {
        break missingId;
      }

      id = R.id.menu_religion;
      MeMenuItem menuReligion = ViewBindings.findChildViewById(rootView, id);
      if (menuReligion == null) {
        break missingId;
      }

      id = R.id.menu_weight;
      MeMenuItem menuWeight = ViewBindings.findChildViewById(rootView, id);
      if (menuWeight == null) {
        break missingId;
      }

      id = R.id.more_div;
      View moreDiv = ViewBindings.findChildViewById(rootView, id);
      if (moreDiv == null) {
        break missingId;
      }

      id = R.id.navigation_title;
      ImNavigationTitleBar navigationTitle = ViewBindings.findChildViewById(rootView, id);
      if (navigationTitle == null) {
        break missingId;
      }

      id = R.id.sv_content;
      ScrollView svContent = ViewBindings.findChildViewById(rootView, id);
      if (svContent == null) {
        break missingId;
      }

      id = R.id.tv_interest_edit;
      TextView tvInterestEdit = ViewBindings.findChildViewById(rootView, id);
      if (tvInterestEdit == null) {
        break missingId;
      }

      id = R.id.tv_intro_count;
      AppCompatTextView tvIntroCount = ViewBindings.findChildViewById(rootView, id);
      if (tvIntroCount == null) {
        break missingId;
      }

      id = R.id.tv_intro_desc;
      AppCompatTextView tvIntroDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvIntroDesc == null) {
        break missingId;
      }

      id = R.id.tv_more_about_title;
      AppCompatTextView tvMoreAboutTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMoreAboutTitle == null) {
        break missingId;
      }

      id = R.id.tv_my_basic;
      AppCompatTextView tvMyBasic = ViewBindings.findChildViewById(rootView, id);
      if (tvMyBasic == null) {
        break missingId;
      }

      id = R.id.tv_photos_label;
      AppCompatTextView tvPhotosLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvPhotosLabel == null) {
        break missingId;
      }

      id = R.id.tv_photos_title;
      AppCompatTextView tvPhotosTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPhotosTitle == null) {
        break missingId;
      }

      id = R.id.tv_profile_strength;
      AppCompatTextView tvProfileStrength = ViewBindings.findChildViewById(rootView, id);
      if (tvProfileStrength == null) {
        break missingId;
      }

      id = R.id.tv_record_edit;
      TextView tvRecordEdit = ViewBindings.findChildViewById(rootView, id);
      if (tvRecordEdit == null) {
        break missingId;
      }

      id = R.id.tv_save;
      AppCompatTextView tvSave = ViewBindings.findChildViewById(rootView, id);
      if (tvSave == null) {
        break missingId;
      }

      id = R.id.tv_title_interest;
      AppCompatTextView tvTitleInterest = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleInterest == null) {
        break missingId;
      }

      id = R.id.tv_title_intro;
      AppCompatTextView tvTitleIntro = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleIntro == null) {
        break missingId;
      }

      id = R.id.tv_title_voice_cert;
      AppCompatTextView tvTitleVoiceCert = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleVoiceCert == null) {
        break missingId;
      }

      id = R.id.voice_certificate_layout;
      // Found as a plain View because this is the root of an included layout.
      // QuaroFenPlayerBinding.bind then checks that layout's own required children and may throw
      // on its own, even though this lookup succeeded.
      View voiceCertificateLayout = ViewBindings.findChildViewById(rootView, id);
      if (voiceCertificateLayout == null) {
        break missingId;
      }
      // This runs before the root cast and the constructor, so if it throws, no
      // UserInfoEditBinding is created and the exception leaves bind unchanged.
      QuaroFenPlayerBinding binding_voiceCertificateLayout = QuaroFenPlayerBinding.bind(voiceCertificateLayout);

      // The cast to ConstraintLayout happens only here, after all lookups, so a root of another
      // class throws ClassCastException even with every child present. Arguments must follow the
      // constructor's parameter order exactly.
      return new UserInfoEditBinding((ConstraintLayout) rootView, clAlbumList, editProgress,
          etIntro, ivAlbum1, ivAlbum2, ivAlbum3, ivAlbum4, ivAvatar, layoutInterest, menuAge,
          menuConstellation, menuEducation, menuGender, menuHeight, menuJob, menuName, menuReligion,
          menuWeight, moreDiv, navigationTitle, svContent, tvInterestEdit, tvIntroCount,
          tvIntroDesc, tvMoreAboutTitle, tvMyBasic, tvPhotosLabel, tvPhotosTitle, tvProfileStrength,
          tvRecordEdit, tvSave, tvTitleInterest, tvTitleIntro, tvTitleVoiceCert,
          binding_voiceCertificateLayout);
    }
    // The local String reuses the label's name. Java keeps labels and variables in separate
    // namespaces, so this compiles. getResourceName yields the package:id/entry form, and an id
    // unknown to these resources throws Resources.NotFoundException instead of the
    // NullPointerException below.
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the fixed prefix followed by that full resource name, for example one ending
    // in id/tv_save when that view is the first one missing.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
