/*
 * Binds the tab_page layout. inflate builds the tree and passes its root to bind, which first
 * turns one included layout into a FrameHolderBinding. bind then looks up the remaining children
 * by ID, in a fixed order, into final fields. Lookup stops at the first absent child with a
 * NullPointerException that names it by resource name. The root must be a ConstraintLayout.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.core.AppResources;

public final class TabPageBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final ConstraintLayout categoryLayout;

    /**
     * Binding made by FrameHolderBinding.bind over the view under base_widget, not a raw view.
     */
    @NonNull
    public final FrameHolderBinding leftLayout;

    @NonNull
    public final ConstraintLayout navList;

    @NonNull
    public final LinearLayoutCompat tabHot;

    @NonNull
    public final RelativeLayout homeLayout;

    @NonNull
    public final ImageView homeImage;

    @NonNull
    public final TextView vodDomain;

    @NonNull
    public final ImageView vodImage;

    @NonNull
    public final ImageView customImage;

    @NonNull
    public final TextView customText;

    @NonNull
    public final ImageView customImage2;

    @NonNull
    public final TextView customText2;

    @NonNull
    public final ImageView offlineImage;

    /**
     * Parameters follow neither field nor lookup order. Five ImageViews, three TextViews and three
     * ConstraintLayouts share types, so swapped arguments of one type compile and bind the wrong
     * views.
     */
    public TabPageBinding(@NonNull ConstraintLayout rootView,
            @NonNull FrameHolderBinding leftLayout, @NonNull ConstraintLayout categoryLayout,
            @NonNull LinearLayoutCompat tabHot, @NonNull ConstraintLayout navList,
            @NonNull ImageView homeImage, @NonNull ImageView vodImage,
            @NonNull ImageView customImage2, @NonNull ImageView customImage,
            @NonNull TextView vodDomain, @NonNull ImageView offlineImage,
            @NonNull RelativeLayout homeLayout, @NonNull TextView customText2,
            @NonNull TextView customText) {
        this.root = rootView;
        this.categoryLayout = categoryLayout;
        this.leftLayout = leftLayout;
        this.navList = navList;
        this.tabHot = tabHot;
        this.homeLayout = homeLayout;
        this.homeImage = homeImage;
        this.vodDomain = vodDomain;
        this.vodImage = vodImage;
        this.customImage = customImage;
        this.customText = customText;
        this.customImage2 = customImage2;
        this.customText2 = customText2;
        this.offlineImage = offlineImage;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static TabPageBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so no layout params are generated for the root and it is returned
        // detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TabPageBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToRoot false and attaches with addView instead, so parent must be
        // non-null when attachToParent is true.
        View root = inflater.inflate(AppResources.LayoutIds.tab_page, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TabPageBinding bind(@NonNull View rootView) {
        // Leaves the block with the ID of the first missing view.
        int id;
        missingId: {
            id = AppResources.ViewIds.base_widget;
            View leftLayout = ViewBindings.findChildViewById(rootView, id);
            if (leftLayout == null) {
                break missingId;
            }
            // This nested bind runs before any other child is checked, so a failure inside
            // FrameHolderBinding.bind takes precedence over every other missing ID.
            FrameHolderBinding leftLayoutBinding = FrameHolderBinding.bind(leftLayout);

            id = AppResources.ViewIds.category_layout;
            ConstraintLayout categoryLayout = ViewBindings.findChildViewById(rootView, id);
            if (categoryLayout == null) {
                break missingId;
            }

            id = AppResources.ViewIds.tab_hot;
            LinearLayoutCompat tabHot = ViewBindings.findChildViewById(rootView, id);
            if (tabHot == null) {
                break missingId;
            }

            id = AppResources.ViewIds.nav_layout;
            // The result is stored in navList, and assignment casts it to ConstraintLayout, so
            // another view class here throws ClassCastException.
            ConstraintLayout navList = ViewBindings.findChildViewById(rootView, id);
            if (navList == null) {
                break missingId;
            }

            id = AppResources.ViewIds.home_image;
            ImageView homeImage = ViewBindings.findChildViewById(rootView, id);
            if (homeImage == null) {
                break missingId;
            }

            id = AppResources.ViewIds.vod_image;
            ImageView vodImage = ViewBindings.findChildViewById(rootView, id);
            if (vodImage == null) {
                break missingId;
            }

            id = AppResources.ViewIds.custom_image2;
            // customImage2 is looked up before customImage, so if both are missing the error names
            // custom_image2.
            ImageView customImage2 = ViewBindings.findChildViewById(rootView, id);
            if (customImage2 == null) {
                break missingId;
            }

            id = AppResources.ViewIds.custom_image;
            ImageView customImage = ViewBindings.findChildViewById(rootView, id);
            if (customImage == null) {
                break missingId;
            }

            id = AppResources.ViewIds.vod_domain;
            TextView vodDomain = ViewBindings.findChildViewById(rootView, id);
            if (vodDomain == null) {
                break missingId;
            }

            id = AppResources.ViewIds.refresh_icon;
            // The field offlineImage is filled from the view with ID refresh_icon, and a failure
            // here reports that ID.
            ImageView offlineImage = ViewBindings.findChildViewById(rootView, id);
            if (offlineImage == null) {
                break missingId;
            }

            id = AppResources.ViewIds.left_panel;
            // The homeLayout RelativeLayout comes from left_panel; the cast on assignment rejects
            // any other class.
            RelativeLayout homeLayout = ViewBindings.findChildViewById(rootView, id);
            if (homeLayout == null) {
                break missingId;
            }

            id = AppResources.ViewIds.hint_text;
            TextView customText2 = ViewBindings.findChildViewById(rootView, id);
            if (customText2 == null) {
                break missingId;
            }

            id = AppResources.ViewIds.custom_text;
            TextView customText = ViewBindings.findChildViewById(rootView, id);
            if (customText == null) {
                break missingId;
            }

            // Arguments go in constructor order, which interleaves the ImageViews and TextViews.
            // At this point every child exists and only the root cast remains to fail.
            return new TabPageBinding((ConstraintLayout) rootView, leftLayoutBinding, categoryLayout,
                    tabHot, navList, homeImage, vodImage, customImage2, customImage, vodDomain,
                    offlineImage, homeLayout, customText2, customText);
        }
        // Because id is reassigned before every lookup, it holds the failing ID here;
        // getResourceName resolves it for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
