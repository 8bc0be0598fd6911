/*
 * Holds a single FrameLayout root. bind casts the view it is given, and both inflate paths inflate
 * R.layout.frameRootLayout and pass the result to bind. ConstraintScreenBinding creates two of
 * these for headerFrame and footerFrame.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.R;

/**
 * View binding for a layout whose root is a FrameLayout.
 */
public final class FrameRootBinding implements ViewBinding {

    @NonNull
    public final FrameLayout root;

    public FrameRootBinding(@NonNull FrameLayout frameRoot) {
        root = frameRoot;
    }

    @NonNull
    public static FrameRootBinding bind(@NonNull View root) {
        // A null view is rejected with a message naming rootView. Any non-null view is cast, so a
        // root that is not a FrameLayout throws ClassCastException.
        if (root == null) {
            throw new NullPointerException("rootView");
        }
        return new FrameRootBinding((FrameLayout) root);
    }

    @NonNull
    public static FrameRootBinding inflate(@NonNull LayoutInflater inflater) {
        return inflateAttached(inflater, null, false);
    }

    @NonNull
    public static FrameRootBinding inflateAttached(@NonNull LayoutInflater inflater,
                                                   @Nullable ViewGroup parent,
                                                   boolean attachToParent) {
        // Inflated with attach set to false so that the call returns this layout's root; attaching
        // needs a non-null parent.
        View container = inflater.inflate(R.layout.frameRootLayout, parent, false);
        if (attachToParent) {
            parent.addView(container);
        }
        return bind(container);
    }

    @NonNull
    @Override
    public FrameLayout getRoot() {
        return root;
    }
}
