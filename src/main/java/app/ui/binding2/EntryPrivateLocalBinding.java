/*
 * Holds typed references to the views of a screen with two tabs, local and private, each a frame
 * with an arrow, a checkbox and outlined text, plus two fragment containers, a header row and a
 * nested navigation bar binding. Callers get an instance from inflate, which creates the layout
 * and then binds it, or from bind on a view that is already inflated. bind looks up every required
 * child by id in a fixed order and stops at the first one that is absent, so the constructor only
 * receives views that were found. All fields are final and set once, so a binding never changes
 * after it is created.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.soldavik.android.R;
import com.soldavik.android.game.ui.widget.OutlineTextView;

public final class EntryPrivateLocalBinding implements ViewBinding {
    /**
     * Root of the layout, returned by getRoot; bind casts the inflated view to ConstraintLayout,
     * so a root of any other type fails at that cast.
     */
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final FragmentContainerView fragmentLocal;

    @NonNull
    public final FragmentContainerView fragmentPrivate;

    @NonNull
    public final LinearLayoutCompat headerTab;

    /**
     * Binding of the included navigation bar layout rather than a plain view, so that layout's own
     * children are reached through this object.
     */
    @NonNull
    public final NavBarBinding navBar;

    /**
     * Frame of the local tab; the private tab has the matching set tabPrivate, tabPrivateArrow,
     * tabPrivateImage and tabPrivateText.
     */
    @NonNull
    public final FrameLayout tabLocal;

    @NonNull
    public final ImageView tabLocalArrow;

    @NonNull
    public final CheckBox tabLocalImage;

    @NonNull
    public final OutlineTextView tabLocalText;

    @NonNull
    public final FrameLayout tabPrivate;

    @NonNull
    public final ImageView tabPrivateArrow;

    @NonNull
    public final CheckBox tabPrivateImage;

    @NonNull
    public final OutlineTextView tabPrivateText;

    /**
     * Stores the given references without lookups or checks; bind is the path that first verifies
     * each view exists.
     */
    public EntryPrivateLocalBinding(@NonNull ConstraintLayout rootView,
            @NonNull FragmentContainerView fragmentLocal,
            @NonNull FragmentContainerView fragmentPrivate,
            @NonNull LinearLayoutCompat headerTab,
            @NonNull NavBarBinding navBar,
            @NonNull FrameLayout tabLocal,
            @NonNull ImageView tabLocalArrow,
            @NonNull CheckBox tabLocalImage,
            @NonNull OutlineTextView tabLocalText,
            @NonNull FrameLayout tabPrivate,
            @NonNull ImageView tabPrivateArrow,
            @NonNull CheckBox tabPrivateImage,
            @NonNull OutlineTextView tabPrivateText) {
        this.root = rootView;
        this.fragmentLocal = fragmentLocal;
        this.fragmentPrivate = fragmentPrivate;
        this.headerTab = headerTab;
        this.navBar = navBar;
        this.tabLocal = tabLocal;
        this.tabLocalArrow = tabLocalArrow;
        this.tabLocalImage = tabLocalImage;
        this.tabLocalText = tabLocalText;
        this.tabPrivate = tabPrivate;
        this.tabPrivateArrow = tabPrivateArrow;
        this.tabPrivateImage = tabPrivateImage;
        this.tabPrivateText = tabPrivateText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static EntryPrivateLocalBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the root gets no layout params from a container until it
        // is added to one.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static EntryPrivateLocalBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Parent is passed with attachToRoot false so the inflater can build layout params from
        // the parent's type while still returning the layout root itself; attaching is done
        // separately below.
        View root = inflater.inflate(R.layout.ludo_game_entry_private_local, parent, false);
        // When attachToParent is true, parent must be non-null because addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static EntryPrivateLocalBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing child view.
        int id;
        // Each step stores the id before its lookup, so a break leaves id naming exactly the view
        // that was not found; for example, if header_tab is absent, fragment_local and
        // fragment_private succeed, id becomes R.id.header_tab, and the break jumps to the error
        // path.
        missingId: {
            id = R.id.fragment_local;
            // findChildViewById searches the root's descendants and returns null when none has
            // this id.
            FragmentContainerView fragmentLocal = ViewBindings.findChildViewById(rootView, id);
            if (fragmentLocal == null) {
                break missingId;
            }

            id = R.id.fragment_private;
            FragmentContainerView fragmentPrivate = ViewBindings.findChildViewById(rootView, id);
            if (fragmentPrivate == null) {
                break missingId;
            }

            id = R.id.header_tab;
            LinearLayoutCompat headerTab = ViewBindings.findChildViewById(rootView, id);
            if (headerTab == null) {
                break missingId;
            }

            id = R.id.nav_bar;
            View navBar = ViewBindings.findChildViewById(rootView, id);
            if (navBar == null) {
                break missingId;
            }
            // The nav_bar view is wrapped in its own binding as soon as it is found, before the
            // remaining lookups run.
            NavBarBinding binding_navBar = NavBarBinding.bind(navBar);

            id = R.id.tab_local;
            FrameLayout tabLocal = ViewBindings.findChildViewById(rootView, id);
            if (tabLocal == null) {
                break missingId;
            }

            id = R.id.tab_local_arrow;
            ImageView tabLocalArrow = ViewBindings.findChildViewById(rootView, id);
            if (tabLocalArrow == null) {
                break missingId;
            }

            id = R.id.tab_local_image;
            CheckBox tabLocalImage = ViewBindings.findChildViewById(rootView, id);
            if (tabLocalImage == null) {
                break missingId;
            }

            id = R.id.tab_local_text;
            OutlineTextView tabLocalText = ViewBindings.findChildViewById(rootView, id);
            if (tabLocalText == null) {
                break missingId;
            }

            id = R.id.tab_private;
            FrameLayout tabPrivate = ViewBindings.findChildViewById(rootView, id);
            if (tabPrivate == null) {
                break missingId;
            }

            id = R.id.tab_private_arrow;
            ImageView tabPrivateArrow = ViewBindings.findChildViewById(rootView, id);
            if (tabPrivateArrow == null) {
                break missingId;
            }

            id = R.id.tab_private_image;
            CheckBox tabPrivateImage = ViewBindings.findChildViewById(rootView, id);
            if (tabPrivateImage == null) {
                break missingId;
            }

            id = R.id.tab_private_text;
            OutlineTextView tabPrivateText = ViewBindings.findChildViewById(rootView, id);
            if (tabPrivateText == null) {
                break missingId;
            }

            // Reached only when all twelve lookups have succeeded.
            return new EntryPrivateLocalBinding((ConstraintLayout) rootView, fragmentLocal,
                    fragmentPrivate, headerTab, binding_navBar, tabLocal, tabLocalArrow,
                    tabLocalImage, tabLocalText, tabPrivate, tabPrivateArrow, tabPrivateImage,
                    tabPrivateText);
        }
        // getResourceName turns the numeric id into its full resource name, so the message names
        // the missing view readably.
        String missingId = rootView.getResources().getResourceName(id);
        // The missing view is reported as a NullPointerException, and no binding object is built.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
