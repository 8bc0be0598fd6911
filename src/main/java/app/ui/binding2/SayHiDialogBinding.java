/*
 * Binds a dialog layout whose root is a RelativeLayout into final typed fields. inflate inflates
 * the layout, optionally attaches it to parent, and passes the root to bind. bind looks up eleven
 * required children in a fixed order, takes the root itself for dlgRoot, and builds the binding
 * only when every lookup has succeeded. A failed lookup leaves the labeled block and is reported
 * as a NullPointerException that names the missing view's resource.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.soldavik.android.R;

public final class SayHiDialogBinding implements ViewBinding {
  /**
   * When the binding comes from bind, this is the same object as dlgRoot.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView buttonCancel;

  @NonNull
  public final TextView buttonConfirm;

  @NonNull
  public final TextView buttonNeutral;

  @NonNull
  public final LinearLayout buttonSign;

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
   * Not a separate child: bind stores the root view here, so in a binding from bind it refers to
   * the same view as rootView.
   */
  @NonNull
  public final RelativeLayout dlgRoot;

  @NonNull
  public final TextView dlgTitle;

  /**
   * Assigns the arguments without checks. bind passes the root both as rootView and as dlgRoot.
   */
  public SayHiDialogBinding(@NonNull RelativeLayout rootView, @NonNull TextView buttonCancel,
      @NonNull TextView buttonConfirm, @NonNull TextView buttonNeutral,
      @NonNull LinearLayout buttonSign, @NonNull LinearLayoutCompat buttons,
      @NonNull LinearLayoutCompat buttons1, @NonNull LinearLayoutCompat container,
      @NonNull TextView dlgContent, @NonNull RelativeLayout dlgContentContainer,
      @NonNull FrameLayout dlgCustom, @NonNull RelativeLayout dlgRoot, @NonNull TextView dlgTitle) {
    this.rootView = rootView;
    this.buttonCancel = buttonCancel;
    this.buttonConfirm = buttonConfirm;
    this.buttonNeutral = buttonNeutral;
    this.buttonSign = buttonSign;
    this.buttons = buttons;
    this.buttons1 = buttons1;
    this.container = container;
    this.dlgContent = dlgContent;
    this.dlgContentContainer = dlgContentContainer;
    this.dlgCustom = dlgCustom;
    this.dlgRoot = dlgRoot;
    this.dlgTitle = dlgTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the RelativeLayout that bind cast from its argument.
    return rootView;
  }

  @NonNull
  public static SayHiDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SayHiDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params for parent
    // while the view stays detached until the optional addView below.
    View root = inflater.inflate(R.layout.lago_dialog_say_hi_guild_rean_or_recharge, parent, false);
    if (attachToParent) {
      // Precondition: parent must be non-null whenever attachToParent is true; otherwise this
      // throws NullPointerException.
      parent.addView(root);
    }
    // bind runs after the optional addView, so if bind throws, the view stays attached to parent.
    return bind(root);
  }

  @NonNull
  public static SayHiDialogBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The lookups run in this order, so when several children are absent the exception names the
      // earliest one; for example, with button_sign and dlg_title both missing, button_sign is
      // reported.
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

      id = R.id.button_neutral;
      TextView buttonNeutral = ViewBindings.findChildViewById(rootView, id);
      if (buttonNeutral == null) {
        break missingId;
      }

      id = R.id.button_sign;
      LinearLayout buttonSign = ViewBindings.findChildViewById(rootView, id);
      if (buttonSign == null) {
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

      // Uses the root directly instead of a lookup, so this field never causes the missing-view
      // exception; the cast throws ClassCastException if the root is not a RelativeLayout.
      RelativeLayout dlgRoot = (RelativeLayout) rootView;

      // Because no lookup for the root sets id, id goes straight from dlg_custom to dlg_title, and
      // a missing title is reported under its own id.
      id = R.id.dlg_title;
      TextView dlgTitle = ViewBindings.findChildViewById(rootView, id);
      if (dlgTitle == null) {
        break missingId;
      }

      // The same cast as for dlgRoot; both constructor arguments refer to one view.
      return new SayHiDialogBinding((RelativeLayout) rootView, buttonCancel, buttonConfirm,
          buttonNeutral, buttonSign, buttons, buttons1, container, dlgContent,
          dlgContentContainer, dlgCustom, dlgRoot, dlgTitle);
    }
    // Reached only by a break; id holds the value from the failed lookup, and getResourceName
    // gives the name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
