/*
 * Holds typed references to the views of the ludo_alert_dialog_2_content layout. inflate creates
 * that view tree, and bind looks up each required child by id, returning a binding only when every
 * one is found. The root LinearLayoutCompat is stored twice, as rootView and as container, because
 * it is the container itself rather than a child. A missing child stops bind with a
 * NullPointerException naming the first absent id, so callers get either a complete binding or an
 * exception.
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

public final class AlertDialog2ContentBinding implements ViewBinding {
  @NonNull
  public final LinearLayoutCompat rootView;

  @NonNull
  public final TextView buttonCancel;

  @NonNull
  public final TextView buttonConfirm;

  @NonNull
  public final LinearLayoutCompat buttons;

  /**
   * Same object as rootView; bind takes it from the cast root, not from a child lookup.
   */
  @NonNull
  public final LinearLayoutCompat container;

  @NonNull
  public final TextView dlgContent;

  @NonNull
  public final RelativeLayout dlgContentContainer;

  @NonNull
  public final FrameLayout dlgCustom;

  public AlertDialog2ContentBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull TextView buttonCancel, @NonNull TextView buttonConfirm,
      @NonNull LinearLayoutCompat buttons, @NonNull LinearLayoutCompat container,
      @NonNull TextView dlgContent, @NonNull RelativeLayout dlgContentContainer,
      @NonNull FrameLayout dlgCustom) {
    this.rootView = rootView;
    this.buttonCancel = buttonCancel;
    this.buttonConfirm = buttonConfirm;
    this.buttons = buttons;
    this.container = container;
    this.dlgContent = dlgContent;
    this.dlgContentContainer = dlgContentContainer;
    this.dlgCustom = dlgCustom;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static AlertDialog2ContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlertDialog2ContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root. Attaching
    // stays false here and is done by addView below, which needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.ludo_alert_dialog_2_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlertDialog2ContentBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before searching, so a break leaves id at the first view that was not
    // found. For example, if button_cancel is present but button_confirm is absent, id stays
    // R.id.button_confirm for the message.
    missingId: {
      id = R.id.button_cancel;
      TextView buttonCancel = ViewBindings.findChildViewById(rootView, id);
      if (buttonCancel == null) {
        break missingId;
      }

      id = R.id.button_confirm;
      TextView buttonConfirm = ViewBindings.findChildViewById(rootView, id);
      if (buttonConfirm == null) {
        break missingId;
      }

      id = R.id.buttons;
      LinearLayoutCompat buttons = ViewBindings.findChildViewById(rootView, id);
      if (buttons == null) {
        break missingId;
      }

      // findChildViewById searches only below the root, so the root's own id can't be found that
      // way. The root is cast directly instead, which throws ClassCastException if the layout's
      // top view is another type.
      LinearLayoutCompat container = (LinearLayoutCompat) rootView;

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

      return new AlertDialog2ContentBinding((LinearLayoutCompat) rootView, buttonCancel,
          buttonConfirm, buttons, container, dlgContent, dlgContentContainer, dlgCustom);
    }
    // getResourceName gives the full package:type/entry name of the failing id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
