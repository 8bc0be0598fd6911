/*
 * Wraps an inflated screen layout in typed references to eighteen child views, seven of which are
 * included layouts held as their own binding objects. Both inflate paths inflate the layout and
 * pass its root to bind. bind looks up each id in a fixed order and wraps each include only after
 * its view is found. It then casts the root and calls the constructor, or throws an exception
 * naming the first id that was missing. Every field is final and is set once by the constructor,
 * so a binding never changes which views it points to.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.soldavik.android.core.account.login.LoginAnimatedImageView;

import app.R;

/**
 * View binding for a ConstraintLayout screen with included panels and a login animation view.
 */
public final class ConstraintScreenBinding implements ViewBinding {

    /**
     * The view passed to bind, cast to ConstraintLayout only after all eighteen lookups pass; a
     * root of another type then fails with ClassCastException.
     */
    @NonNull
    public final ConstraintLayout root;
    /**
     * Same binding type as bottomPanel but found under its own id, so each of the two wraps a
     * separate included view.
     */
    @NonNull
    public final EmptyFrameBinding topPanel;
    @NonNull
    public final EmptyFrameBinding bottomPanel;
    /**
     * Like footerFrame, built by FrameRootBinding.bind, which needs the included view to be a
     * FrameLayout.
     */
    @NonNull
    public final FrameRootBinding headerFrame;
    @NonNull
    public final FrameRootBinding footerFrame;
    /**
     * Paired with rightItem; both come from FrameWrapperBinding.bind, which casts the found view
     * to FrameLayout.
     */
    @NonNull
    public final FrameWrapperBinding leftItem;
    @NonNull
    public final FrameWrapperBinding rightItem;
    @NonNull
    public final ConstraintLayout contentLayout;
    @NonNull
    public final ConstraintLayout overlayLayout;
    @NonNull
    public final LoginAnimatedImageView loginAnimation;
    /**
     * Bound from R.id.logoImage, not from the R.id.image id that the other panel bindings use.
     */
    @NonNull
    public final ImageView logo;
    /**
     * Wraps the view found under R.id.formSection through LoadingBinding.bind.
     */
    @NonNull
    public final LoadingBinding formSection;
    /**
     * Required like every other field: a layout without R.id.guideline makes bind throw, even
     * though it has no content of its own to show.
     */
    @NonNull
    public final Guideline guideline;
    @NonNull
    public final TextView messageText;
    @NonNull
    public final RelativeLayout buttonPanel;
    @NonNull
    public final LinearLayoutCompat leftColumn;
    @NonNull
    public final LinearLayoutCompat rightColumn;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView hintText;

    public ConstraintScreenBinding(@NonNull ConstraintLayout rootView, @NonNull EmptyFrameBinding topPanel,
                                   @NonNull EmptyFrameBinding bottomPanel, @NonNull FrameRootBinding headerFrame,
                                   @NonNull FrameRootBinding footerFrame, @NonNull FrameWrapperBinding leftItem,
                                   @NonNull FrameWrapperBinding rightItem, @NonNull ConstraintLayout contentLayout,
                                   @NonNull ConstraintLayout overlayLayout,
                                   @NonNull LoginAnimatedImageView loginAnimation, @NonNull ImageView logo,
                                   @NonNull LoadingBinding formSection, @NonNull Guideline guideline,
                                   @NonNull TextView messageText, @NonNull RelativeLayout buttonPanel,
                                   @NonNull LinearLayoutCompat leftColumn, @NonNull LinearLayoutCompat rightColumn,
                                   @NonNull TextView titleText, @NonNull TextView hintText) {
        this.root = rootView;
        this.topPanel = topPanel;
        this.bottomPanel = bottomPanel;
        this.headerFrame = headerFrame;
        this.footerFrame = footerFrame;
        this.leftItem = leftItem;
        this.rightItem = rightItem;
        this.contentLayout = contentLayout;
        this.overlayLayout = overlayLayout;
        this.loginAnimation = loginAnimation;
        this.logo = logo;
        this.formSection = formSection;
        this.guideline = guideline;
        this.messageText = messageText;
        this.buttonPanel = buttonPanel;
        this.leftColumn = leftColumn;
        this.rightColumn = rightColumn;
        this.titleText = titleText;
        this.hintText = hintText;
    }

    @NonNull
    public static ConstraintScreenBinding bind(@NonNull View rootView) {
        // required dependencies; the first missing one is reported
        int missingId;
        // A break leaves this block with missingId holding the id of the failed lookup. This only
        // works because each missingId assignment comes before its lookup; swapping the two would
        // report the previous id.
        missingView:
        {
            // include-backed view dependency
            missingId = R.id.topPanel;
            View topPanelRaw = ViewBindings.findChildViewById(rootView, missingId);
            if (topPanelRaw == null) break missingView;
            // Wrapped only once the raw view is known to be non-null, so a missing include is
            // reported by id rather than failing inside EmptyFrameBinding.bind.
            EmptyFrameBinding topPanel = EmptyFrameBinding.bind(topPanelRaw);

            // include-backed view dependency
            missingId = R.id.bottomPanel;
            View bottomPanelRaw = ViewBindings.findChildViewById(rootView, missingId);
            if (bottomPanelRaw == null) break missingView;
            EmptyFrameBinding bottomPanel = EmptyFrameBinding.bind(bottomPanelRaw);

            // include-backed view dependency
            missingId = R.id.headerFrame;
            View headerFrameRaw = ViewBindings.findChildViewById(rootView, missingId);
            if (headerFrameRaw == null) break missingView;
            // FrameRootBinding.bind casts to FrameLayout, so an include with another root type
            // throws ClassCastException here rather than the missing-view exception.
            FrameRootBinding headerFrame = FrameRootBinding.bind(headerFrameRaw);

            // include-backed view dependency
            missingId = R.id.footerFrame;
            View footerFrameRaw = ViewBindings.findChildViewById(rootView, missingId);
            if (footerFrameRaw == null) break missingView;
            FrameRootBinding footerFrame = FrameRootBinding.bind(footerFrameRaw);

            // include-backed view dependency
            missingId = R.id.leftItem;
            View leftItemRaw = ViewBindings.findChildViewById(rootView, missingId);
            if (leftItemRaw == null) break missingView;
            // Same cast rule as the frame bindings above, through FrameWrapperBinding.bind.
            FrameWrapperBinding leftItem = FrameWrapperBinding.bind(leftItemRaw);

            // include-backed view dependency
            missingId = R.id.rightItem;
            View rightItemRaw = ViewBindings.findChildViewById(rootView, missingId);
            if (rightItemRaw == null) break missingView;
            FrameWrapperBinding rightItem = FrameWrapperBinding.bind(rightItemRaw);

            missingId = R.id.contentLayout;
            ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, missingId);
            // Found by id under the root, so contentLayout and overlayLayout are separate
            // ConstraintLayout views and are never the root itself.
            if (contentLayout == null) break missingView;

            missingId = R.id.overlayLayout;
            ConstraintLayout overlayLayout = ViewBindings.findChildViewById(rootView, missingId);
            if (overlayLayout == null) break missingView;

            missingId = R.id.loginAnimation;
            // findChildViewById is generic, so the cast to LoginAnimatedImageView happens at this
            // assignment; a view of another type under this id throws ClassCastException rather
            // than reaching the null check.
            LoginAnimatedImageView loginAnimation = ViewBindings.findChildViewById(rootView, missingId);
            if (loginAnimation == null) break missingView;

            missingId = R.id.logoImage;
            ImageView logo = ViewBindings.findChildViewById(rootView, missingId);
            if (logo == null) break missingView;

            // include-backed view dependency
            missingId = R.id.formSection;
            View formSectionRaw = ViewBindings.findChildViewById(rootView, missingId);
            if (formSectionRaw == null) break missingView;
            LoadingBinding formSection = LoadingBinding.bind(formSectionRaw);

            missingId = R.id.guideline;
            Guideline guideline = ViewBindings.findChildViewById(rootView, missingId);
            // A Guideline is looked up like any other view and must exist in the hierarchy under
            // this id.
            if (guideline == null) break missingView;

            missingId = R.id.messageText;
            TextView messageText = ViewBindings.findChildViewById(rootView, missingId);
            if (messageText == null) break missingView;

            missingId = R.id.buttonPanel;
            RelativeLayout buttonPanel = ViewBindings.findChildViewById(rootView, missingId);
            if (buttonPanel == null) break missingView;

            missingId = R.id.leftColumn;
            LinearLayoutCompat leftColumn = ViewBindings.findChildViewById(rootView, missingId);
            if (leftColumn == null) break missingView;

            missingId = R.id.rightColumn;
            LinearLayoutCompat rightColumn = ViewBindings.findChildViewById(rootView, missingId);
            if (rightColumn == null) break missingView;

            missingId = R.id.titleText;
            TextView titleText = ViewBindings.findChildViewById(rootView, missingId);
            if (titleText == null) break missingView;

            missingId = R.id.hintText;
            TextView hintText = ViewBindings.findChildViewById(rootView, missingId);
            if (hintText == null) break missingView;

            // Argument order must match the constructor. Several neighbouring parameters share a
            // type, such as the two EmptyFrameBinding values, the two ConstraintLayout values and
            // the three TextView values, so a swapped pair still compiles but points the fields at
            // the wrong views.
            return new ConstraintScreenBinding(
                    (ConstraintLayout) rootView,
                    topPanel,
                    bottomPanel,
                    headerFrame,
                    footerFrame,
                    leftItem,
                    rightItem,
                    contentLayout,
                    overlayLayout,
                    loginAnimation,
                    logo,
                    formSection,
                    guideline,
                    messageText,
                    buttonPanel,
                    leftColumn,
                    rightColumn,
                    titleText,
                    hintText
            );
        }
        // Example: if both titleText and hintText are absent, titleText is checked first, so the
        // message names R.id.titleText and hintText is never searched.
        String missingName = rootView.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(missingName));
    }

    @NonNull
    public static ConstraintScreenBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so no container layout params are applied and the root stays
        // detached.
        return inflateAttached(inflater, null, false);
    }

    @NonNull
    public static ConstraintScreenBinding inflateAttached(@NonNull LayoutInflater inflater,
                                                          @Nullable ViewGroup parent,
                                                          boolean attachToParent) {
        // Inflating with attach set to false returns the inflated root instead of the parent,
        // which is what bind needs. Attaching afterwards needs a non-null parent whenever
        // attachToParent is true.
        View rootView = inflater.inflate(R.layout.constraintScreenLayout, parent, false);
        if (attachToParent) {
            parent.addView(rootView);
        }
        return bind(rootView);
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        // Returns the same view bind received, typed as ConstraintLayout.
        return root;
    }
}
