/*
 * Binds the tip bar layout: for each of two states named active and relax it exposes a start icon,
 * an end icon, a text and a ConstraintLayout, and it also exposes the bar itself. The bar is the
 * root view. inflate builds the tree and passes it to bind, which looks up the eight child views
 * by id in a fixed order. It constructs the binding only if every lookup succeeds; otherwise it
 * throws with the name of the first missing id. Because the bar is the root, root and
 * calvoVanModeTipBar refer to the same LinearLayout object.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.soldavik.android.R;

/**
 * A view binding class for the lago_chat_earn_mode_tip_bar_layout XML layout
 */
public final class CalvoVanModeTipBarBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final ImageView activeIconEnd;

  @NonNull
  public final ImageView activeIconStart;

  @NonNull
  public final TextView activeText;

  /**
   * Same object as root, since bind fills both from rootView.
   */
  @NonNull
  public final LinearLayout calvoVanModeTipBar;

  /**
   * Filled from R.id.chat_earn_mode_tip_bar_active; the id does not follow the field name.
   */
  @NonNull
  public final ConstraintLayout calvoVanModeTipBarActive;

  /**
   * Filled from R.id.chat_earn_mode_tip_bar_relax.
   */
  @NonNull
  public final ConstraintLayout calvoVanModeTipBarRelax;

  @NonNull
  public final ImageView relaxIconEnd;

  @NonNull
  public final ImageView relaxIconStart;

  @NonNull
  public final TextView relaxText;

  /**
   * Stores all ten views as given without checks; passing a view other than rootView as
   * calvoVanModeTipBar would break the sameness with root that bind keeps.
   */
  public CalvoVanModeTipBarBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView activeIconEnd, @NonNull ImageView activeIconStart,
      @NonNull TextView activeText, @NonNull LinearLayout calvoVanModeTipBar,
      @NonNull ConstraintLayout calvoVanModeTipBarActive,
      @NonNull ConstraintLayout calvoVanModeTipBarRelax, @NonNull ImageView relaxIconEnd,
      @NonNull ImageView relaxIconStart, @NonNull TextView relaxText) {
    this.root = rootView;
    this.activeIconEnd = activeIconEnd;
    this.activeIconStart = activeIconStart;
    this.activeText = activeText;
    this.calvoVanModeTipBar = calvoVanModeTipBar;
    this.calvoVanModeTipBarActive = calvoVanModeTipBarActive;
    this.calvoVanModeTipBarRelax = calvoVanModeTipBarRelax;
    this.relaxIconEnd = relaxIconEnd;
    this.relaxIconStart = relaxIconStart;
    this.relaxText = relaxText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static CalvoVanModeTipBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CalvoVanModeTipBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout inflated is lago_chat_earn_mode_tip_bar_layout; the parent is used only to
    // resolve the root's layout attributes.
    View root = inflater.inflate(R.layout.lago_chat_earn_mode_tip_bar_layout, parent, false);
    // With attachToParent true, parent must be non-null, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CalvoVanModeTipBarBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.active_icon_end;
      // findChildViewById searches the views below rootView and not rootView itself, which is why
      // the bar's own view is taken directly further down instead of being looked up.
      ImageView activeIconEnd = ViewBindings.findChildViewById(rootView, id);
      if (activeIconEnd == null) {
        break missingId;
      }

      id = R.id.active_icon_start;
      ImageView activeIconStart = ViewBindings.findChildViewById(rootView, id);
      if (activeIconStart == null) {
        break missingId;
      }

      id = R.id.active_text;
      TextView activeText = ViewBindings.findChildViewById(rootView, id);
      if (activeText == null) {
        break missingId;
      }

      // The root doubles as calvoVanModeTipBar, so this field and root always hold the same view;
      // no lookup, so it can never be the missing one.
      LinearLayout calvoVanModeTipBar = (LinearLayout) rootView;

      // If active_text is found but this group is missing, id holds
      // R.id.chat_earn_mode_tip_bar_active at the break, so the message names that id and the
      // relax lookups never run.
      id = R.id.chat_earn_mode_tip_bar_active;
      ConstraintLayout calvoVanModeTipBarActive = ViewBindings.findChildViewById(rootView, id);
      if (calvoVanModeTipBarActive == null) {
        break missingId;
      }

      id = R.id.chat_earn_mode_tip_bar_relax;
      ConstraintLayout calvoVanModeTipBarRelax = ViewBindings.findChildViewById(rootView, id);
      if (calvoVanModeTipBarRelax == null) {
        break missingId;
      }

      id = R.id.relax_icon_end;
      ImageView relaxIconEnd = ViewBindings.findChildViewById(rootView, id);
      if (relaxIconEnd == null) {
        break missingId;
      }

      id = R.id.relax_icon_start;
      ImageView relaxIconStart = ViewBindings.findChildViewById(rootView, id);
      if (relaxIconStart == null) {
        break missingId;
      }

      id = R.id.relax_text;
      TextView relaxText = ViewBindings.findChildViewById(rootView, id);
      if (relaxText == null) {
        break missingId;
      }

      // The earlier cast for calvoVanModeTipBar already required rootView to be a LinearLayout, so
      // this cast succeeds whenever it is reached; a wrong root type surfaces there as
      // ClassCastException, after only the first three lookups.
      return new CalvoVanModeTipBarBinding((LinearLayout) rootView, activeIconEnd, activeIconStart,
          activeText, calvoVanModeTipBar, calvoVanModeTipBarActive, calvoVanModeTipBarRelax,
          relaxIconEnd, relaxIconStart, relaxText);
    }
    // The message uses the resource name, not the raw int, so the missing view can be matched to
    // the layout XML.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
