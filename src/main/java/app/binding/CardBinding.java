/*
 * Gives typed access to the three text views of an inflated card layout, plus its root. Both
 * inflate overloads inflate the layout and pass the root to bind, which looks up each required
 * child in a fixed order and throws, naming the missing ID, on the first one not found.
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

public final class CardBinding implements ViewBinding {

  @NonNull
  public final LinearLayoutCompat rootView;

  /**
   * Same object as rootView: bind casts the root rather than finding a child.
   */
  @NonNull
  public final LinearLayoutCompat actionUpgrade;

  @NonNull
  public final TextView dateText;

  @NonNull
  public final TextView infoText;

  @NonNull
  public final TextView statusText;

  public CardBinding(@NonNull LinearLayoutCompat rootView, @NonNull TextView dateText,
      @NonNull TextView infoText, @NonNull TextView statusText,
      @NonNull LinearLayoutCompat actionUpgrade) {
    this.rootView = rootView;
    this.actionUpgrade = actionUpgrade;
    this.dateText = dateText;
    this.infoText = infoText;
    this.statusText = statusText;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static CardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Attachment is never left to the inflater; parent only lends layout parameters here, and the
    // view is added below, so the inflated view itself reaches bind.
    View root = inflater.inflate(R.layout.fxq, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // id always holds the last ID tried, so the message below names the view that was absent;
      // e.g. if dateText is found but infoText is not, id is R.id.mtt on exit.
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

      id = R.id.tjs;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      LinearLayoutCompat actionUpgrade = (LinearLayoutCompat) rootView;

      return new CardBinding((LinearLayoutCompat) rootView, dateText, infoText, statusText,
          actionUpgrade);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
