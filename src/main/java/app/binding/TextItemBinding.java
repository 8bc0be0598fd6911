/*
 * Binds a one-line item layout: a FrameLayout root containing a TextView with the framework ID
 * android.R.id.text1. inflate builds the tree and bind looks that view up, throwing if it is
 * absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.datepicker.R;

public final class TextItemBinding implements ViewBinding {

  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final TextView text1;

  public TextItemBinding(@NonNull FrameLayout rootView, @NonNull TextView text1) {
    this.rootView = rootView;
    this.text1 = text1;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TextItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TextItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The view is added to parent by hand after inflating, so bind always gets the FrameLayout;
    // parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.mla, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TextItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // A framework ID, not one from the app's R; getResourceName below resolves it to an android:
      // name if the lookup fails.
      id = android.R.id.text1;
      TextView text1 = ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      return new TextItemBinding((FrameLayout) rootView, text1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
