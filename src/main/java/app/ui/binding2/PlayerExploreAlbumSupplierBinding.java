/*
 * Binds a layout made of a single ShapeableImageView, so the root and the album image are the same
 * view. inflate creates it and bind casts it; there are no child lookups and no missing-id error
 * path.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.imageview.ShapeableImageView;
import com.soldavik.android.R;

public final class PlayerExploreAlbumSupplierBinding implements ViewBinding {

    @NonNull
    public final ShapeableImageView root;

    @NonNull
    public final ShapeableImageView itemAlbum;

    /**
     * bind passes the same view for both parameters.
     */
    public PlayerExploreAlbumSupplierBinding(@NonNull ShapeableImageView rootView, @NonNull ShapeableImageView itemAlbum) {
        this.root = rootView;
        this.itemAlbum = itemAlbum;
    }

    @Override
    @NonNull
    public ShapeableImageView getRoot() {
        return root;
    }

    @NonNull
    public static PlayerExploreAlbumSupplierBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PlayerExploreAlbumSupplierBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Parent supplies layout params only; attaching happens below when it is requested.
        View root = inflater.inflate(R.layout.ludo_player_explore_album_supplier, parent, false);
        // When attachToParent is true, parent must be non-null because addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PlayerExploreAlbumSupplierBinding bind(@NonNull View rootView) {
        // The explicit check makes a null root fail with the message rootView before the cast.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // The root view itself is the album image.
        ShapeableImageView itemAlbum = (ShapeableImageView) rootView;

        // Passing the same view twice makes root and itemAlbum identical; a root of another type
        // has already failed at the cast with ClassCastException.
        return new PlayerExploreAlbumSupplierBinding(itemAlbum, itemAlbum);
    }
}
