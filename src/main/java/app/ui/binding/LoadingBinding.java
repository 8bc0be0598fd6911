/*
 * Binds a FrameLayout-rooted loading layout that must contain a ProgressBar. bind looks up only
 * the progress bar. contentContainer is not a separate child but the root view itself, so two
 * fields reference the same FrameLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.core.AppResources;

public final class LoadingBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final FrameLayout contentContainer;

    public LoadingBinding(@NonNull FrameLayout rootView, @NonNull ProgressBar progressBar,
            @NonNull FrameLayout contentContainer) {
        this.rootView = rootView;
        this.progressBar = progressBar;
        this.contentContainer = contentContainer;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LoadingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LoadingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflated detached so the parent supplies layout params. Attaching then needs a non-null
        // parent.
        View root = inflater.inflate(AppResources.LayoutIds.loading, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LoadingBinding bind(@NonNull View rootView) {
        int id = AppResources.ViewIds.progress_bar;
        // This is the only child checked, so a missing progress_bar is the only lookup failure. A
        // root of the wrong type fails later, at the cast.
        ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
        if (progressBar == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // The root is passed twice, as rootView and as contentContainer. Views added to
        // contentContainer therefore go straight into the root beside the progress bar.
        return new LoadingBinding((FrameLayout) rootView, progressBar, (FrameLayout) rootView);
    }
}
