/*
 * Binds the explore avatar layout. inflate creates the view tree and hands its root to bind, which
 * finds the avatar image and the online indicator by id and wraps them together with the
 * ConstraintLayout root. If either child is absent, it throws an exception naming that id.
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

public final class HomeExploreAvatarViewBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ShapeableImageView avatarImage;

    @NonNull
    public final ImageView ivOnline;

    public HomeExploreAvatarViewBinding(@NonNull ConstraintLayout rootView,
            @NonNull ShapeableImageView avatarImage, @NonNull ImageView ivOnline) {
        this.rootView = rootView;
        this.avatarImage = avatarImage;
        this.ivOnline = ivOnline;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static HomeExploreAvatarViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static HomeExploreAvatarViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated detached so that parent only provides layout params. addView attaches the root
        // when requested, and that needs a non-null parent.
        View root = inflater.inflate(R.layout.lago_home_explore_avatar_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static HomeExploreAvatarViewBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run avatar_image first, then iv_online. The first one missing breaks out here
        // with id still set to it, so the exception names that view.
        missingId: {
            id = R.id.avatar_image;
            ShapeableImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
            if (avatarImage == null) {
                break missingId;
            }

            id = R.id.iv_online;
            ImageView ivOnline = ViewBindings.findChildViewById(rootView, id);
            if (ivOnline == null) {
                break missingId;
            }

            // Casting requires the inflated root to be a ConstraintLayout, or ClassCastException
            // is thrown.
            return new HomeExploreAvatarViewBinding((ConstraintLayout) rootView, avatarImage,
                    ivOnline);
        }
        // Converts the failing numeric id into its resource name so the error identifies the
        // missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
