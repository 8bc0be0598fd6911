/*
 * Binds the login_form layout. inflate builds the tree and passes its root to bind, which looks up
 * thirteen children by ID in a fixed order. bind wraps two included layouts in a ContainerBinding
 * and a LoadingBinding and stores everything in final fields through the constructor. The lookup
 * stops at the first absent child and throws a NullPointerException with that child's resource
 * name, leaving later children unchecked.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.core.AppResources;

public final class LoginFormBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;

    /**
     * Binding made by ContainerBinding.bind over the view under base_container.
     */
    @NonNull
    public final ContainerBinding baseWidget;

    @NonNull
    public final LoadingBinding loading;

    @NonNull
    public final ImageView captchaIcon;

    @NonNull
    public final TextView captchaTitle;

    @NonNull
    public final LinearLayoutCompat captchaForm;

    @NonNull
    public final TextView infoText;

    @NonNull
    public final ImageView captchaRefresh;

    @NonNull
    public final RelativeLayout leftPanel;

    /**
     * A second RelativeLayout alongside leftPanel. Both share a type, so they are told apart only
     * by their IDs, right_panel and left_panel.
     */
    @NonNull
    public final RelativeLayout rightPanel;

    @NonNull
    public final EditText rightInput;

    @NonNull
    public final LinearLayoutCompat captchaButtons;

    @NonNull
    public final TextView captchaHint;

    @NonNull
    public final ImageView captchaClose;

    /**
     * Parameter order differs from field order and lookup order. Many parameters share a type
     * (three ImageViews, two RelativeLayouts, three TextViews, two LinearLayoutCompats), so a swap
     * in bind compiles unnoticed.
     */
    public LoginFormBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView captchaClose, @NonNull ImageView captchaIcon,
            @NonNull ContainerBinding baseWidget, @NonNull LoadingBinding loading,
            @NonNull LinearLayoutCompat captchaForm, @NonNull ImageView captchaRefresh,
            @NonNull RelativeLayout leftPanel, @NonNull RelativeLayout rightPanel,
            @NonNull EditText rightInput, @NonNull TextView infoText,
            @NonNull TextView captchaTitle, @NonNull LinearLayoutCompat captchaButtons,
            @NonNull TextView captchaHint) {
        this.root = rootView;
        this.baseWidget = baseWidget;
        this.loading = loading;
        this.captchaIcon = captchaIcon;
        this.captchaTitle = captchaTitle;
        this.captchaForm = captchaForm;
        this.infoText = infoText;
        this.captchaRefresh = captchaRefresh;
        this.leftPanel = leftPanel;
        this.rightPanel = rightPanel;
        this.rightInput = rightInput;
        this.captchaButtons = captchaButtons;
        this.captchaHint = captchaHint;
        this.captchaClose = captchaClose;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static LoginFormBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LoginFormBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so the inflater only borrows parent for layout params.
        // Attaching is done by the addView below, which needs parent non-null when attachToParent
        // is true.
        View root = inflater.inflate(AppResources.LayoutIds.login_form, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Also usable on a tree inflated elsewhere, as long as its root is a ConstraintLayout holding
     * every required child.
     */
    @NonNull
    public static LoginFormBinding bind(@NonNull View rootView) {
        // Leaves the block with the ID of the first missing view.
        int id;
        missingId: {
            id = AppResources.ViewIds.captcha_close;
            ImageView captchaClose = ViewBindings.findChildViewById(rootView, id);
            if (captchaClose == null) {
                break missingId;
            }

            id = AppResources.ViewIds.captcha_icon;
            ImageView captchaIcon = ViewBindings.findChildViewById(rootView, id);
            if (captchaIcon == null) {
                break missingId;
            }

            id = AppResources.ViewIds.base_container;
            View baseWidget = ViewBindings.findChildViewById(rootView, id);
            if (baseWidget == null) {
                break missingId;
            }
            // Built right after its view is found, so an exception from ContainerBinding.bind is
            // raised before the remaining IDs are checked.
            ContainerBinding baseWidgetBinding = ContainerBinding.bind(baseWidget);

            id = AppResources.ViewIds.loading;
            View loading = ViewBindings.findChildViewById(rootView, id);
            if (loading == null) {
                break missingId;
            }
            // LoadingBinding.bind likewise runs on the raw included view before the form views are
            // searched.
            LoadingBinding loadingBinding = LoadingBinding.bind(loading);

            id = AppResources.ViewIds.captcha_form;
            LinearLayoutCompat captchaForm = ViewBindings.findChildViewById(rootView, id);
            if (captchaForm == null) {
                break missingId;
            }

            id = AppResources.ViewIds.refresh_icon;
            ImageView captchaRefresh = ViewBindings.findChildViewById(rootView, id);
            if (captchaRefresh == null) {
                break missingId;
            }

            id = AppResources.ViewIds.left_panel;
            RelativeLayout leftPanel = ViewBindings.findChildViewById(rootView, id);
            if (leftPanel == null) {
                break missingId;
            }

            id = AppResources.ViewIds.right_panel;
            RelativeLayout rightPanel = ViewBindings.findChildViewById(rootView, id);
            if (rightPanel == null) {
                break missingId;
            }

            id = AppResources.ViewIds.right_input;
            EditText rightInput = ViewBindings.findChildViewById(rootView, id);
            if (rightInput == null) {
                break missingId;
            }

            id = AppResources.ViewIds.message_text;
            // The lookup result is cast to TextView on assignment, so a different view class under
            // message_text throws ClassCastException rather than reaching the null check.
            TextView infoText = ViewBindings.findChildViewById(rootView, id);
            if (infoText == null) {
                break missingId;
            }

            id = AppResources.ViewIds.bottom_view;
            TextView captchaTitle = ViewBindings.findChildViewById(rootView, id);
            if (captchaTitle == null) {
                break missingId;
            }

            id = AppResources.ViewIds.button_bar;
            LinearLayoutCompat captchaButtons = ViewBindings.findChildViewById(rootView, id);
            if (captchaButtons == null) {
                break missingId;
            }

            id = AppResources.ViewIds.hint_text;
            TextView captchaHint = ViewBindings.findChildViewById(rootView, id);
            if (captchaHint == null) {
                break missingId;
            }

            // Arguments are passed in constructor order, and because of the shared types each must
            // match its parameter by name. The root cast is the last point of failure.
            return new LoginFormBinding((ConstraintLayout) rootView, captchaClose, captchaIcon,
                    baseWidgetBinding, loadingBinding, captchaForm, captchaRefresh, leftPanel,
                    rightPanel, rightInput, infoText, captchaTitle, captchaButtons, captchaHint);
        }
        // id was set before the failing lookup, so it names the missing view; getResourceName
        // resolves it to the full resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
