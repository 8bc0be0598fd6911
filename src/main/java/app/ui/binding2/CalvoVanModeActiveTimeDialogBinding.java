/*
 * Holds typed references to the views of the lago_chat_earn_mode_active_time_dialog layout, so
 * callers need no findViewById lookups. Either inflate method creates the view tree and hands its
 * root to bind. bind can also take a tree inflated elsewhere. bind looks up ten required children
 * by id, turns the time_range_label include into a nested TimeRangeLabelBinding, and only then
 * builds the instance. A missing child stops bind with a NullPointerException that names that id.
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

public final class CalvoVanModeActiveTimeDialogBinding implements ViewBinding {
  /**
   * This is the view bind was given, cast to FrameLayout, and getRoot returns this same reference.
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
   * This is a nested binding rather than a View. The time_range_label include is found as a plain
   * View and handed to TimeRangeLabelBinding.bind, so any exception from that call propagates out
   * of this class's bind.
   */
  @NonNull
  public final TimeRangeLabelBinding timeRangeLabel;

  public CalvoVanModeActiveTimeDialogBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout buttonActive, @NonNull ImageView buttonActiveIcon,
      @NonNull TextView buttonActiveText, @NonNull RelativeLayout buttonRelax,
      @NonNull LinearLayoutCompat container, @NonNull RelativeLayout dlgBg,
      @NonNull TextView dlgContent, @NonNull RelativeLayout dlgContentContainer,
      @NonNull TextView dlgTitle, @NonNull TimeRangeLabelBinding timeRangeLabel) {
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
    this.timeRangeLabel = timeRangeLabel;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CalvoVanModeActiveTimeDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's XML layout attributes have no parent to generate LayoutParams
    // from, so they are dropped, and the view stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CalvoVanModeActiveTimeDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so inflate returns the layout's root rather than parent, while
    // parent still supplies LayoutParams. The root is then added by hand. Passing attachToParent
    // true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.lago_chat_earn_mode_active_time_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CalvoVanModeActiveTimeDialogBinding bind(@NonNull View rootView) {
    // Leaves the block as soon as a required view is missing; id then names that view.
    int id;
    // Children are checked in this fixed order, so when several are absent the first one here is
    // reported. For example, with both dlg_bg and dlg_title missing, the message names dlg_bg and
    // dlg_title is never looked up.
    missingId: {
      id = R.id.button_active;
      // findChildViewById searches rootView's descendants, not rootView itself. Its generic result
      // is cast at this assignment, so a view of another class under button_active throws
      // ClassCastException instead of the missing-view message.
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

      id = R.id.time_range_label;
      View timeRangeLabel = ViewBindings.findChildViewById(rootView, id);
      if (timeRangeLabel == null) {
        break missingId;
      }
      TimeRangeLabelBinding binding_timeRangeLabel = TimeRangeLabelBinding.bind(timeRangeLabel);

      // The root cast runs only after every child was found, so a root that is not a FrameLayout
      // throws ClassCastException even when all children exist.
      return new CalvoVanModeActiveTimeDialogBinding((FrameLayout) rootView, buttonActive,
          buttonActiveIcon, buttonActiveText, buttonRelax, container, dlgBg, dlgContent,
          dlgContentContainer, dlgTitle, binding_timeRangeLabel);
    }
    // getResourceName yields the full package:type/entry form, for example one ending in
    // id/button_relax. An id unknown to these resources throws Resources.NotFoundException
    // instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
