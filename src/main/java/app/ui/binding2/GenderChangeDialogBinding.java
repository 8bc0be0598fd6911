/*
 * Binds the gender-change dialog layout, whose root is a RelativeLayout. The resulting object
 * holds five TextView buttons, three LinearLayoutCompat groups, title and content TextViews, a
 * content RelativeLayout and a FrameLayout slot. The inflate overloads create the layout detached
 * and delegate to bind. bind resolves the children in a fixed order and stops at the first one it
 * cannot find. The root appears in the result twice, as rootView and as dlgRootView, and both
 * refer to the same RelativeLayout.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.soldavik.android.R;

public final class GenderChangeDialogBinding implements ViewBinding {
  /**
   * This is the same object as dlgRootView. getRoot returns this field.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView buttonCancel;

  @NonNull
  public final TextView buttonChangeMale;

  @NonNull
  public final TextView buttonConfirm;

  @NonNull
  public final TextView buttonNeutral;

  @NonNull
  public final TextView buttonVoiceAuthentication;

  @NonNull
  public final LinearLayoutCompat buttons;

  @NonNull
  public final LinearLayoutCompat buttons1;

  @NonNull
  public final LinearLayoutCompat container;

  @NonNull
  public final TextView dlgContent;

  @NonNull
  public final RelativeLayout dlgContentContainer;

  @NonNull
  public final FrameLayout dlgCustom;

  /**
   * bind never searches for this view by id. It is the root itself, so it never refers to a nested
   * view.
   */
  @NonNull
  public final RelativeLayout dlgRootView;

  @NonNull
  public final TextView dlgTitle;

  public GenderChangeDialogBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView buttonCancel, @NonNull TextView buttonChangeMale,
      @NonNull TextView buttonConfirm, @NonNull TextView buttonNeutral,
      @NonNull TextView buttonVoiceAuthentication, @NonNull LinearLayoutCompat buttons,
      @NonNull LinearLayoutCompat buttons1, @NonNull LinearLayoutCompat container,
      @NonNull TextView dlgContent, @NonNull RelativeLayout dlgContentContainer,
      @NonNull FrameLayout dlgCustom, @NonNull RelativeLayout dlgRootView,
      @NonNull TextView dlgTitle) {
    this.rootView = rootView;
    this.buttonCancel = buttonCancel;
    this.buttonChangeMale = buttonChangeMale;
    this.buttonConfirm = buttonConfirm;
    this.buttonNeutral = buttonNeutral;
    this.buttonVoiceAuthentication = buttonVoiceAuthentication;
    this.buttons = buttons;
    this.buttons1 = buttons1;
    this.container = container;
    this.dlgContent = dlgContent;
    this.dlgContentContainer = dlgContentContainer;
    this.dlgCustom = dlgCustom;
    this.dlgRootView = dlgRootView;
    this.dlgTitle = dlgTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GenderChangeDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // The dialog root it produces has no parent and no layout params generated by a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GenderChangeDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the returned view is the dialog's own root, which bind later casts
    // to RelativeLayout.
    View root = inflater.inflate(R.layout.lago_dialog_gender_change, parent, false);
    // The root is added by hand only when asked. Passing true with a null parent throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GenderChangeDialogBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing is reported by its resource name.
    int id;
    missingId: {
      id = R.id.button_cancel;
      TextView buttonCancel = ViewBindings.findChildViewById(rootView, id);
      if (buttonCancel == null) {
        break missingId;
      }

      id = R.id.button_change_male;
      TextView buttonChangeMale = ViewBindings.findChildViewById(rootView, id);
      if (buttonChangeMale == null) {
        break missingId;
      }

      id = R.id.button_confirm;
      TextView buttonConfirm = ViewBindings.findChildViewById(rootView, id);
      if (buttonConfirm == null) {
        break missingId;
      }

      id = R.id.button_neutral;
      TextView buttonNeutral = ViewBindings.findChildViewById(rootView, id);
      if (buttonNeutral == null) {
        break missingId;
      }

      id = R.id.button_voice_authentication;
      TextView buttonVoiceAuthentication = ViewBindings.findChildViewById(rootView, id);
      if (buttonVoiceAuthentication == null) {
        break missingId;
      }

      id = R.id.buttons;
      LinearLayoutCompat buttons = ViewBindings.findChildViewById(rootView, id);
      if (buttons == null) {
        break missingId;
      }

      id = R.id.buttons1;
      LinearLayoutCompat buttons1 = ViewBindings.findChildViewById(rootView, id);
      if (buttons1 == null) {
        break missingId;
      }

      id = R.id.container;
      LinearLayoutCompat container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.dlg_content;
      TextView dlgContent = ViewBindings.findChildViewById(rootView, id);
      if (dlgContent == null) {
        break missingId;
      }

      id = R.id.dlg_content_container;
      RelativeLayout dlgContentContainer = ViewBindings.findChildViewById(rootView, id);
      if (dlgContentContainer == null) {
        break missingId;
      }

      id = R.id.dlg_custom;
      FrameLayout dlgCustom = ViewBindings.findChildViewById(rootView, id);
      if (dlgCustom == null) {
        break missingId;
      }

      // The root doubles as dlgRootView. This cast runs before dlg_title is checked, so a root
      // that is not a RelativeLayout throws ClassCastException even when dlg_title is also
      // missing.
      RelativeLayout dlgRootView = (RelativeLayout) rootView;

      id = R.id.dlg_title;
      TextView dlgTitle = ViewBindings.findChildViewById(rootView, id);
      if (dlgTitle == null) {
        break missingId;
      }

      // This casts the same object that was already cast above, so it cannot fail once that cast
      // has succeeded.
      return new GenderChangeDialogBinding((RelativeLayout) rootView, buttonCancel,
          buttonChangeMale, buttonConfirm, buttonNeutral, buttonVoiceAuthentication, buttons,
          buttons1, container, dlgContent, dlgContentContainer, dlgCustom, dlgRootView, dlgTitle);
    }
    // id is the first lookup that returned null. For example, if buttons1 is absent the message
    // names buttons1, and container through dlg_title are never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
