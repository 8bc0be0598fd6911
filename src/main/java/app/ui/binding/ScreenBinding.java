/*
 * Binds the screen layout: a ConstraintLayout root with sixteen required child views, plus an
 * included view wrapped in a nested ContainerBinding. bind walks the IDs in a fixed order inside a
 * labelled block. It breaks out at the first lookup that returns null, so the code after the block
 * reports that ID. The nested binding is built partway through, from the view found under
 * included_view. The holder is created only after all seventeen lookups succeed, and both inflate
 * overloads reach it through bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.core.AppResources;

public final class ScreenBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final RelativeLayout actionBar;

    /**
     * A nested binding rather than a raw view. Its getRoot is the FrameLayout found under
     * included_view.
     */
    @NonNull
    public final ContainerBinding includedContainer;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final EditText searchInput;

    @NonNull
    public final ImageView centerIcon;

    @NonNull
    public final RelativeLayout topBar;

    @NonNull
    public final RelativeLayout bottomBar;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final LinearLayoutCompat leftActionBar;

    @NonNull
    public final FrameLayout leftContainer;

    @NonNull
    public final LinearLayoutCompat rightActionBar;

    @NonNull
    public final FrameLayout rightContainer;

    @NonNull
    public final TextView footerText;

    @NonNull
    public final ImageView leftActionIcon;

    @NonNull
    public final ImageView rightActionIcon;

    @NonNull
    public final TextView counterText;

    @NonNull
    public final TextView actionText;

    /**
     * Parameter order differs from the order in which fields are declared. Several parameters
     * share a type: five TextViews, three RelativeLayouts and three ImageViews. A swapped argument
     * among them still compiles, so callers must follow this parameter order exactly.
     */
    public ScreenBinding(@NonNull ConstraintLayout rootView, @NonNull RelativeLayout actionBar,
            @NonNull TextView titleText, @NonNull TextView subtitleText,
            @NonNull ContainerBinding includedContainer,
            @NonNull LinearLayoutCompat leftActionBar, @NonNull FrameLayout leftContainer,
            @NonNull LinearLayoutCompat rightActionBar, @NonNull FrameLayout rightContainer,
            @NonNull ImageView leftActionIcon, @NonNull ImageView rightActionIcon,
            @NonNull TextView footerText, @NonNull ImageView centerIcon,
            @NonNull RelativeLayout topBar, @NonNull RelativeLayout bottomBar,
            @NonNull EditText searchInput, @NonNull TextView counterText,
            @NonNull TextView actionText) {
        this.rootView = rootView;
        this.actionBar = actionBar;
        this.includedContainer = includedContainer;
        this.titleText = titleText;
        this.searchInput = searchInput;
        this.centerIcon = centerIcon;
        this.topBar = topBar;
        this.bottomBar = bottomBar;
        this.subtitleText = subtitleText;
        this.leftActionBar = leftActionBar;
        this.leftContainer = leftContainer;
        this.rightActionBar = rightActionBar;
        this.rightContainer = rightContainer;
        this.footerText = footerText;
        this.leftActionIcon = leftActionIcon;
        this.rightActionIcon = rightActionIcon;
        this.counterText = counterText;
        this.actionText = actionText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ScreenBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ScreenBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflated detached so the root takes layout params from the parent. The attach step below
        // needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(AppResources.LayoutIds.screen, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ScreenBinding bind(@NonNull View rootView) {
        // Holds the ID currently being looked up, so the code after the labelled block can name
        // whichever one was missing.
        int id;
        missingId: {
            id = AppResources.ViewIds.action_bar;
            RelativeLayout actionBar = ViewBindings.findChildViewById(rootView, id);
            if (actionBar == null) {
                break missingId;
            }

            id = AppResources.ViewIds.title_text;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = AppResources.ViewIds.subtitle_text;
            TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            id = AppResources.ViewIds.included_view;
            // Typed as View because only its presence is checked here. The concrete type is
            // enforced by ContainerBinding.bind.
            View includedContainer = ViewBindings.findChildViewById(rootView, id);
            if (includedContainer == null) {
                break missingId;
            }
            // ContainerBinding.bind repeats the null check, which cannot trigger here, and casts
            // to FrameLayout. An included root of another type therefore throws
            // ClassCastException, not the missing-ID error.
            ContainerBinding includedContainerBinding = ContainerBinding.bind(includedContainer);

            id = AppResources.ViewIds.left_action_bar;
            LinearLayoutCompat leftActionBar = ViewBindings.findChildViewById(rootView, id);
            if (leftActionBar == null) {
                break missingId;
            }

            id = AppResources.ViewIds.left_container;
            FrameLayout leftContainer = ViewBindings.findChildViewById(rootView, id);
            if (leftContainer == null) {
                break missingId;
            }

            id = AppResources.ViewIds.right_action_bar;
            LinearLayoutCompat rightActionBar = ViewBindings.findChildViewById(rootView, id);
            if (rightActionBar == null) {
                break missingId;
            }

            id = AppResources.ViewIds.right_container;
            FrameLayout rightContainer = ViewBindings.findChildViewById(rootView, id);
            if (rightContainer == null) {
                break missingId;
            }

            id = AppResources.ViewIds.left_action_icon;
            ImageView leftActionIcon = ViewBindings.findChildViewById(rootView, id);
            if (leftActionIcon == null) {
                break missingId;
            }

            id = AppResources.ViewIds.right_action_icon;
            ImageView rightActionIcon = ViewBindings.findChildViewById(rootView, id);
            if (rightActionIcon == null) {
                break missingId;
            }

            id = AppResources.ViewIds.footer_text;
            TextView footerText = ViewBindings.findChildViewById(rootView, id);
            if (footerText == null) {
                break missingId;
            }

            id = AppResources.ViewIds.center_icon;
            ImageView centerIcon = ViewBindings.findChildViewById(rootView, id);
            if (centerIcon == null) {
                break missingId;
            }

            id = AppResources.ViewIds.top_bar;
            RelativeLayout topBar = ViewBindings.findChildViewById(rootView, id);
            if (topBar == null) {
                break missingId;
            }

            id = AppResources.ViewIds.bottom_bar;
            RelativeLayout bottomBar = ViewBindings.findChildViewById(rootView, id);
            if (bottomBar == null) {
                break missingId;
            }

            id = AppResources.ViewIds.search_input;
            EditText searchInput = ViewBindings.findChildViewById(rootView, id);
            if (searchInput == null) {
                break missingId;
            }

            id = AppResources.ViewIds.counter_text;
            TextView counterText = ViewBindings.findChildViewById(rootView, id);
            if (counterText == null) {
                break missingId;
            }

            id = AppResources.ViewIds.action_text;
            TextView actionText = ViewBindings.findChildViewById(rootView, id);
            if (actionText == null) {
                break missingId;
            }

            // Arguments follow the constructor's parameter order, not the lookup or field order.
            // For example, subtitleText is third and includedContainerBinding fourth, while
            // footerText comes after both action icons.
            return new ScreenBinding((ConstraintLayout) rootView, actionBar, titleText,
                    subtitleText, includedContainerBinding, leftActionBar, leftContainer,
                    rightActionBar, rightContainer, leftActionIcon, rightActionIcon, footerText,
                    centerIcon, topBar, bottomBar, searchInput, counterText, actionText);
        }
        // Reached only by a break, so the reported ID is the earliest absent one among the
        // seventeen lookups. Later views are not checked, so supplying one missing ID can expose
        // the next one on the following run.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
