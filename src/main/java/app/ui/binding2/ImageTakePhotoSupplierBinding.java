/*
 * Turns the lago_im_image_take_photo_supplier layout into one holder in which the root view also
 * serves as the open-camera view. The inflate overloads build the tree and pass its root to bind.
 * Because bind looks up no children, the only ways it can fail are a null root or a root that is
 * not a ConstraintLayout.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.soldavik.android.R;

public final class ImageTakePhotoSupplierBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout openCamera;

  public ImageTakePhotoSupplierBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout openCamera) {
    this.rootView = rootView;
    this.openCamera = openCamera;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageTakePhotoSupplierBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImageTakePhotoSupplierBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.lago_im_image_take_photo_supplier, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImageTakePhotoSupplierBinding bind(@NonNull View rootView) {
    // The explicit check makes a null root fail with the message "rootView", not with an
    // unlabelled exception at the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No child lookup happens: openCamera and rootView are the same object, so both fields refer
    // to the whole inflated layout.
    ConstraintLayout openCamera = (ConstraintLayout) rootView;

    return new ImageTakePhotoSupplierBinding((ConstraintLayout) rootView, openCamera);
  }
}
