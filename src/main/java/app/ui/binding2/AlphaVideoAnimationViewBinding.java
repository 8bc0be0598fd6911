/*
 * Holds typed references to an ImageView and a RelativeLayout found inside an inflated layout, so
 * callers reach them without repeated lookups. The inflate method attaches the layout's views into
 * a required parent and then binds against that parent, which becomes the binding's root. bind
 * looks up each child id in turn and throws, naming the first id it cannot find.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.soldavik.android.R;

public final class AlphaVideoAnimationViewBinding implements ViewBinding {
    @NonNull
    public final View rootView;

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final RelativeLayout videoView;

    public AlphaVideoAnimationViewBinding(@NonNull View rootView, @NonNull ImageView imageView,
            @NonNull RelativeLayout videoView) {
        this.rootView = rootView;
        this.imageView = imageView;
        this.videoView = videoView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static AlphaVideoAnimationViewBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        // A null parent fails here, before inflation, because the views are attached into the
        // parent and bind then searches that same parent.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        inflater.inflate(R.layout.ludo_alpha_video_animation_view, parent);
        return bind(parent);
    }

    @NonNull
    public static AlphaVideoAnimationViewBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.image_view;
            ImageView imageView = ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            id = R.id.video_view;
            RelativeLayout videoView = ViewBindings.findChildViewById(rootView, id);
            if (videoView == null) {
                break missingId;
            }

            return new AlphaVideoAnimationViewBinding(rootView, imageView, videoView);
        }
        // id still holds the value from the step that broke out, so the message names the missing
        // view; for example, it carries the video_view resource name when only that child is
        // absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
