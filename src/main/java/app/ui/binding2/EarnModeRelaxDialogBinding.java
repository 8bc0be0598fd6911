/*
 * Holds typed references to the nine views of an earn-mode dialog layout whose root is a
 * FrameLayout. inflate creates the layout without attaching it, adds it to a parent only when
 * asked, and passes the new root to bind. bind finds each view by id in a fixed order and then
 * builds the holder. If a view is absent, bind throws a NullPointerException naming the first
 * missing id.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.soldavik.android.R;

public final class EarnModeRelaxDialogBinding implements ViewBinding {
  /**
   * Always the view passed to bind, cast to FrameLayout; none of the other fields is looked up
   * from it by its own id.
   */
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final FrameLayout buttonActive;

  @NonNull
  public final ImageView buttonActiveIcon;

  @NonNull
  public final TextView buttonActiveText;

  @NonNull
  public final RelativeLayout buttonRelax;

  @NonNull
  public final LinearLayoutCompat container;

  @NonNull
  public final RelativeLayout dlgBg;

  @NonNull
  public final TextView dlgContent;

  @NonNull
  public final RelativeLayout dlgContentContainer;

  @NonNull
  public final TextView dlgTitle;

  /**
   * Stores the references without checking them; use bind to get the presence checks.
   */
  public EarnModeRelaxDialogBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout buttonActive, @NonNull ImageView buttonActiveIcon,
      @NonNull TextView buttonActiveText, @NonNull RelativeLayout buttonRelax,
      @NonNull LinearLayoutCompat container, @NonNull RelativeLayout dlgBg,
      @NonNull TextView dlgContent, @NonNull RelativeLayout dlgContentContainer,
      @NonNull TextView dlgTitle) {
    this.rootView = rootView;
    this.buttonActive = buttonActive;
    this.buttonActiveIcon = buttonActiveIcon;
    this.buttonActiveText = buttonActiveText;
    this.buttonRelax = buttonRelax;
    this.container = container;
    this.dlgBg = dlgBg;
    this.dlgContent = dlgContent;
    this.dlgContentContainer = dlgContentContainer;
    this.dlgTitle = dlgTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EarnModeRelaxDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for a detached root with no parent, leaving the caller to add it and set layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EarnModeRelaxDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with false lets the inflater size the root for that parent without
    // attaching it; a true attachToParent needs a non-null parent for the addView below.
    View root = inflater.inflate(R.layout.lago_chat_earn_mode_relax_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EarnModeRelaxDialogBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block, leaving its id for the error message.
    int id;
    // Lookups search only under rootView, so the same id values used by other dialog layouts, such
    // as container and dlg_title, cannot match views outside this root.
    missingId: {
      id = R.id.button_active;
      FrameLayout buttonActive = ViewBindings.findChildViewById(rootView, id);
      if (buttonActive == null) {
        break missingId;
      }

      id = R.id.button_active_icon;
      ImageView buttonActiveIcon = ViewBindings.findChildViewById(rootView, id);
      if (buttonActiveIcon == null) {
        break missingId;
      }

      id = R.id.button_active_text;
      TextView buttonActiveText = ViewBindings.findChildViewById(rootView, id);
      if (buttonActiveText == null) {
        break missingId;
      }

      id = R.id.button_relax;
      RelativeLayout buttonRelax = ViewBindings.findChildViewById(rootView, id);
      if (buttonRelax == null) {
        break missingId;
      }

      // From here on, the ids match those that AnimDialogBinding also looks up; only the views
      // under this root are searched.
      id = R.id.container;
      LinearLayoutCompat container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.dlg_bg;
      RelativeLayout dlgBg = ViewBindings.findChildViewById(rootView, id);
      if (dlgBg == null) {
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

      id = R.id.dlg_title;
      TextView dlgTitle = ViewBindings.findChildViewById(rootView, id);
      if (dlgTitle == null) {
        break missingId;
      }

      // The root is cast only after all nine lookups succeed, so a root that is not a FrameLayout
      // fails with ClassCastException rather than the missing-view message.
      return new EarnModeRelaxDialogBinding((FrameLayout) rootView, buttonActive, buttonActiveIcon,
          buttonActiveText, buttonRelax, container, dlgBg, dlgContent, dlgContentContainer,
          dlgTitle);
    }
    // Example: with button_active and button_active_icon present but button_active_text absent, id
    // holds R.id.button_active_text and its resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
