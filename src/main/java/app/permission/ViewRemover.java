package app.permission;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

/** Detaches a view from its parent. */
public final class ViewRemover {
    private ViewRemover() {
    }

    public static void removeSelf(View view) {
        if (view == null) {
            return;
        }
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
    }
}
