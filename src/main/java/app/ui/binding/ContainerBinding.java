/*
 * Wraps the layout inflated from AppResources.LayoutIds.container, whose root must be a
 * FrameLayout, and exposes only that root. Both inflate overloads end in bind, so every instance
 * passes the same null check and cast.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.core.AppResources;

public final class ContainerBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;

    public ContainerBinding(@NonNull FrameLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ContainerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ContainerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent is passed only so the inflater can build layout params for the root. The root
        // is attached just below, which needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(AppResources.LayoutIds.container, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ContainerBinding bind(@NonNull View rootView) {
        // The NonNull annotation is not enforced at runtime. A root that is not a FrameLayout
        // fails at the cast below with ClassCastException.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        return new ContainerBinding((FrameLayout) rootView);
    }
}
