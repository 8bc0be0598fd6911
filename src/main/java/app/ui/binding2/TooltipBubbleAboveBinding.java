/*
 * Binds the tooltip bubble layout, exposing an arrow image and a text view under a LinearLayout
 * root. inflate builds the tree and passes it to bind, which looks up arrow first and then text1.
 * bind throws naming the first one that is missing.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.soldavik.android.R;

/**
 * A view binding class for the lago_ui_tooltip_bubble_above XML layout
 */
public final class TooltipBubbleAboveBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final ImageView arrow;

  /**
   * Looked up by the platform id android.R.id.text1, not by an app id.
   */
  @NonNull
  public final TextView text1;

  public TooltipBubbleAboveBinding(@NonNull LinearLayout rootView, @NonNull ImageView arrow,
      @NonNull TextView text1) {
    this.root = rootView;
    this.arrow = arrow;
    this.text1 = text1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static TooltipBubbleAboveBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TooltipBubbleAboveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.lago_ui_tooltip_bubble_above, parent, false);
    // A true attachToParent needs a non-null parent for addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TooltipBubbleAboveBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.arrow;
      ImageView arrow = ViewBindings.findChildViewById(rootView, id);
      if (arrow == null) {
        break missingId;
      }

      // Because this id belongs to the platform, getResourceName gives a name in the android
      // package when text1 is the missing view.
      id = android.R.id.text1;
      TextView text1 = ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      // Reached only when both views exist; the root must be a LinearLayout for the cast.
      return new TooltipBubbleAboveBinding((LinearLayout) rootView, arrow, text1);
    }
    // id holds arrow's id or the platform text1 id, whichever lookup failed first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
