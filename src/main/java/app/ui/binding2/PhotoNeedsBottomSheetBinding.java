/*
 * Binds a bottom sheet with a title, a confirm text view and two image lists. inflate loads the
 * layout and hands its root to bind. bind checks the four children in declaration order, returning
 * a fully populated binding or throwing NullPointerException with the first missing id's name. The
 * root must be a FrameLayout for the final cast to succeed.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.soldavik.android.R;

public final class PhotoNeedsBottomSheetBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final TextView buttonConfirm;

  @NonNull
  public final TextView dlgTitle;

  @NonNull
  public final RecyclerView popularImages;

  @NonNull
  public final RecyclerView unpopularImages;

  public PhotoNeedsBottomSheetBinding(@NonNull FrameLayout rootView,
      @NonNull TextView buttonConfirm, @NonNull TextView dlgTitle,
      @NonNull RecyclerView popularImages, @NonNull RecyclerView unpopularImages) {
    this.rootView = rootView;
    this.buttonConfirm = buttonConfirm;
    this.dlgTitle = dlgTitle;
    this.popularImages = popularImages;
    this.unpopularImages = unpopularImages;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PhotoNeedsBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PhotoNeedsBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only informs LayoutParams here. Attachment happens below, and a null
    // parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.lago_user_needs_photo_bottom_sheet_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PhotoNeedsBottomSheetBinding bind(@NonNull View rootView) {
    int id;
    // Lookups go in order, and the first null breaks out with id still set to that child, for
    // example popular_images when it alone is missing.
    missingId: {
      id = R.id.button_confirm;
      TextView buttonConfirm = ViewBindings.findChildViewById(rootView, id);
      if (buttonConfirm == null) {
        break missingId;
      }

      id = R.id.dlg_title;
      TextView dlgTitle = ViewBindings.findChildViewById(rootView, id);
      if (dlgTitle == null) {
        break missingId;
      }

      id = R.id.popular_images;
      RecyclerView popularImages = ViewBindings.findChildViewById(rootView, id);
      if (popularImages == null) {
        break missingId;
      }

      id = R.id.unpopular_images;
      RecyclerView unpopularImages = ViewBindings.findChildViewById(rootView, id);
      if (unpopularImages == null) {
        break missingId;
      }

      // Reached only after every lookup succeeded. A root of another type throws
      // ClassCastException here.
      return new PhotoNeedsBottomSheetBinding((FrameLayout) rootView, buttonConfirm, dlgTitle,
          popularImages, unpopularImages);
    }
    // Resource names rather than raw integers make the message identify the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
