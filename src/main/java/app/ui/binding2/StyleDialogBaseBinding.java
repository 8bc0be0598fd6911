/*
 * Caches typed references to the parts of a base dialog layout whose root is a FrameLayout: an
 * outer container, a background, a content container, a slot for custom content and a title. Both
 * inflate overloads create the root detached, add it to a parent only on request and pass it to
 * bind. bind resolves each id in order and throws with the resource name of the first one missing.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.soldavik.android.R;

public final class StyleDialogBaseBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final LinearLayoutCompat container;

    @NonNull
    public final RelativeLayout dlgBg;

    @NonNull
    public final RelativeLayout dlgContentContainer;

    /**
     * Typed as FrameLayout, so callers can add child views to it directly through this field.
     */
    @NonNull
    public final FrameLayout dlgCustom;

    @NonNull
    public final TextView dlgTitle;

    public StyleDialogBaseBinding(@NonNull FrameLayout rootView,
            @NonNull LinearLayoutCompat container, @NonNull RelativeLayout dlgBg,
            @NonNull RelativeLayout dlgContentContainer, @NonNull FrameLayout dlgCustom,
            @NonNull TextView dlgTitle) {
        this.rootView = rootView;
        this.container = container;
        this.dlgBg = dlgBg;
        this.dlgContentContainer = dlgContentContainer;
        this.dlgCustom = dlgCustom;
        this.dlgTitle = dlgTitle;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static StyleDialogBaseBinding inflate(@NonNull LayoutInflater inflater) {
        // Null parent and no attach, so the root is returned detached with no layout parameters
        // from a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static StyleDialogBaseBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false makes inflate return the layout's own root; a given parent only supplies
        // its layout parameters.
        View root = inflater.inflate(R.layout.lago_style_dialog_base, parent, false);
        // With attachToParent true, the parent must be non-null, or addView throws a
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static StyleDialogBaseBinding bind(@NonNull View rootView) {
        // Holds the id being looked up, so after a break the exception names that exact view; with
        // dlg_title absent, the message carries dlg_title's resource name.
        int id;
        missingId: {
            id = R.id.container;
            LinearLayoutCompat container = ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }

            id = R.id.dlg_bg;
            RelativeLayout dlgBg = ViewBindings.findChildViewById(rootView, id);
            if (dlgBg == null) {
                break missingId;
            }

            id = R.id.dlg_content_container;
            RelativeLayout dlgContentContainer = ViewBindings.findChildViewById(rootView, id);
            if (dlgContentContainer == null) {
                break missingId;
            }

            id = R.id.dlg_custom;
            FrameLayout dlgCustom = ViewBindings.findChildViewById(rootView, id);
            if (dlgCustom == null) {
                break missingId;
            }

            id = R.id.dlg_title;
            TextView dlgTitle = ViewBindings.findChildViewById(rootView, id);
            if (dlgTitle == null) {
                break missingId;
            }

            // The root cast assumes a FrameLayout root and throws ClassCastException for any other
            // root type.
            return new StyleDialogBaseBinding((FrameLayout) rootView, container, dlgBg,
                    dlgContentContainer, dlgCustom, dlgTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
