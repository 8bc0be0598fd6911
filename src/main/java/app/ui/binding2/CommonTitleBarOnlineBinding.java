/*
 * Caches typed references to the views of a title bar layout whose root is a FrameLayout. Both
 * inflate overloads inflate without attaching, add the root to the parent themselves only when
 * asked, and pass that root to bind. bind resolves each child id in a fixed order, reuses the root
 * itself as the bar content container, and throws with the resource name of the first id it cannot
 * find.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.soldavik.android.R;

public final class CommonTitleBarOnlineBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final ImageView ivOnline;

    @NonNull
    public final ImageView ivRightAction;

    @NonNull
    public final ImageView navBack;

    /**
     * Holds the same FrameLayout object as rootView, since bind assigns the root to both fields.
     */
    @NonNull
    public final FrameLayout navBarContent;

    @NonNull
    public final FrameLayout navRightItems;

    @NonNull
    public final TextView navTitle;

    public CommonTitleBarOnlineBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivOnline,
            @NonNull ImageView ivRightAction, @NonNull ImageView navBack,
            @NonNull FrameLayout navBarContent, @NonNull FrameLayout navRightItems,
            @NonNull TextView navTitle) {
        this.rootView = rootView;
        this.ivOnline = ivOnline;
        this.ivRightAction = ivRightAction;
        this.navBack = navBack;
        this.navBarContent = navBarContent;
        this.navRightItems = navRightItems;
        this.navTitle = navTitle;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CommonTitleBarOnlineBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent and no attach, so the root gets no layout parameters from a parent
        // and is returned detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CommonTitleBarOnlineBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false makes inflate return the layout's own root instead of the parent; a
        // non-null parent then only supplies layout parameters for it.
        View root = inflater.inflate(R.layout.lago_common_title_bar_online, parent, false);
        // With attachToParent true and a null parent, the addView call throws a
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CommonTitleBarOnlineBinding bind(@NonNull View rootView) {
        // id always holds the last id tried, so the code after the labeled block can name the
        // missing view; if nav_back is absent, id equals R.id.nav_back when the break runs.
        int id;
        missingId: {
            id = R.id.iv_online;
            ImageView ivOnline = ViewBindings.findChildViewById(rootView, id);
            if (ivOnline == null) {
                break missingId;
            }

            id = R.id.iv_right_action;
            ImageView ivRightAction = ViewBindings.findChildViewById(rootView, id);
            if (ivRightAction == null) {
                break missingId;
            }

            id = R.id.nav_back;
            ImageView navBack = ViewBindings.findChildViewById(rootView, id);
            if (navBack == null) {
                break missingId;
            }

            // The root view itself is the bar's content container.
            FrameLayout navBarContent = (FrameLayout) rootView;

            id = R.id.nav_right_items;
            FrameLayout navRightItems = ViewBindings.findChildViewById(rootView, id);
            if (navRightItems == null) {
                break missingId;
            }

            id = R.id.nav_title;
            TextView navTitle = ViewBindings.findChildViewById(rootView, id);
            if (navTitle == null) {
                break missingId;
            }

            // Both this cast and the earlier navBarContent cast assume a FrameLayout root; any
            // other root type throws ClassCastException.
            return new CommonTitleBarOnlineBinding((FrameLayout) rootView, ivOnline, ivRightAction,
                    navBack, navBarContent, navRightItems, navTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
