/*
 * Holds typed references to the views of the lago_im_earn_money_rule_dialog layout: a confirm
 * button, a constraint frame, a scroll view, three conversation texts, three tip texts, two rule
 * texts, a title and three avatars. inflate creates that tree and hands its root to bind. bind
 * checks fifteen child ids one after another and builds the binding only if all are present. The
 * root FrameLayout appears both as rootView and as dlgRootView. When an id is missing, bind throws
 * a NullPointerException naming the first one that failed, and later ids are not checked.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.soldavik.android.R;

public final class EarnMoneyRuleDialogBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final TextView buttonConfirm;

  @NonNull
  public final ConstraintLayout dlgFrame;

  /**
   * Same object as rootView, taken from the cast root in bind rather than found by id.
   */
  @NonNull
  public final FrameLayout dlgRootView;

  /**
   * Field order matches the constructor's parameter order, and bind passes arguments in that same
   * order, so adding a view means changing the field, the parameter and the call together.
   */
  @NonNull
  public final ScrollView contentScroll;

  @NonNull
  public final TextView conversationText;

  @NonNull
  public final TextView conversationText1;

  @NonNull
  public final TextView conversationText2;

  @NonNull
  public final TextView earnTips;

  @NonNull
  public final TextView earnTips1;

  @NonNull
  public final TextView earnTips2;

  @NonNull
  public final TextView rule1;

  @NonNull
  public final TextView ruleDetail;

  @NonNull
  public final TextView title;

  @NonNull
  public final ImageView userAvatar;

  @NonNull
  public final ImageView userAvatar1;

  @NonNull
  public final ImageView userAvatar2;

  /**
   * The seventeen parameters map one-to-one onto the fields; rootView and dlgRootView receive the
   * same FrameLayout from bind.
   */
  public EarnMoneyRuleDialogBinding(@NonNull FrameLayout rootView,
      @NonNull TextView buttonConfirm, @NonNull ConstraintLayout dlgFrame,
      @NonNull FrameLayout dlgRootView, @NonNull ScrollView contentScroll,
      @NonNull TextView conversationText, @NonNull TextView conversationText1,
      @NonNull TextView conversationText2, @NonNull TextView earnTips, @NonNull TextView earnTips1,
      @NonNull TextView earnTips2, @NonNull TextView rule1, @NonNull TextView ruleDetail,
      @NonNull TextView title, @NonNull ImageView userAvatar, @NonNull ImageView userAvatar1,
      @NonNull ImageView userAvatar2) {
    this.rootView = rootView;
    this.buttonConfirm = buttonConfirm;
    this.dlgFrame = dlgFrame;
    this.dlgRootView = dlgRootView;
    this.contentScroll = contentScroll;
    this.conversationText = conversationText;
    this.conversationText1 = conversationText1;
    this.conversationText2 = conversationText2;
    this.earnTips = earnTips;
    this.earnTips1 = earnTips1;
    this.earnTips2 = earnTips2;
    this.rule1 = rule1;
    this.ruleDetail = ruleDetail;
    this.title = title;
    this.userAvatar = userAvatar;
    this.userAvatar1 = userAvatar1;
    this.userAvatar2 = userAvatar2;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EarnMoneyRuleDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EarnMoneyRuleDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Any parent given only supplies layout params, since attachToRoot is false. attachToParent
    // true then adds the root with addView and needs a non-null parent.
    View root = inflater.inflate(R.layout.lago_im_earn_money_rule_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EarnMoneyRuleDialogBinding bind(@NonNull View rootView) {
    int id;
    // Each step assigns id first, so on break id names the lookup that failed. For example, if
    // only tv_earn_tips_1 is absent, the seven earlier lookups succeed and the message names
    // tv_earn_tips_1.
    missingId: {
      id = R.id.button_confirm;
      TextView buttonConfirm = ViewBindings.findChildViewById(rootView, id);
      if (buttonConfirm == null) {
        break missingId;
      }

      id = R.id.dlg_frame;
      ConstraintLayout dlgFrame = ViewBindings.findChildViewById(rootView, id);
      if (dlgFrame == null) {
        break missingId;
      }

      // The root itself is cast, as findChildViewById only searches its descendants. For a
      // non-FrameLayout root this throws ClassCastException before the remaining ids are checked.
      FrameLayout dlgRootView = (FrameLayout) rootView;

      id = R.id.sv_content;
      ScrollView contentScroll = ViewBindings.findChildViewById(rootView, id);
      if (contentScroll == null) {
        break missingId;
      }

      id = R.id.tv_conversation;
      TextView conversationText = ViewBindings.findChildViewById(rootView, id);
      if (conversationText == null) {
        break missingId;
      }

      id = R.id.tv_conversation_1;
      TextView conversationText1 = ViewBindings.findChildViewById(rootView, id);
      if (conversationText1 == null) {
        break missingId;
      }

      id = R.id.tv_conversation_2;
      TextView conversationText2 = ViewBindings.findChildViewById(rootView, id);
      if (conversationText2 == null) {
        break missingId;
      }

      id = R.id.tv_earn_tips;
      TextView earnTips = ViewBindings.findChildViewById(rootView, id);
      if (earnTips == null) {
        break missingId;
      }

      id = R.id.tv_earn_tips_1;
      TextView earnTips1 = ViewBindings.findChildViewById(rootView, id);
      if (earnTips1 == null) {
        break missingId;
      }

      id = R.id.tv_earn_tips_2;
      TextView earnTips2 = ViewBindings.findChildViewById(rootView, id);
      if (earnTips2 == null) {
        break missingId;
      }

      id = R.id.tv_rule_1;
      TextView rule1 = ViewBindings.findChildViewById(rootView, id);
      if (rule1 == null) {
        break missingId;
      }

      id = R.id.tv_rule_detail;
      TextView ruleDetail = ViewBindings.findChildViewById(rootView, id);
      if (ruleDetail == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.user_avatar;
      ImageView userAvatar = ViewBindings.findChildViewById(rootView, id);
      if (userAvatar == null) {
        break missingId;
      }

      id = R.id.user_avatar_1;
      ImageView userAvatar1 = ViewBindings.findChildViewById(rootView, id);
      if (userAvatar1 == null) {
        break missingId;
      }

      id = R.id.user_avatar_2;
      ImageView userAvatar2 = ViewBindings.findChildViewById(rootView, id);
      if (userAvatar2 == null) {
        break missingId;
      }

      // The root is cast a second time for rootView, so both fields hold the one object.
      return new EarnMoneyRuleDialogBinding((FrameLayout) rootView, buttonConfirm, dlgFrame,
          dlgRootView, contentScroll, conversationText, conversationText1, conversationText2,
          earnTips, earnTips1, earnTips2, rule1, ruleDetail, title, userAvatar, userAvatar1,
          userAvatar2);
    }
    // getResourceName turns the failing id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
