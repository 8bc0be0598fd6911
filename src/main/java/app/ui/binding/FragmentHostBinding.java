/*
 * Binds a ConstraintLayout-rooted layout that needs a FragmentContainerView and a FrameLayout
 * content container. It follows the same inflate-then-bind path as the sibling bindings. bind uses
 * the labelled-block pattern, so the first child not found is the one named in the
 * NullPointerException.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.core.AppResources;

public final class FragmentHostBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final FragmentContainerView fragmentContainer;

    @NonNull
    public final FrameLayout contentContainer;

    public FragmentHostBinding(@NonNull ConstraintLayout rootView,
            @NonNull FragmentContainerView fragmentContainer,
            @NonNull FrameLayout contentContainer) {
        this.rootView = rootView;
        this.fragmentContainer = fragmentContainer;
        this.contentContainer = contentContainer;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentHostBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentHostBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The root is inflated detached even when a parent is given, so it takes layout params
        // from the parent. Passing attachToParent as true with a null parent fails at addView.
        View root = inflater.inflate(AppResources.LayoutIds.fragment_host, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentHostBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = AppResources.ViewIds.fragment_container;
            // This lookup runs first, so if both children are missing the error names
            // fragment_container.
            FragmentContainerView fragmentContainer = ViewBindings.findChildViewById(rootView, id);
            if (fragmentContainer == null) {
                break missingId;
            }

            // content_container is the same ID constant that ContentBinding requires, here bound
            // to the field contentContainer.
            id = AppResources.ViewIds.content_container;
            FrameLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
            if (contentContainer == null) {
                break missingId;
            }

            // Both children are non-null here. The cast requires the root to be a
            // ConstraintLayout, or it throws ClassCastException.
            return new FragmentHostBinding((ConstraintLayout) rootView, fragmentContainer,
                    contentContainer);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
