/*
 * Wraps an inflated layout in typed references to an avatar, name text, two ShapeableImageView
 * photos, a badge, an action bar, a ScrollView, two text views and a nested FrameHolderBinding.
 * Both inflate paths inflate the layout and pass its root to bind. bind resolves each id in a
 * fixed order, then builds the binding or throws an exception naming the first missing id. Several
 * ids are the same ones ConstraintPanelBinding uses, but here they fill differently named fields,
 * so a field name says nothing about which id it came from.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;

import app.R;

/**
 * View binding for a ConstraintLayout with scrollable content, two shapeable images and an included frame.
 */
public final class ScrollContentBinding implements ViewBinding {

    /**
     * The view handed to bind, cast to ConstraintLayout only after all ten child lookups succeed,
     * so a root of another type fails with ClassCastException at the end of bind.
     */
    @NonNull
    public final ConstraintLayout root;
    /**
     * Bound from R.id.image, the same id ConstraintPanelBinding stores as logo.
     */
    @NonNull
    public final ImageView avatar;
    @NonNull
    public final TextView name;
    /**
     * Wraps the view under R.id.innerInclude; it needs a FrameLayout root.
     */
    @NonNull
    public final FrameHolderBinding innerBinding;
    @NonNull
    public final ShapeableImageView photoLarge;
    @NonNull
    public final ShapeableImageView photoSmall;
    /**
     * Bound from R.id.icon.
     */
    @NonNull
    public final ImageView badge;
    /**
     * Bound from R.id.panel.
     */
    @NonNull
    public final RelativeLayout actionBar;
    @NonNull
    public final ScrollView scrollContent;
    /**
     * Bound from R.id.text, the same id ConstraintPanelBinding stores as footer.
     */
    @NonNull
    public final TextView subtitle;
    @NonNull
    public final TextView caption;

    public ScrollContentBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView avatar, @NonNull TextView name,
                                @NonNull FrameHolderBinding innerBinding, @NonNull ShapeableImageView photoLarge,
                                @NonNull ShapeableImageView photoSmall, @NonNull ImageView badge,
                                @NonNull RelativeLayout actionBar, @NonNull ScrollView scrollContent,
                                @NonNull TextView subtitle, @NonNull TextView caption) {
        this.root = rootView;
        this.avatar = avatar;
        this.name = name;
        this.innerBinding = innerBinding;
        this.photoLarge = photoLarge;
        this.photoSmall = photoSmall;
        this.badge = badge;
        this.actionBar = actionBar;
        this.scrollContent = scrollContent;
        this.subtitle = subtitle;
        this.caption = caption;
    }

    @NonNull
    public static ScrollContentBinding bind(@NonNull View rootView) {
        // required dependencies; the first missing one is reported
        int missingId;
        // A break exits this labeled block with missingId holding the id just searched. A lookup
        // of the wrong type is different: findChildViewById casts at assignment, so it throws
        // ClassCastException instead of breaking.
        missingView:
        {
            missingId = R.id.image;
            ImageView avatar = ViewBindings.findChildViewById(rootView, missingId);
            if (avatar == null) break missingView;

            missingId = R.id.title;
            TextView name = ViewBindings.findChildViewById(rootView, missingId);
            if (name == null) break missingView;

            missingId = R.id.innerInclude;
            View innerRaw = ViewBindings.findChildViewById(rootView, missingId);
            if (innerRaw == null) break missingView;
            // Wrapped after the null check, so a missing include is reported by id; a found
            // include that is not a FrameLayout throws inside FrameHolderBinding.bind.
            FrameHolderBinding innerBinding = FrameHolderBinding.bind(innerRaw);

            missingId = R.id.photoLarge;
            // The two photos need ShapeableImageView, while avatar and badge only need ImageView,
            // so a plain ImageView under R.id.photoLarge or R.id.photoSmall fails at assignment.
            ShapeableImageView photoLarge = ViewBindings.findChildViewById(rootView, missingId);
            if (photoLarge == null) break missingView;

            missingId = R.id.photoSmall;
            ShapeableImageView photoSmall = ViewBindings.findChildViewById(rootView, missingId);
            if (photoSmall == null) break missingView;

            missingId = R.id.icon;
            ImageView badge = ViewBindings.findChildViewById(rootView, missingId);
            if (badge == null) break missingView;

            missingId = R.id.panel;
            RelativeLayout actionBar = ViewBindings.findChildViewById(rootView, missingId);
            if (actionBar == null) break missingView;

            missingId = R.id.scrollContent;
            // A ScrollView may have at most one direct child; only the ScrollView itself is bound,
            // not its content.
            ScrollView scrollContent = ViewBindings.findChildViewById(rootView, missingId);
            if (scrollContent == null) break missingView;

            missingId = R.id.text;
            TextView subtitle = ViewBindings.findChildViewById(rootView, missingId);
            if (subtitle == null) break missingView;

            missingId = R.id.caption;
            TextView caption = ViewBindings.findChildViewById(rootView, missingId);
            if (caption == null) break missingView;

            // The order matters: avatar and badge are both ImageView, photoLarge and photoSmall
            // are both ShapeableImageView, and name, subtitle and caption are all TextView, so a
            // swapped pair still compiles but binds the wrong views.
            return new ScrollContentBinding(
                    (ConstraintLayout) rootView,
                    avatar,
                    name,
                    innerBinding,
                    photoLarge,
                    photoSmall,
                    badge,
                    actionBar,
                    scrollContent,
                    subtitle,
                    caption
            );
        }
        // Example: with everything present except R.id.caption, all nine earlier lookups pass,
        // missingId is R.id.caption, and the message ends with its full resource name.
        String missingName = rootView.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(missingName));
    }

    @NonNull
    public static ScrollContentBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent; the root is left detached and has no layout params from a
        // container.
        return inflateAttached(inflater, null, false);
    }

    @NonNull
    public static ScrollContentBinding inflateAttached(@NonNull LayoutInflater inflater,
                                                       @Nullable ViewGroup parent,
                                                       boolean attachToParent) {
        // Attach is false so that this call returns the inflated root, which bind casts. A true
        // attachToParent then adds the root to a parent that must not be null.
        View rootView = inflater.inflate(R.layout.scrollContentLayout, parent, false);
        if (attachToParent) {
            parent.addView(rootView);
        }
        return bind(rootView);
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        // Returns the same root view that bind received.
        return root;
    }
}
