/*
 * Binds the user-task home banner layout. inflate builds the tree and passes its root to bind,
 * which looks up five children in fixed order: the background container, the action button text,
 * the close icon, the main text and the reward text. It returns them with the ConstraintLayout
 * root. The first child not found stops binding and throws an exception naming its id, so a
 * partially bound banner is never returned.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.soldavik.android.R;

public final class UserTaskHomeBannerBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    /**
     * A ConstraintLayout nested inside the root ConstraintLayout; it is a separate view from
     * rootView.
     */
    @NonNull
    public final ConstraintLayout bannerBg;

    /**
     * Typed as a TextView even though it is named as a button; the lookup only requires a
     * TextView-compatible view under banner_button.
     */
    @NonNull
    public final TextView bannerButton;

    @NonNull
    public final ImageView bannerClose;

    @NonNull
    public final TextView bannerText;

    @NonNull
    public final TextView bannerTextReward;

    public UserTaskHomeBannerBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout bannerBg, @NonNull TextView bannerButton,
            @NonNull ImageView bannerClose, @NonNull TextView bannerText,
            @NonNull TextView bannerTextReward) {
        this.rootView = rootView;
        this.bannerBg = bannerBg;
        this.bannerButton = bannerButton;
        this.bannerClose = bannerClose;
        this.bannerText = bannerText;
        this.bannerTextReward = bannerTextReward;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static UserTaskHomeBannerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static UserTaskHomeBannerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated without attaching, so parent only provides layout params. If attachToParent is
        // true, addView attaches the root and parent must be non-null.
        View root = inflater.inflate(R.layout.lago_user_task_home_banner, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static UserTaskHomeBannerBinding bind(@NonNull View rootView) {
        // Retains the id of the latest lookup so that, after a break, it points at the missing
        // view.
        int id;
        // Lookups go banner_bg, banner_button, banner_close, banner_text, banner_text_reward. For
        // example, if banner_close and banner_text are both absent, the exception names only
        // banner_close.
        missingId: {
            id = R.id.banner_bg;
            // findChildViewById searches below rootView, so the root itself cannot satisfy any of
            // these ids.
            ConstraintLayout bannerBg = ViewBindings.findChildViewById(rootView, id);
            if (bannerBg == null) {
                break missingId;
            }

            id = R.id.banner_button;
            TextView bannerButton = ViewBindings.findChildViewById(rootView, id);
            if (bannerButton == null) {
                break missingId;
            }

            id = R.id.banner_close;
            ImageView bannerClose = ViewBindings.findChildViewById(rootView, id);
            if (bannerClose == null) {
                break missingId;
            }

            id = R.id.banner_text;
            TextView bannerText = ViewBindings.findChildViewById(rootView, id);
            if (bannerText == null) {
                break missingId;
            }

            id = R.id.banner_text_reward;
            TextView bannerTextReward = ViewBindings.findChildViewById(rootView, id);
            if (bannerTextReward == null) {
                break missingId;
            }

            // Runs only when all five lookups succeed; the cast throws ClassCastException if the
            // root is not a ConstraintLayout.
            return new UserTaskHomeBannerBinding((ConstraintLayout) rootView, bannerBg, bannerButton,
                    bannerClose, bannerText, bannerTextReward);
        }
        // Turns the id left over from the break into its resource name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
