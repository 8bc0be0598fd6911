/*
 * Binds a dialog layout whose root is a RelativeLayout, exposing its header, title, content area
 * and a FrameLayout. The inflate overloads produce the view tree and bind resolves the four
 * required children in order, stopping at the first absent one and throwing with its resource
 * name.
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

public final class DialogBinding implements ViewBinding {

  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout contentLayout;

  @NonNull
  public final FrameLayout flLayout;

  @NonNull
  public final LinearLayoutCompat header;

  /**
   * Aliases rootView; it is not a separate child view.
   */
  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final TextView title;

  public DialogBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayoutCompat header,
      @NonNull TextView title, @NonNull RelativeLayout contentLayout,
      @NonNull FrameLayout flLayout, @NonNull RelativeLayout rootLayout) {
    this.rootView = rootView;
    this.header = header;
    this.title = title;
    this.contentLayout = contentLayout;
    this.flLayout = flLayout;
    this.rootLayout = rootLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches on its own, so root is the inflated view rather than parent,
    // which bind needs; parent still provides layout parameters.
    View root = inflater.inflate(R.layout.orf, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Lookups run header, title, content, frame; id is updated before each one so a failed
      // lookup leaves the offending ID for the message below.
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

      // Throws ClassCastException if the layout root is not a RelativeLayout; no lookup is needed
      // for this field.
      RelativeLayout rootLayout = (RelativeLayout) rootView;

      return new DialogBinding((RelativeLayout) rootView, header, title, contentLayout, flLayout,
          rootLayout);
    }
    // getResourceName turns the numeric ID into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
