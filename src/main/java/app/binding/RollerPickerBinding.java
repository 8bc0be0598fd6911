/*
 * Binds a row of three RollerPickerView widgets, held as pickerDate, pickerMonth and pickerYear,
 * under a LinearLayout root. inflate builds the tree and bind finds each picker in that order,
 * failing on the first one absent with its resource name in a NullPointerException.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.soldavik.android.lago.ui.widget.RollerPickerView;

import app.datepicker.R;

public final class RollerPickerBinding implements ViewBinding {

  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RollerPickerView pickerDate;

  @NonNull
  public final RollerPickerView pickerMonth;

  @NonNull
  public final RollerPickerView pickerYear;

  public RollerPickerBinding(@NonNull LinearLayout rootView, @NonNull RollerPickerView pickerDate,
      @NonNull RollerPickerView pickerMonth, @NonNull RollerPickerView pickerYear) {
    this.rootView = rootView;
    this.pickerDate = pickerDate;
    this.pickerMonth = pickerMonth;
    this.pickerYear = pickerYear;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RollerPickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RollerPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that root is the LinearLayout bind needs; with attachToParent true,
    // parent must not be null.
    View root = inflater.inflate(R.layout.tns, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RollerPickerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // id is reassigned before every lookup, so after a failed one it names the missing picker;
      // if pickerMonth is absent, the message carries the name for R.id.mfq.
      id = R.id.jkq;
      RollerPickerView pickerDate = ViewBindings.findChildViewById(rootView, id);
      if (pickerDate == null) {
        break missingId;
      }

      id = R.id.mfq;
      RollerPickerView pickerMonth = ViewBindings.findChildViewById(rootView, id);
      if (pickerMonth == null) {
        break missingId;
      }

      id = R.id.fih;
      RollerPickerView pickerYear = ViewBindings.findChildViewById(rootView, id);
      if (pickerYear == null) {
        break missingId;
      }

      // Casting the root throws ClassCastException if the layout's top view is not a LinearLayout.
      return new RollerPickerBinding((LinearLayout) rootView, pickerDate, pickerMonth, pickerYear);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
