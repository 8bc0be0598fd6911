/*
 * Binds a layout whose only view is a ShapeableImageView at its root. Because there are no
 * children to find, bind does no lookups: it casts the root and uses that one view both as the
 * root and as itemAlbum. inflate builds the view and hands it to bind like the other bindings.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.imageview.ShapeableImageView;

/**
 * A view binding class for the layout ludo_player_im_user_card_album_supplier.xml.
 */
public final class LudoPlayerImUserCardAlbumSupplierBinding implements ViewBinding {
  @NonNull
  public final ShapeableImageView rootView;

  /**
   * Same object as rootView; setting an image on either one changes the single view.
   */
  @NonNull
  public final ShapeableImageView itemAlbum;

  public LudoPlayerImUserCardAlbumSupplierBinding(@NonNull ShapeableImageView rootView,
      @NonNull ShapeableImageView itemAlbum) {
    this.rootView = rootView;
    this.itemAlbum = itemAlbum;
  }

  @Override
  @NonNull
  public ShapeableImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static LudoPlayerImUserCardAlbumSupplierBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LudoPlayerImUserCardAlbumSupplierBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false so the image view itself is returned and bound; attaching happens
    // afterwards, by hand, only when asked.
    View root = inflater.inflate(com.soldavik.android.R.layout.ludo_player_im_user_card_album_supplier, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LudoPlayerImUserCardAlbumSupplierBinding bind(@NonNull View rootView) {
    // Needed because a cast of null succeeds in Java; without this check a null root would produce
    // a binding whose two fields are both null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The layout's only view is the root itself, so the value stored as itemAlbum is this cast
    // root.
    ShapeableImageView rootView_ = (ShapeableImageView) rootView;

    return new LudoPlayerImUserCardAlbumSupplierBinding((ShapeableImageView) rootView, rootView_);
  }
}
