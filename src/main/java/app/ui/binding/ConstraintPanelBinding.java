/*
 * Wraps an inflated panel layout in typed references to its logo, title, input field, icon, two
 * relative-layout panels, footer text and a nested FrameHolderBinding for the included frame. Both
 * inflate paths inflate the layout resource and pass its root to bind. bind resolves each child by
 * id in a fixed order, then either builds the binding or throws an exception naming the first id
 * it could not find. The constructor only stores what it is given.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.R;

/**
 * View binding for a ConstraintLayout panel with an input field and an included frame.
 */
public final class ConstraintPanelBinding implements ViewBinding {

    /**
     * The view handed to bind, cast to ConstraintLayout after every child lookup succeeds, so a
     * layout whose root is another type fails with ClassCastException only at the end of bind.
     */
    @NonNull
    public final ConstraintLayout root;
    @NonNull
    public final ImageView logo;
    @NonNull
    public final TextView title;
    /**
     * Wraps the view found under R.id.innerInclude; its root is that included view itself.
     */
    @NonNull
    public final FrameHolderBinding innerBinding;
    @NonNull
    public final EditText input;
    @NonNull
    public final ImageView icon;
    @NonNull
    public final RelativeLayout leftPanel;
    @NonNull
    public final RelativeLayout rightPanel;
    @NonNull
    public final TextView footer;

    public ConstraintPanelBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView logo, @NonNull TextView title,
                                  @NonNull FrameHolderBinding innerBinding, @NonNull EditText input,
                                  @NonNull ImageView icon, @NonNull RelativeLayout leftPanel,
                                  @NonNull RelativeLayout rightPanel, @NonNull TextView footer) {
        this.root = rootView;
        this.logo = logo;
        this.title = title;
        this.innerBinding = innerBinding;
        this.input = input;
        this.icon = icon;
        this.leftPanel = leftPanel;
        this.rightPanel = rightPanel;
        this.footer = footer;
    }

    @NonNull
    public static ConstraintPanelBinding bind(@NonNull View rootView) {
        // required dependencies; the first missing one is reported
        int missingId;
        // Each failed lookup breaks out of this labeled block with missingId still set to the id
        // just searched, which is why missingId is assigned before each lookup. A full run returns
        // from inside the block and never reaches the throw.
        missingView:
        {
            missingId = R.id.image;
            ImageView logo = ViewBindings.findChildViewById(rootView, missingId);
            if (logo == null) break missingView;

            missingId = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, missingId);
            if (title == null) break missingView;

            missingId = R.id.innerInclude;
            View innerRaw = ViewBindings.findChildViewById(rootView, missingId);
            if (innerRaw == null) break missingView;
            // Built only after the null check; FrameHolderBinding.bind casts the included view to
            // FrameLayout and throws ClassCastException if it is another type.
            FrameHolderBinding innerBinding = FrameHolderBinding.bind(innerRaw);

            missingId = R.id.input;
            EditText input = ViewBindings.findChildViewById(rootView, missingId);
            if (input == null) break missingView;

            missingId = R.id.icon;
            ImageView icon = ViewBindings.findChildViewById(rootView, missingId);
            if (icon == null) break missingView;

            missingId = R.id.panel;
            RelativeLayout leftPanel = ViewBindings.findChildViewById(rootView, missingId);
            if (leftPanel == null) break missingView;

            missingId = R.id.rightPanel;
            RelativeLayout rightPanel = ViewBindings.findChildViewById(rootView, missingId);
            if (rightPanel == null) break missingView;

            missingId = R.id.text;
            TextView footer = ViewBindings.findChildViewById(rootView, missingId);
            if (footer == null) break missingView;

            return new ConstraintPanelBinding(
                    (ConstraintLayout) rootView,
                    logo,
                    title,
                    innerBinding,
                    input,
                    icon,
                    leftPanel,
                    rightPanel,
                    footer
            );
        }
        // Example: if image, title and innerInclude are found but input is not, missingId is
        // R.id.input here, and the message ends with that id's full resource name in
        // package:type/entry form.
        String missingName = rootView.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(missingName));
    }

    @NonNull
    public static ConstraintPanelBinding inflate(@NonNull LayoutInflater inflater) {
        return inflateAttached(inflater, null, false);
    }

    @NonNull
    public static ConstraintPanelBinding inflateAttached(@NonNull LayoutInflater inflater,
                                                         @Nullable ViewGroup parent,
                                                         boolean attachToParent) {
        // The parent only supplies layout params for the inflated root. Attaching is done
        // separately so that bind receives the inflated root rather than the parent, so parent
        // must be non-null whenever attachToParent is true.
        View rootView = inflater.inflate(R.layout.constraintPanelLayout, parent, false);
        if (attachToParent) {
            parent.addView(rootView);
        }
        return bind(rootView);
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
