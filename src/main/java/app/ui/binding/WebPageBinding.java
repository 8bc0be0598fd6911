/*
 * Binds the web_page layout. inflate builds it, and bind looks up a FrameLayout container, an
 * included layout that it wraps with NavBinding, and a DWebView, in that order. It then stores
 * them with the root FrameLayout. The first absent view stops the lookup and raises a
 * NullPointerException carrying its resource name.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.binding.NavBinding;
import app.core.AppResources;

import wendu.dsbridge.DWebView;

/**
 * Holds the views of the web_page layout: a container, an included layout bound through
 * NavBinding, and the ixdato web view.
 */
public final class WebPageBinding implements ViewBinding {
    @NonNull
    public final FrameLayout root;

    @NonNull
    public final FrameLayout categoryLayout;

    /**
     * Binding built by NavBinding.bind over the view found under loading.
     */
    @NonNull
    public final NavBinding categoryIndex;

    /**
     * Found under web_view and typed as DWebView, so callers get its API without a cast.
     */
    @NonNull
    public final DWebView navList;

    public WebPageBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout categoryLayout,
            @NonNull NavBinding categoryIndex, @NonNull DWebView navList) {
        this.root = rootView;
        this.categoryLayout = categoryLayout;
        this.categoryIndex = categoryIndex;
        this.navList = navList;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return root;
    }

    @NonNull
    public static WebPageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WebPageBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false and attaching happens through addView below, so parent must not be
        // null when attachToParent is true.
        View root = inflater.inflate(AppResources.LayoutIds.web_page, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WebPageBinding bind(@NonNull View rootView) {
        // Leaves the block with the ID of the first missing view.
        int id;
        missingId: {
            id = AppResources.ViewIds.web_container;
            FrameLayout categoryLayout = ViewBindings.findChildViewById(rootView, id);
            if (categoryLayout == null) {
                break missingId;
            }

            id = AppResources.ViewIds.loading;
            View categoryIndex = ViewBindings.findChildViewById(rootView, id);
            if (categoryIndex == null) {
                break missingId;
            }
            // NavBinding.bind runs before web_view is looked up, so its failures surface first.
            NavBinding categoryIndexBinding = NavBinding.bind(categoryIndex);

            id = AppResources.ViewIds.web_view;
            // The layout must declare a ixdato DWebView under web_view, or the cast fails.
            DWebView navList = ViewBindings.findChildViewById(rootView, id);
            if (navList == null) {
                break missingId;
            }

            // Only the cast of rootView to FrameLayout can still fail here, after all three
            // children were found.
            return new WebPageBinding((FrameLayout) rootView, categoryLayout, categoryIndexBinding,
                    navList);
        }
        // id holds the ID assigned just before the failing lookup, which getResourceName resolves
        // for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
