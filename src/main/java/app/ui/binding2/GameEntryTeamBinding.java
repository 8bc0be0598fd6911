/*
 * Binds the team game-entry layout to typed fields. Both inflate overloads create the view tree
 * and pass its root to bind, which finds each required child by id in a fixed order and returns an
 * object holding the root and thirteen child references. The nav bar is wrapped in its own nested
 * binding. Any missing child stops binding and throws an exception that names that child's
 * resource id. All fields are final and set once by the constructor.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.soldavik.android.R;
import com.soldavik.android.game.ui.widget.OutlineTextButton;
import com.soldavik.android.game.ui.widget.OutlineTextView;

public final class GameEntryTeamBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final FrameLayout btnSingleLayout;

    @NonNull
    public final FrameLayout btnStartLayout;

    /**
     * Filled from the view whose id is R.id.constraintLayout, so the field name and the layout id
     * differ.
     */
    @NonNull
    public final ConstraintLayout container;

    @NonNull
    public final OutlineTextButton joinButton;

    @NonNull
    public final ImageView minusBet;

    /**
     * Holds a nested binding for the included nav bar, not the raw view; its root is the view
     * found under R.id.nav_bar.
     */
    @NonNull
    public final NavBarBinding navBar;

    @NonNull
    public final TextView option4Title;

    @NonNull
    public final FrameLayout optionHeader;

    @NonNull
    public final ImageView plusBet;

    @NonNull
    public final OutlineTextButton singleButton;

    @NonNull
    public final OutlineTextButton startButton;

    @NonNull
    public final OutlineTextView tvBetsNum;

    @NonNull
    public final TextView tvMinimum;

    public GameEntryTeamBinding(@NonNull ConstraintLayout rootView,
            @NonNull FrameLayout btnSingleLayout, @NonNull FrameLayout btnStartLayout,
            @NonNull ConstraintLayout container, @NonNull OutlineTextButton joinButton,
            @NonNull ImageView minusBet, @NonNull NavBarBinding navBar,
            @NonNull TextView option4Title, @NonNull FrameLayout optionHeader,
            @NonNull ImageView plusBet, @NonNull OutlineTextButton singleButton,
            @NonNull OutlineTextButton startButton, @NonNull OutlineTextView tvBetsNum,
            @NonNull TextView tvMinimum) {
        this.rootView = rootView;
        this.btnSingleLayout = btnSingleLayout;
        this.btnStartLayout = btnStartLayout;
        this.container = container;
        this.joinButton = joinButton;
        this.minusBet = minusBet;
        this.navBar = navBar;
        this.option4Title = option4Title;
        this.optionHeader = optionHeader;
        this.plusBet = plusBet;
        this.singleButton = singleButton;
        this.startButton = startButton;
        this.tvBetsNum = tvBetsNum;
        this.tvMinimum = tvMinimum;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static GameEntryTeamBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the inflated root gets no layout params from a container and is not
        // attached anywhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static GameEntryTeamBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so that parent only supplies layout params, and attaching is done
        // separately by addView. When attachToParent is true, parent must be non-null or addView
        // throws NullPointerException.
        View root = inflater.inflate(R.layout.ludo_game_entry_team, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static GameEntryTeamBinding bind(@NonNull View rootView) {
        // Declared outside the labeled block so that, after a break, id still holds the id of the
        // lookup that failed and can be named in the exception.
        int id;
        // Each lookup breaks out of this block at the first missing view. Lookups run in field
        // order, so only the first absent id is reported; for example, if both minusBet and
        // plusBet are missing, the message names minusBet.
        missingId: {
            id = R.id.btn_single_layout;
            // findChildViewById searches only the descendants of rootView, so the root itself
            // never matches an id.
            FrameLayout btnSingleLayout = ViewBindings.findChildViewById(rootView, id);
            if (btnSingleLayout == null) {
                break missingId;
            }

            id = R.id.btn_start_layout;
            FrameLayout btnStartLayout = ViewBindings.findChildViewById(rootView, id);
            if (btnStartLayout == null) {
                break missingId;
            }

            id = R.id.constraintLayout;
            ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }

            id = R.id.join_button;
            OutlineTextButton joinButton = ViewBindings.findChildViewById(rootView, id);
            if (joinButton == null) {
                break missingId;
            }

            id = R.id.minusBet;
            ImageView minusBet = ViewBindings.findChildViewById(rootView, id);
            if (minusBet == null) {
                break missingId;
            }

            id = R.id.nav_bar;
            View navBar = ViewBindings.findChildViewById(rootView, id);
            if (navBar == null) {
                break missingId;
            }
            // The included nav bar is wrapped in its own binding as soon as it is found, before
            // the remaining lookups run.
            NavBarBinding binding_navBar = NavBarBinding.bind(navBar);

            id = R.id.option_4_title;
            TextView option4Title = ViewBindings.findChildViewById(rootView, id);
            if (option4Title == null) {
                break missingId;
            }

            id = R.id.option_header;
            FrameLayout optionHeader = ViewBindings.findChildViewById(rootView, id);
            if (optionHeader == null) {
                break missingId;
            }

            id = R.id.plusBet;
            ImageView plusBet = ViewBindings.findChildViewById(rootView, id);
            if (plusBet == null) {
                break missingId;
            }

            id = R.id.single;
            OutlineTextButton singleButton = ViewBindings.findChildViewById(rootView, id);
            if (singleButton == null) {
                break missingId;
            }

            // This id is read from another package's R class rather than the app's, and the lookup
            // matches by that integer value within rootView's tree.
            id = com.facebook.R.id.start;
            OutlineTextButton startButton = ViewBindings.findChildViewById(rootView, id);
            if (startButton == null) {
                break missingId;
            }

            id = R.id.tvBetsNum;
            OutlineTextView tvBetsNum = ViewBindings.findChildViewById(rootView, id);
            if (tvBetsNum == null) {
                break missingId;
            }

            id = R.id.tvMinimum;
            TextView tvMinimum = ViewBindings.findChildViewById(rootView, id);
            if (tvMinimum == null) {
                break missingId;
            }

            // The cast assumes the layout root is a ConstraintLayout; any other root type throws
            // ClassCastException here, after every lookup has succeeded.
            return new GameEntryTeamBinding((ConstraintLayout) rootView, btnSingleLayout,
                    btnStartLayout, container, joinButton, minusBet, binding_navBar, option4Title,
                    optionHeader, plusBet, singleButton, startButton, tvBetsNum, tvMinimum);
        }
        // Reached only through a break. getResourceName turns the failing integer id into its
        // package:type/name string for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
