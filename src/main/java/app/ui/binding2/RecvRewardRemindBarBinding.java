/*
 * Binds a reminder-bar layout with a LinearLayout root to six children: two ImageViews, two
 * TextViews, a FrameLayout and a ConstraintLayout. inflate passes the root to bind, which checks
 * each id in turn and builds the binding only if none is missing. Two of the ids come from
 * com.facebook.R rather than the app's own R class, so the layout must use those ids for icon and
 * message.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.soldavik.android.R;

public final class RecvRewardRemindBarBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final TextView buttonAction;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final ImageView iconBg;

    @NonNull
    public final TextView message;

    @NonNull
    public final FrameLayout remindBarLayout;

    @NonNull
    public final ConstraintLayout remindBarLayoutContent;
    public RecvRewardRemindBarBinding(@NonNull LinearLayout rootView,
            @NonNull TextView buttonAction, @NonNull ImageView icon, @NonNull ImageView iconBg,
            @NonNull TextView message, @NonNull FrameLayout remindBarLayout,
            @NonNull ConstraintLayout remindBarLayoutContent) {
        this.rootView = rootView;
        this.buttonAction = buttonAction;
        this.icon = icon;
        this.iconBg = iconBg;
        this.message = message;
        this.remindBarLayout = remindBarLayout;
        this.remindBarLayoutContent = remindBarLayoutContent;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RecvRewardRemindBarBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RecvRewardRemindBarBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Parent is only used for layout params here. When attachToParent is true it must be
        // non-null, or addView below throws NullPointerException.
        View root = inflater.inflate(R.layout.lago_user_task_recv_reward_remind_bar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RecvRewardRemindBarBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        // Example: if icon_bg is the first view absent, the block is left with id set to
        // R.id.icon_bg, and remind_bar_layout and later views are not searched.
        missingId: {
            id = R.id.button_action;
            TextView buttonAction = ViewBindings.findChildViewById(rootView, id);
            if (buttonAction == null) {
                break missingId;
            }

            // This lookup matches only a view whose id equals the value of this com.facebook.R
            // constant; a view using an app-defined id named icon would not be found unless the
            // two constants share a value.
            id = com.facebook.R.id.icon;
            ImageView icon = ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }

            id = R.id.icon_bg;
            ImageView iconBg = ViewBindings.findChildViewById(rootView, id);
            if (iconBg == null) {
                break missingId;
            }

            // Same rule as icon: the id comes from com.facebook.R. If the view is missing, the
            // error message shows the name the merged resources give that id.
            id = com.facebook.R.id.message;
            TextView message = ViewBindings.findChildViewById(rootView, id);
            if (message == null) {
                break missingId;
            }

            id = R.id.remind_bar_layout;
            FrameLayout remindBarLayout = ViewBindings.findChildViewById(rootView, id);
            if (remindBarLayout == null) {
                break missingId;
            }

            id = R.id.remind_bar_layout_content;
            ConstraintLayout remindBarLayoutContent = ViewBindings.findChildViewById(rootView, id);
            if (remindBarLayoutContent == null) {
                break missingId;
            }

            // The root cast throws ClassCastException if bind receives anything other than a
            // LinearLayout.
            return new RecvRewardRemindBarBinding((LinearLayout) rootView, buttonAction, icon,
                    iconBg, message, remindBarLayout, remindBarLayoutContent);
        }
        // Reached only through a break; id is the constant assigned just before it.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
