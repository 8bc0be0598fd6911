/*
 * Binds the search bar layout: a ConstraintLayout root with seven required child views and an
 * included view wrapped by FrameHolderBinding. bind uses the same labelled-block lookup as the
 * sibling bindings and reports the first absent ID. It builds the nested binding right after
 * confirming the included view exists. Several field names differ from the resource IDs they are
 * read from, so the lookups in bind, not the field names, show which view each field holds.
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

import app.core.AppResources;

public final class SearchBarBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final RelativeLayout header;

    @NonNull
    public final TextView titleText;

    /**
     * Built by FrameHolderBinding.bind from the view under included_view. ScreenBinding wraps that
     * same ID in ContainerBinding.
     */
    @NonNull
    public final FrameHolderBinding includedFrameHolder;

    @NonNull
    public final EditText searchInput;

    @NonNull
    public final ImageView searchIcon;

    @NonNull
    public final RelativeLayout actionBar;

    @NonNull
    public final TextView primaryText;

    @NonNull
    public final TextView secondaryText;

    public SearchBarBinding(@NonNull ConstraintLayout rootView, @NonNull RelativeLayout header,
            @NonNull TextView titleText, @NonNull FrameHolderBinding includedFrameHolder,
            @NonNull EditText searchInput, @NonNull ImageView searchIcon,
            @NonNull RelativeLayout actionBar, @NonNull TextView primaryText,
            @NonNull TextView secondaryText) {
        this.rootView = rootView;
        this.header = header;
        this.titleText = titleText;
        this.includedFrameHolder = includedFrameHolder;
        this.searchInput = searchInput;
        this.searchIcon = searchIcon;
        this.actionBar = actionBar;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SearchBarBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SearchBarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(AppResources.LayoutIds.search_bar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SearchBarBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // header and header_title are each looked up from rootView. The title is not searched
            // for inside header.
            id = AppResources.ViewIds.header;
            RelativeLayout header = ViewBindings.findChildViewById(rootView, id);
            if (header == null) {
                break missingId;
            }

            id = AppResources.ViewIds.header_title;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = AppResources.ViewIds.included_view;
            // Only presence is checked here, and the rest is left to FrameHolderBinding.bind. Any
            // exception that call throws propagates directly and does not reach the missing-ID
            // message below.
            View includedFrameHolder = ViewBindings.findChildViewById(rootView, id);
            if (includedFrameHolder == null) {
                break missingId;
            }
            FrameHolderBinding includedFrameHolderBinding = FrameHolderBinding.bind(includedFrameHolder);

            // The field searchInput is read from query_input, not from search_input as in
            // ScreenBinding.
            id = AppResources.ViewIds.query_input;
            EditText searchInput = ViewBindings.findChildViewById(rootView, id);
            if (searchInput == null) {
                break missingId;
            }

            // searchIcon reads center_icon, actionBar reads top_bar, and primaryText reads
            // action_text. These IDs back centerIcon, topBar and actionText in ScreenBinding.
            id = AppResources.ViewIds.center_icon;
            ImageView searchIcon = ViewBindings.findChildViewById(rootView, id);
            if (searchIcon == null) {
                break missingId;
            }

            id = AppResources.ViewIds.top_bar;
            RelativeLayout actionBar = ViewBindings.findChildViewById(rootView, id);
            if (actionBar == null) {
                break missingId;
            }

            id = AppResources.ViewIds.action_text;
            TextView primaryText = ViewBindings.findChildViewById(rootView, id);
            if (primaryText == null) {
                break missingId;
            }

            id = AppResources.ViewIds.secondary_text;
            TextView secondaryText = ViewBindings.findChildViewById(rootView, id);
            if (secondaryText == null) {
                break missingId;
            }

            // All eight lookups plus the nested binding succeeded. The cast requires a
            // ConstraintLayout root.
            return new SearchBarBinding((ConstraintLayout) rootView, header, titleText,
                    includedFrameHolderBinding, searchInput, searchIcon, actionBar, primaryText,
                    secondaryText);
        }
        // Reached only by a break, so id is the first absent view in the sequence. For example,
        // the message names header_title when header exists but the title does not, and nothing
        // after it is checked.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
