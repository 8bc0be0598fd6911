/*
 * Holds one FrameLayout root. bind casts the given view, and both inflate paths inflate
 * R.layout.frameWrapperLayout, optionally add it to a parent, then bind it.
 * ConstraintScreenBinding builds its leftItem and rightItem from this class.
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
public final class FrameWrapperBinding implements ViewBinding {

    @NonNull
    public final FrameLayout root;

    public FrameWrapperBinding(@NonNull FrameLayout frameLayout) {
        root = frameLayout;
    }

    @NonNull
    public static FrameWrapperBinding bind(@NonNull View rootView) {
        // Null is rejected here with a message naming rootView; the cast below then throws
        // ClassCastException for any view that is not a FrameLayout.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        return new FrameWrapperBinding((FrameLayout) rootView);
    }

    @NonNull
    public static FrameWrapperBinding inflate(@NonNull LayoutInflater inflater) {
        return inflateAttached(inflater, null, false);
    }

    @NonNull
    public static FrameWrapperBinding inflateAttached(@NonNull LayoutInflater inflater,
                                                      @Nullable ViewGroup parent,
                                                      boolean attachToParent) {
        // The parent only shapes the layout params of the inflated view. Adding the view to the
        // parent happens after inflation, and only when attachToParent is true, in which case
        // parent must not be null.
        View rootView = inflater.inflate(R.layout.frameWrapperLayout, parent, false);
        if (attachToParent) {
            parent.addView(rootView);
        }
        return bind(rootView);
    }

    @NonNull
    @Override
    public FrameLayout getRoot() {
        return root;
    }
}
