/*
 * Binds the time range label used in the earn mode chat layout, a LinearLayout holding separate
 * text views for the start and end hours and minutes, to a holder with typed fields. inflate
 * inflates the layout and passes the root to bind, which finds the four texts in order and, when
 * one is absent, throws an exception naming its id.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.soldavik.android.R;

public final class TimeRangeLabelBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView endHour;

  @NonNull
  public final TextView endMinute;

  @NonNull
  public final TextView startHour;

  @NonNull
  public final TextView startMinute;

  /**
   * Parameters run end before start, not in reading order, and all four are TextViews, so a direct
   * caller that lists start first still compiles but swaps the displayed times.
   */
  public TimeRangeLabelBinding(@NonNull LinearLayout rootView, @NonNull TextView endHour,
      @NonNull TextView endMinute, @NonNull TextView startHour, @NonNull TextView startMinute) {
    this.rootView = rootView;
    this.endHour = endHour;
    this.endMinute = endMinute;
    this.startHour = startHour;
    this.startMinute = startMinute;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TimeRangeLabelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TimeRangeLabelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here; attaching is left to the check below, which
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.lago_chat_earn_mode_time_range_label, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TimeRangeLabelBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // For example, if start_hour is missing, end_hour and end_minute are found, id is left at
    // R.id.start_hour, and start_minute is never searched.
    missingId: {
      id = R.id.end_hour;
      TextView endHour = ViewBindings.findChildViewById(rootView, id);
      if (endHour == null) {
        break missingId;
      }

      id = R.id.end_minute;
      TextView endMinute = ViewBindings.findChildViewById(rootView, id);
      if (endMinute == null) {
        break missingId;
      }

      id = R.id.start_hour;
      TextView startHour = ViewBindings.findChildViewById(rootView, id);
      if (startHour == null) {
        break missingId;
      }

      id = R.id.start_minute;
      TextView startMinute = ViewBindings.findChildViewById(rootView, id);
      if (startMinute == null) {
        break missingId;
      }

      return new TimeRangeLabelBinding((LinearLayout) rootView, endHour, endMinute, startHour,
          startMinute);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
