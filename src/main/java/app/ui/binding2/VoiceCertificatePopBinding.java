/*
 * Binds the voice certificate popup layout: a ConstraintLayout root with one text view,
 * action_record. The inflate overloads inflate the layout and pass it to bind, which fails with
 * the view's resource name if action_record is absent.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.soldavik.android.R;

public final class VoiceCertificatePopBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView actionRecord;

  /**
   * Stores both references unchecked; bind makes sure the text view exists.
   */
  public VoiceCertificatePopBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView actionRecord) {
    this.rootView = rootView;
    this.actionRecord = actionRecord;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VoiceCertificatePopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VoiceCertificatePopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives layout params only, and attaching is done below only on request; a null
    // parent there throws NullPointerException.
    View root = inflater.inflate(R.layout.lago_layout_voice_certificate_pop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VoiceCertificatePopBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // With a single lookup, any failure reports action_record. The root cast below runs only after
    // that lookup succeeds.
    missingId: {
      id = R.id.action_record;
      TextView actionRecord = ViewBindings.findChildViewById(rootView, id);
      if (actionRecord == null) {
        break missingId;
      }

      return new VoiceCertificatePopBinding((ConstraintLayout) rootView, actionRecord);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
