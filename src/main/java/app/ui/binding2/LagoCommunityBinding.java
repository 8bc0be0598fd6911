/*
 * Binds the community fragment layout, whose root is a ConstraintLayout, to typed fields ranging
 * from plain Views and TextViews to a SwipeRefreshLayout, a RefreshExRecyclerView, an
 * ErrorBlankView and a StatusBarHeightSpacing. Both inflate overloads end in bind, which resolves
 * thirteen child ids in a fixed order and constructs the binding only after every one is found.
 * One entry is an included layout, so bind wraps it in its own LoadingFragmentBinding instead of
 * storing a raw view. The first missing id ends the search and raises a NullPointerException that
 * names it.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.soldavik.android.R;
import com.xl.basic.xlui.recyclerview.RefreshExRecyclerView;
import com.xl.basic.xlui.widget.ErrorBlankView;
import com.xl.basic.xlui.widget.StatusBarHeightSpacing;

/**
 * ViewBinding for lago_community_fragment.xml.
 */
public final class LagoCommunityBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    /**
     * Typed only as View, like headerBarBottomGuideline, so callers get View methods alone without
     * a cast.
     */
    @NonNull
    public final View badgeAlign;

    @NonNull
    public final ErrorBlankView errorBlankLayout;

    @NonNull
    public final View headerBarBottomGuideline;

    /**
     * Holds a nested binding rather than a view; its root is whatever view bind found under
     * include_loading.
     */
    @NonNull
    public final LoadingFragmentBinding includeLoading;

    @NonNull
    public final ConstraintLayout navHeaderBar;

    @NonNull
    public final TextView navTitle;

    @NonNull
    public final ConstraintLayout noticeEntry;

    @NonNull
    public final TextView noticeEntryBadge;

    @NonNull
    public final ImageView noticeEntryIcon;

    @NonNull
    public final RefreshExRecyclerView recyclerView;

    @NonNull
    public final StatusBarHeightSpacing statusBarHeightSpacing;

    @NonNull
    public final SwipeRefreshLayout swipeRefresh;

    @NonNull
    public final ImageView writeEntry;
    public LagoCommunityBinding(@NonNull ConstraintLayout rootView, @NonNull View badgeAlign,
            @NonNull ErrorBlankView errorBlankLayout, @NonNull View headerBarBottomGuideline,
            @NonNull LoadingFragmentBinding includeLoading,
            @NonNull ConstraintLayout navHeaderBar, @NonNull TextView navTitle,
            @NonNull ConstraintLayout noticeEntry,
            @NonNull TextView noticeEntryBadge,
            @NonNull ImageView noticeEntryIcon,
            @NonNull RefreshExRecyclerView recyclerView,
            @NonNull StatusBarHeightSpacing statusBarHeightSpacing,
            @NonNull SwipeRefreshLayout swipeRefresh,
            @NonNull ImageView writeEntry) {
        this.rootView = rootView;
        this.badgeAlign = badgeAlign;
        this.errorBlankLayout = errorBlankLayout;
        this.headerBarBottomGuideline = headerBarBottomGuideline;
        this.includeLoading = includeLoading;
        this.navHeaderBar = navHeaderBar;
        this.navTitle = navTitle;
        this.noticeEntry = noticeEntry;
        this.noticeEntryBadge = noticeEntryBadge;
        this.noticeEntryIcon = noticeEntryIcon;
        this.recyclerView = recyclerView;
        this.statusBarHeightSpacing = statusBarHeightSpacing;
        this.swipeRefresh = swipeRefresh;
        this.writeEntry = writeEntry;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LagoCommunityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LagoCommunityBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Parent is used only to derive layout params here. When attachToParent is true, parent
        // must be non-null or the addView call below throws NullPointerException.
        View root = inflater.inflate(R.layout.lago_community_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LagoCommunityBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        // The lookups run in constructor-argument order, so when several views are missing the
        // reported id is the earliest in this sequence. Example: with both badge_align and
        // write_entry absent, the message names badge_align.
        missingId: {
            id = R.id.badge_align;
            View badgeAlign = ViewBindings.findChildViewById(rootView, id);
            if (badgeAlign == null) {
                break missingId;
            }

            id = R.id.error_blank_layout;
            ErrorBlankView errorBlankLayout = ViewBindings.findChildViewById(rootView, id);
            if (errorBlankLayout == null) {
                break missingId;
            }

            id = R.id.header_bar_bottom_guideline;
            View headerBarBottomGuideline = ViewBindings.findChildViewById(rootView, id);
            if (headerBarBottomGuideline == null) {
                break missingId;
            }

            id = R.id.include_loading;
            // Fetched as a plain View because its concrete type comes from the included layout;
            // the nested bind below gives typed access to that layout's children.
            View includeLoading = ViewBindings.findChildViewById(rootView, id);
            if (includeLoading == null) {
                break missingId;
            }
            // Any exception thrown by this nested bind propagates straight out of this method, so
            // in that case the ids from nav_header_bar onward are never checked.
            LoadingFragmentBinding binding_includeLoading = LoadingFragmentBinding.bind(includeLoading);

            id = R.id.nav_header_bar;
            ConstraintLayout navHeaderBar = ViewBindings.findChildViewById(rootView, id);
            if (navHeaderBar == null) {
                break missingId;
            }

            id = R.id.nav_title;
            TextView navTitle = ViewBindings.findChildViewById(rootView, id);
            if (navTitle == null) {
                break missingId;
            }

            id = R.id.notice_entry;
            ConstraintLayout noticeEntry = ViewBindings.findChildViewById(rootView, id);
            if (noticeEntry == null) {
                break missingId;
            }

            id = R.id.notice_entry_badge;
            TextView noticeEntryBadge = ViewBindings.findChildViewById(rootView, id);
            if (noticeEntryBadge == null) {
                break missingId;
            }

            id = R.id.notice_entry_icon;
            ImageView noticeEntryIcon = ViewBindings.findChildViewById(rootView, id);
            if (noticeEntryIcon == null) {
                break missingId;
            }

            id = R.id.recycler_view;
            RefreshExRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.status_bar_height_spacing;
            StatusBarHeightSpacing statusBarHeightSpacing = ViewBindings.findChildViewById(rootView, id);
            if (statusBarHeightSpacing == null) {
                break missingId;
            }

            id = R.id.swipe_refresh;
            SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
            if (swipeRefresh == null) {
                break missingId;
            }

            id = R.id.write_entry;
            ImageView writeEntry = ViewBindings.findChildViewById(rootView, id);
            if (writeEntry == null) {
                break missingId;
            }

            // The root cast throws ClassCastException when bind is handed a view that is not a
            // ConstraintLayout, even after all thirteen children were found.
            return new LagoCommunityBinding((ConstraintLayout) rootView, badgeAlign,
                    errorBlankLayout, headerBarBottomGuideline, binding_includeLoading,
                    navHeaderBar, navTitle, noticeEntry, noticeEntryBadge,
                    noticeEntryIcon, recyclerView,
                    statusBarHeightSpacing, swipeRefresh, writeEntry);
        }
        // getResourceName turns the numeric id into its package:type/entry name for the message;
        // it throws Resources.NotFoundException instead if these resources do not know the id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
