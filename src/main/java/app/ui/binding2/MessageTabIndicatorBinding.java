/*
 * Binds a layout that is inflated straight into a caller's container, so the container itself
 * becomes the binding root rather than a new view. inflate adds the layout's views to parent and
 * then binds parent, whose descendants must include a tip bar, a friends icon, a TabLayout, a top
 * ConstraintLayout, a ViewPager2 and a title text. bind checks these in a fixed order and throws
 * an exception naming the first id it cannot find. The tip bar is held as its own nested binding.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.soldavik.android.R;

public final class MessageTabIndicatorBinding implements ViewBinding {
    /**
     * Typed only as View because the root is whatever container the caller supplied, not a view
     * from this layout.
     */
    @NonNull
    public final View root;

    /**
     * Nested binding for the view found under id chat_earn_mode_tip_bar.
     */
    @NonNull
    public final CalvoVanModeTipBarBinding calvoVanModeTipBar;

    @NonNull
    public final ImageView ivFriends;

    @NonNull
    public final TabLayout tabIndicator;

    @NonNull
    public final ConstraintLayout tabIndicatorTop;

    @NonNull
    public final ViewPager2 tabViewpager;

    @NonNull
    public final TextView tvMessageTitle;

    public MessageTabIndicatorBinding(@NonNull View rootView,
            @NonNull CalvoVanModeTipBarBinding calvoVanModeTipBar, @NonNull ImageView ivFriends,
            @NonNull TabLayout tabIndicator, @NonNull ConstraintLayout tabIndicatorTop,
            @NonNull ViewPager2 tabViewpager, @NonNull TextView tvMessageTitle) {
        this.root = rootView;
        this.calvoVanModeTipBar = calvoVanModeTipBar;
        this.ivFriends = ivFriends;
        this.tabIndicator = tabIndicator;
        this.tabIndicatorTop = tabIndicatorTop;
        this.tabViewpager = tabViewpager;
        this.tvMessageTitle = tvMessageTitle;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }

    /**
     * Takes a required parent and no attach flag, because the layout's views are always attached
     * to parent.
     */
    @NonNull
    public static MessageTabIndicatorBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        // The explicit check makes a null parent fail with the message parent before any inflation
        // is attempted.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // Inflating with a parent and no attach flag attaches the new views to parent and returns
        // parent itself, so the result is not needed.
        inflater.inflate(R.layout.lago_message_tab_indicator, parent);
        // Because parent is bound rather than a fresh root, any views parent already held are also
        // searched during the id lookups.
        return bind(parent);
    }

    @NonNull
    public static MessageTabIndicatorBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing child view.
        int id;
        // If tab_indicator is missing, the tip bar and the friends icon are found first, id is set
        // to R.id.tab_indicator, and the null result breaks out with that id.
        missingId: {
            id = R.id.chat_earn_mode_tip_bar;
            View calvoVanModeTipBar = ViewBindings.findChildViewById(rootView, id);
            if (calvoVanModeTipBar == null) {
                break missingId;
            }
            // The tip bar is wrapped as soon as its view is found, before the other lookups run.
            CalvoVanModeTipBarBinding binding_calvoVanModeTipBar =
                    CalvoVanModeTipBarBinding.bind(calvoVanModeTipBar);

            id = R.id.iv_friends;
            ImageView ivFriends = ViewBindings.findChildViewById(rootView, id);
            if (ivFriends == null) {
                break missingId;
            }

            id = R.id.tab_indicator;
            TabLayout tabIndicator = ViewBindings.findChildViewById(rootView, id);
            if (tabIndicator == null) {
                break missingId;
            }

            id = R.id.tab_indicator_top;
            ConstraintLayout tabIndicatorTop = ViewBindings.findChildViewById(rootView, id);
            if (tabIndicatorTop == null) {
                break missingId;
            }

            id = R.id.tab_viewpager;
            ViewPager2 tabViewpager = ViewBindings.findChildViewById(rootView, id);
            if (tabViewpager == null) {
                break missingId;
            }

            id = R.id.tv_message_title;
            TextView tvMessageTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvMessageTitle == null) {
                break missingId;
            }

            // No cast is needed on rootView because the root field is typed as View.
            return new MessageTabIndicatorBinding(rootView, binding_calvoVanModeTipBar, ivFriends,
                    tabIndicator, tabIndicatorTop, tabViewpager, tvMessageTitle);
        }
        // The numeric id is turned into its resource name so the message identifies the missing
        // view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
