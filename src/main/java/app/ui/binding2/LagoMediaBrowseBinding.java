/*
 * Binds a media-browse layout with a FrameLayout root to six required children: a
 * FragmentContainerView, a ViewPager2, a LinearLayout, a TextView, a plain View and an
 * ImNavigationTitleBar. inflate creates the root, optionally attaches it to a parent, and then
 * delegates to bind. bind checks the ids one by one and builds the binding only when all six
 * exist. The first absent id stops the checks and is reported in a NullPointerException.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.soldavik.android.R;
import com.soldavik.android.im.chat.widget.view.ImNavigationTitleBar;

public final class LagoMediaBrowseBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final FragmentContainerView bizContainer;

    @NonNull
    public final LinearLayout llDot;

    @NonNull
    public final ImNavigationTitleBar navigationTitle;

    @NonNull
    public final TextView tvPosition;

    /**
     * Typed as plain View, so only View methods are available on it without a cast.
     */
    @NonNull
    public final View viewAlpha;

    @NonNull
    public final ViewPager2 viewPager;
    public LagoMediaBrowseBinding(@NonNull FrameLayout rootView,
            @NonNull FragmentContainerView bizContainer, @NonNull LinearLayout llDot,
            @NonNull ImNavigationTitleBar navigationTitle, @NonNull TextView tvPosition,
            @NonNull View viewAlpha, @NonNull ViewPager2 viewPager) {
        this.rootView = rootView;
        this.bizContainer = bizContainer;
        this.llDot = llDot;
        this.navigationTitle = navigationTitle;
        this.tvPosition = tvPosition;
        this.viewAlpha = viewAlpha;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LagoMediaBrowseBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LagoMediaBrowseBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false and attaching by hand keeps a single return path
        // through bind. A null parent combined with attachToParent true makes addView throw
        // NullPointerException.
        View root = inflater.inflate(R.layout.lago_activity_media_browse, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LagoMediaBrowseBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        // Example: if both tv_position and view_alpha are missing, the message names tv_position,
        // because it is checked first and the block is left at once.
        missingId: {
            id = R.id.biz_container;
            FragmentContainerView bizContainer = ViewBindings.findChildViewById(rootView, id);
            if (bizContainer == null) {
                break missingId;
            }

            id = R.id.ll_dot;
            LinearLayout llDot = ViewBindings.findChildViewById(rootView, id);
            if (llDot == null) {
                break missingId;
            }

            id = R.id.navigation_title;
            ImNavigationTitleBar navigationTitle = ViewBindings.findChildViewById(rootView, id);
            if (navigationTitle == null) {
                break missingId;
            }

            id = R.id.tv_position;
            TextView tvPosition = ViewBindings.findChildViewById(rootView, id);
            if (tvPosition == null) {
                break missingId;
            }

            id = R.id.view_alpha;
            View viewAlpha = ViewBindings.findChildViewById(rootView, id);
            if (viewAlpha == null) {
                break missingId;
            }

            // Unlike the snake_case ids above, this constant is camelCase, so the layout must
            // declare the id with exactly that spelling for the lookup to succeed.
            id = R.id.viewPager;
            ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }

            // Reached only after all six lookups succeed. The root cast throws ClassCastException
            // for anything other than a FrameLayout.
            return new LagoMediaBrowseBinding((FrameLayout) rootView, bizContainer, llDot,
                    navigationTitle, tvPosition, viewAlpha, viewPager);
        }
        // id holds the last constant assigned before the break, which is the first view found
        // missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
