/*
 * Binds the avatar_frame layout to typed fields. inflate builds the view tree from the layout
 * resource and hands its root to bind. bind looks up an ImageView and a ShapeableImageView by ID
 * and wraps them with the root FrameLayout. It checks the two children in a fixed order and throws
 * a NullPointerException naming the first one absent, so any binding it returns has every field
 * set.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.core.AppResources;

import com.google.android.material.imageview.ShapeableImageView;

public final class AvatarFrameBinding implements ViewBinding {
    @NonNull
    public final FrameLayout root;

    @NonNull
    public final ImageView frameImage;

    @NonNull
    public final ShapeableImageView frameAvatar;

    /**
     * Stores the views as given, with no lookup or null check. Code that calls it directly instead
     * of bind must pass the right children itself.
     */
    public AvatarFrameBinding(@NonNull FrameLayout rootView, @NonNull ImageView frameImage,
            @NonNull ShapeableImageView frameAvatar) {
        this.root = rootView;
        this.frameImage = frameImage;
        this.frameAvatar = frameAvatar;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return root;
    }

    @NonNull
    public static AvatarFrameBinding bind(@NonNull View rootView) {
        // Leaves the block with the ID of the first missing view.
        int id;
        missingId: {
            id = AppResources.ViewIds.frame_image;
            ImageView frameImage = ViewBindings.findChildViewById(rootView, id);
            if (frameImage == null) {
                break missingId;
            }

            id = AppResources.ViewIds.avatar_image;
            ShapeableImageView frameAvatar = ViewBindings.findChildViewById(rootView, id);
            if (frameAvatar == null) {
                break missingId;
            }

            // Both children were found by this point, so only the cast can still fail: a root of
            // any class other than FrameLayout throws ClassCastException.
            return new AvatarFrameBinding((FrameLayout) rootView, frameImage, frameAvatar);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static AvatarFrameBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AvatarFrameBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against parent with attachToRoot false lets the inflater build layout params
        // from parent while leaving the view detached. addView then attaches it, which needs a
        // non-null parent whenever attachToParent is true.
        View root = inflater.inflate(AppResources.LayoutIds.avatar_frame, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
