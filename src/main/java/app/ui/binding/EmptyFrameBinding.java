/*
 * Wraps the empty_frame layout, whose root FrameLayout is the only view kept; inflate creates it,
 * and bind checks and casts it without any child lookups.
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

public final class EmptyFrameBinding implements ViewBinding {
    @NonNull
    public final FrameLayout root;

    public EmptyFrameBinding(@NonNull FrameLayout rootView) {
        this.root = rootView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return root;
    }

    @NonNull
    public static EmptyFrameBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static EmptyFrameBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(AppResources.LayoutIds.empty_frame, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static EmptyFrameBinding bind(@NonNull View rootView) {
        // Casting null would succeed, so without this check a binding with a null root could be
        // built. The message is just the parameter name.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // A root of any other class throws ClassCastException here.
        return new EmptyFrameBinding((FrameLayout) rootView);
    }
}
