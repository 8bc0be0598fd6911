/*
 * Binds a small panel layout holding an album image and a selection icon, exposed as final fields.
 * The inflate overloads inflate the layout and pass it to bind, which looks up both children by id
 * and throws, naming the first missing one, if either is absent.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.soldavik.android.R;

public final class ImImagePanelSupplierBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final ShapeableImageView albumImage;

  @NonNull
  public final ImageView selectIcon;

  /**
   * ivAlbum is stored as albumImage and ivSelect as selectIcon.
   */
  public ImImagePanelSupplierBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeableImageView ivAlbum, @NonNull ImageView ivSelect) {
    this.root = rootView;
    this.albumImage = ivAlbum;
    this.selectIcon = ivSelect;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ImImagePanelSupplierBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImImagePanelSupplierBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always off here and done manually below, so a true attachToParent needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.lago_im_image_panel_supplier, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImImagePanelSupplierBinding bind(@NonNull View rootView) {
    // Leaving the block early reports the id of the first missing view.
    int id;
    // iv_album is checked before iv_select, so when both are absent the exception names iv_album.
    missingId: {
      id = R.id.iv_album;
      ShapeableImageView ivAlbum = ViewBindings.findChildViewById(rootView, id);
      if (ivAlbum == null) {
        break missingId;
      }

      id = R.id.iv_select;
      ImageView ivSelect = ViewBindings.findChildViewById(rootView, id);
      if (ivSelect == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a ConstraintLayout.
      return new ImImagePanelSupplierBinding((ConstraintLayout) rootView, ivAlbum, ivSelect);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
