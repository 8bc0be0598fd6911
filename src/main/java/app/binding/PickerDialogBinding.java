/*
 * Binds a picker dialog layout: header, title, content and frame children under a RelativeLayout
 * root, plus a button text view. inflate builds the tree and bind resolves the five required
 * children, throwing with the resource name of the first one absent. Callers reach the views
 * through the public final fields, and getRoot returns the root.
 */
package app.binding;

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

import app.datepicker.R;

public final class PickerDialogBinding implements ViewBinding {

  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView buttonText;

  @NonNull
  public final RelativeLayout contentLayout;

  @NonNull
  public final FrameLayout flLayout;

  @NonNull
  public final LinearLayoutCompat header;

  /**
   * Same object as rootView, obtained by casting the root.
   */
  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final TextView title;

  public PickerDialogBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayoutCompat header,
      @NonNull TextView title, @NonNull RelativeLayout contentLayout,
      @NonNull FrameLayout flLayout, @NonNull RelativeLayout rootLayout,
      @NonNull TextView buttonText) {
    this.rootView = rootView;
    this.header = header;
    this.title = title;
    this.contentLayout = contentLayout;
    this.flLayout = flLayout;
    this.rootLayout = rootLayout;
    this.buttonText = buttonText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PickerDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PickerDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches through the inflater, so root stays the inflated RelativeLayout that bind
    // expects; the manual add below then needs a non-null parent.
    View root = inflater.inflate(R.layout.yfp, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PickerDialogBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Order of lookups: header, title, content, frame, button; id tracks the one in progress, so
      // e.g. a missing title leaves id at R.id.U for the message.
      id = R.id.s;
      LinearLayoutCompat header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.U;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.W;
      RelativeLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.X;
      FrameLayout flLayout = ViewBindings.findChildViewById(rootView, id);
      if (flLayout == null) {
        break missingId;
      }

      // This cast sits between lookups and can only fail with ClassCastException; it does not
      // touch id, and the next step sets id for buttonText itself.
      RelativeLayout rootLayout = (RelativeLayout) rootView;

      id = R.id.Z;
      TextView buttonText = ViewBindings.findChildViewById(rootView, id);
      if (buttonText == null) {
        break missingId;
      }

      return new PickerDialogBinding((RelativeLayout) rootView, header, title, contentLayout,
          flLayout, rootLayout, buttonText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
