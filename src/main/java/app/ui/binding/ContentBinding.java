/*
 * Binds the content layout: a ConstraintLayout root with one required FrameLayout child under
 * content_container. inflate creates the views and hands the root to bind, which checks the child
 * and builds the holder, so both entry points apply the same checks.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.core.AppResources;

public final class ContentBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final FrameLayout container;

    public ContentBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout container) {
        this.rootView = rootView;
        this.container = container;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ContentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ContentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflated without attaching so the root gets layout params from the parent. Attaching is
        // a separate step and needs a non-null parent.
        View root = inflater.inflate(AppResources.LayoutIds.content, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ContentBinding bind(@NonNull View rootView) {
        int id = AppResources.ViewIds.content_container;
        // findChildViewById searches the root's descendants but not the root itself, so the ID
        // must be on a child. A null result means the inflated layout lacks it.
        FrameLayout container = ViewBindings.findChildViewById(rootView, id);
        if (container == null) {
            // getResourceName gives the full package:type/entry name, so the message identifies
            // exactly which ID is missing.
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // Fails with ClassCastException if the bound root is not a ConstraintLayout.
        return new ContentBinding((ConstraintLayout) rootView, container);
    }
}
