package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Binding of the view WebPageBinding finds under its loading id (an included layout); it needs
 * no child views, so bind only keeps the root.
 */
public final class NavBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    private NavBinding(@NonNull View rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static NavBinding bind(@NonNull View rootView) {
        return new NavBinding(rootView);
    }
}
