/*
 * Gathers typed references to the many views of a screen layout rooted in a ScrollView into one
 * object, so screen code reads fields instead of searching the view tree. The inflate overloads
 * create the layout root detached, optionally add it to a parent, and pass it to bind. bind
 * resolves each child id in a fixed sequence and stops at the first id it cannot find, throwing
 * with that id's resource name. Otherwise it calls the constructor, which only stores each view,
 * so a binding never exists with a missing view.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.soldavik.android.R;
import com.soldavik.android.im.chat.widget.view.AvatarView;
import com.soldavik.android.im.widget.LagoGenderAgeLabel;
import com.soldavik.android.main.me.widget.LagoProgressBar;
import com.soldavik.android.main.me.widget.MeMenuItem;

public final class MeFragmentBinding implements ViewBinding {
    /**
     * The ScrollView root returned by getRoot; bind casts the view it is given to this type.
     */
    @NonNull
    public final ScrollView rootView;

    /**
     * The same AvatarView type that the gift row binding uses, here bound under the avatar_view
     * id.
     */
    @NonNull
    public final AvatarView avatarView;

    @NonNull
    public final ConstraintLayout clUsername;

    /**
     * Declared as plain View, so any view type under the divider id binds, and only View methods
     * are available without a cast.
     */
    @NonNull
    public final View divider;

    /**
     * Custom label type; how it shows its content is defined in its own class, and this binding
     * only holds the reference.
     */
    @NonNull
    public final LagoGenderAgeLabel genderAge;

    @NonNull
    public final LagoProgressBar infoProgressBar;

    /**
     * The four AppCompatImageView fields share one type, so mixing up their constructor positions
     * compiles without error.
     */
    @NonNull
    public final AppCompatImageView ivCopy;

    @NonNull
    public final AppCompatImageView ivEdit;

    @NonNull
    public final AppCompatImageView ivQrCode;

    @NonNull
    public final AppCompatImageView ivTop;

    @NonNull
    public final ConstraintLayout layoutUserInfo;

    /**
     * First of seven MeMenuItem fields, each bound to its own menu id; the constructor takes them
     * in the same order, so swapping two arguments of this type compiles but binds the wrong item.
     */
    @NonNull
    public final MeMenuItem menuCheckIn;

    @NonNull
    public final MeMenuItem menuCoins;

    @NonNull
    public final MeMenuItem menuEarnHearts;

    @NonNull
    public final MeMenuItem menuFeedback;

    @NonNull
    public final MeMenuItem menuGameStore;

    @NonNull
    public final MeMenuItem menuGems;

    @NonNull
    public final MeMenuItem menuSettings;

    /**
     * The four rl fields and the tv fields with similar names are stored independently; any
     * parent-child relation between them exists only in the layout.
     */
    @NonNull
    public final RelativeLayout rlFriends;

    @NonNull
    public final RelativeLayout rlGift;

    @NonNull
    public final RelativeLayout rlMatches;

    @NonNull
    public final RelativeLayout rlWinRate;

    @NonNull
    public final TextView tvEditTips;

    @NonNull
    public final TextView tvFriends;

    @NonNull
    public final TextView tvGift;

    @NonNull
    public final TextView tvMatches;

    /**
     * Declared as AppCompatTextView; if the layout inflates a different class under this id, the
     * assignment in bind fails with ClassCastException rather than returning null.
     */
    @NonNull
    public final AppCompatTextView tvUserId;

    @NonNull
    public final AppCompatTextView tvUsername;

    @NonNull
    public final TextView tvWinRate;

    /**
     * Takes the root plus 28 views, 29 arguments in all, matched by position to the fields in the
     * same order; nothing is checked for null here, and the non-null guarantee comes from bind.
     */
    public MeFragmentBinding(@NonNull ScrollView rootView, @NonNull AvatarView avatarView,
            @NonNull ConstraintLayout clUsername, @NonNull View divider,
            @NonNull LagoGenderAgeLabel genderAge, @NonNull LagoProgressBar infoProgressBar,
            @NonNull AppCompatImageView ivCopy, @NonNull AppCompatImageView ivEdit,
            @NonNull AppCompatImageView ivQrCode, @NonNull AppCompatImageView ivTop,
            @NonNull ConstraintLayout layoutUserInfo, @NonNull MeMenuItem menuCheckIn,
            @NonNull MeMenuItem menuCoins, @NonNull MeMenuItem menuEarnHearts,
            @NonNull MeMenuItem menuFeedback, @NonNull MeMenuItem menuGameStore,
            @NonNull MeMenuItem menuGems, @NonNull MeMenuItem menuSettings,
            @NonNull RelativeLayout rlFriends, @NonNull RelativeLayout rlGift,
            @NonNull RelativeLayout rlMatches, @NonNull RelativeLayout rlWinRate,
            @NonNull TextView tvEditTips, @NonNull TextView tvFriends, @NonNull TextView tvGift,
            @NonNull TextView tvMatches, @NonNull AppCompatTextView tvUserId,
            @NonNull AppCompatTextView tvUsername, @NonNull TextView tvWinRate) {
        this.rootView = rootView;
        this.avatarView = avatarView;
        this.clUsername = clUsername;
        this.divider = divider;
        this.genderAge = genderAge;
        this.infoProgressBar = infoProgressBar;
        this.ivCopy = ivCopy;
        this.ivEdit = ivEdit;
        this.ivQrCode = ivQrCode;
        this.ivTop = ivTop;
        this.layoutUserInfo = layoutUserInfo;
        this.menuCheckIn = menuCheckIn;
        this.menuCoins = menuCoins;
        this.menuEarnHearts = menuEarnHearts;
        this.menuFeedback = menuFeedback;
        this.menuGameStore = menuGameStore;
        this.menuGems = menuGems;
        this.menuSettings = menuSettings;
        this.rlFriends = rlFriends;
        this.rlGift = rlGift;
        this.rlMatches = rlMatches;
        this.rlWinRate = rlWinRate;
        this.tvEditTips = tvEditTips;
        this.tvFriends = tvFriends;
        this.tvGift = tvGift;
        this.tvMatches = tvMatches;
        this.tvUserId = tvUserId;
        this.tvUsername = tvUsername;
        this.tvWinRate = tvWinRate;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static MeFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        // Null parent and no attach, so the root keeps no layout parameters from a parent and is
        // returned detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MeFragmentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the inflated root as the return value; when a parent is passed, it
        // only shapes the root's layout parameters.
        View root = inflater.inflate(R.layout.lago_me_fragment, parent, false);
        // A true flag with a null parent makes addView throw a NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MeFragmentBinding bind(@NonNull View rootView) {
        // Tracks the id being tried so the code after the labeled block can report it; every break
        // follows an assignment, so id is never stale.
        int id;
        missingId: {
            // Lookups run in the order written, and the first miss ends the block, so a layout
            // lacking both avatar_view and tv_win_rate reports only avatar_view.
            id = R.id.avatar_view;
            AvatarView avatarView = ViewBindings.findChildViewById(rootView, id);
            if (avatarView == null) {
                break missingId;
            }

            id = R.id.cl_username;
            ConstraintLayout clUsername = ViewBindings.findChildViewById(rootView, id);
            if (clUsername == null) {
                break missingId;
            }

            // No narrower type is requested for the divider, so this check fails only when the id
            // is absent entirely.
            id = R.id.divider;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            id = R.id.gender_age;
            LagoGenderAgeLabel genderAge = ViewBindings.findChildViewById(rootView, id);
            if (genderAge == null) {
                break missingId;
            }

            id = R.id.info_progress_bar;
            LagoProgressBar infoProgressBar = ViewBindings.findChildViewById(rootView, id);
            if (infoProgressBar == null) {
                break missingId;
            }

            id = R.id.iv_copy;
            AppCompatImageView ivCopy = ViewBindings.findChildViewById(rootView, id);
            if (ivCopy == null) {
                break missingId;
            }

            id = R.id.iv_edit;
            AppCompatImageView ivEdit = ViewBindings.findChildViewById(rootView, id);
            if (ivEdit == null) {
                break missingId;
            }

            id = R.id.iv_qr_code;
            AppCompatImageView ivQrCode = ViewBindings.findChildViewById(rootView, id);
            if (ivQrCode == null) {
                break missingId;
            }

            id = R.id.iv_top;
            AppCompatImageView ivTop = ViewBindings.findChildViewById(rootView, id);
            if (ivTop == null) {
                break missingId;
            }

            id = R.id.layout_user_info;
            ConstraintLayout layoutUserInfo = ViewBindings.findChildViewById(rootView, id);
            if (layoutUserInfo == null) {
                break missingId;
            }

            id = R.id.menu_check_in;
            MeMenuItem menuCheckIn = ViewBindings.findChildViewById(rootView, id);
            if (menuCheckIn == null) {
                break missingId;
            }

            id = R.id.menu_coins;
            MeMenuItem menuCoins = ViewBindings.findChildViewById(rootView, id);
            if (menuCoins == null) {
                break missingId;
            }

            id = R.id.menu_earn_hearts;
            MeMenuItem menuEarnHearts = ViewBindings.findChildViewById(rootView, id);
            if (menuEarnHearts == null) {
                break missingId;
            }

            id = R.id.menu_feedback;
            MeMenuItem menuFeedback = ViewBindings.findChildViewById(rootView, id);
            if (menuFeedback == null) {
                break missingId;
            }

            id = R.id.menu_game_store;
            MeMenuItem menuGameStore = ViewBindings.findChildViewById(rootView, id);
            if (menuGameStore == null) {
                break missingId;
            }

            id = R.id.menu_gems;
            MeMenuItem menuGems = ViewBindings.findChildViewById(rootView, id);
            if (menuGems == null) {
                break missingId;
            }

            id = R.id.menu_settings;
            MeMenuItem menuSettings = ViewBindings.findChildViewById(rootView, id);
            if (menuSettings == null) {
                break missingId;
            }

            id = R.id.rl_friends;
            RelativeLayout rlFriends = ViewBindings.findChildViewById(rootView, id);
            if (rlFriends == null) {
                break missingId;
            }

            // rl_gift is also an id in the chat gift row layout; each binding searches only under
            // its own root, so the two do not clash.
            id = R.id.rl_gift;
            RelativeLayout rlGift = ViewBindings.findChildViewById(rootView, id);
            if (rlGift == null) {
                break missingId;
            }

            id = R.id.rl_matches;
            RelativeLayout rlMatches = ViewBindings.findChildViewById(rootView, id);
            if (rlMatches == null) {
                break missingId;
            }

            id = R.id.rl_win_rate;
            RelativeLayout rlWinRate = ViewBindings.findChildViewById(rootView, id);
            if (rlWinRate == null) {
                break missingId;
            }

            id = R.id.tv_edit_tips;
            TextView tvEditTips = ViewBindings.findChildViewById(rootView, id);
            if (tvEditTips == null) {
                break missingId;
            }

            id = R.id.tv_friends;
            TextView tvFriends = ViewBindings.findChildViewById(rootView, id);
            if (tvFriends == null) {
                break missingId;
            }

            id = R.id.tv_gift;
            TextView tvGift = ViewBindings.findChildViewById(rootView, id);
            if (tvGift == null) {
                break missingId;
            }

            id = R.id.tv_matches;
            TextView tvMatches = ViewBindings.findChildViewById(rootView, id);
            if (tvMatches == null) {
                break missingId;
            }

            // tv_user_id and tv_username are looked up as AppCompatTextView, unlike the other text
            // ids, which accept any TextView.
            id = R.id.tv_user_id;
            AppCompatTextView tvUserId = ViewBindings.findChildViewById(rootView, id);
            if (tvUserId == null) {
                break missingId;
            }

            id = R.id.tv_username;
            AppCompatTextView tvUsername = ViewBindings.findChildViewById(rootView, id);
            if (tvUsername == null) {
                break missingId;
            }

            id = R.id.tv_win_rate;
            TextView tvWinRate = ViewBindings.findChildViewById(rootView, id);
            if (tvWinRate == null) {
                break missingId;
            }

            // Arguments follow the constructor's parameter order exactly; the root cast throws
            // ClassCastException if bind is given a view that is not a ScrollView.
            return new MeFragmentBinding((ScrollView) rootView, avatarView, clUsername, divider,
                    genderAge, infoProgressBar, ivCopy, ivEdit, ivQrCode, ivTop, layoutUserInfo,
                    menuCheckIn, menuCoins, menuEarnHearts, menuFeedback, menuGameStore, menuGems,
                    menuSettings, rlFriends, rlGift, rlMatches, rlWinRate, tvEditTips, tvFriends,
                    tvGift, tvMatches, tvUserId, tvUsername, tvWinRate);
        }
        // getResourceName turns the stored int id into its resource name for the message; for a
        // missing menu_gems view, the message ends with that id's full resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
