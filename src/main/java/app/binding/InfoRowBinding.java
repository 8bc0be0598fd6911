/*
 * Binds a row layout with a date text and an info text under a LinearLayoutCompat root. inflate
 * produces the tree and bind checks that both text views exist, in that order, throwing with the
 * resource name of the first one missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.datepicker.R;

public final class InfoRowBinding implements ViewBinding {

  @NonNull
  public final LinearLayoutCompat rootView;

  @NonNull
  public final TextView dateText;

  @NonNull
  public final TextView infoText;

  /**
   * Refers to the root itself, the same object as rootView.
   */
  @NonNull
  public final LinearLayoutCompat itemRoot;

  public InfoRowBinding(@NonNull LinearLayoutCompat rootView, @NonNull TextView dateText,
      @NonNull TextView infoText, @NonNull LinearLayoutCompat itemRoot) {
    this.rootView = rootView;
    this.dateText = dateText;
    this.infoText = infoText;
    this.itemRoot = itemRoot;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static InfoRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InfoRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so bind receives the row view, not parent; a requested attach is
    // done right after, and needs a non-null parent.
    View root = inflater.inflate(R.layout.cbs, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InfoRowBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // If this lookup fails, id is R.id.daw when the block exits and the exception names that ID;
      // after the next assignment a failure names R.id.mtt instead.
      id = R.id.daw;
      TextView dateText = ViewBindings.findChildViewById(rootView, id);
      if (dateText == null) {
        break missingId;
      }

      id = R.id.mtt;
      TextView infoText = ViewBindings.findChildViewById(rootView, id);
      if (infoText == null) {
        break missingId;
      }

      LinearLayoutCompat itemRoot = (LinearLayoutCompat) rootView;

      return new InfoRowBinding((LinearLayoutCompat) rootView, dateText, infoText, itemRoot);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
