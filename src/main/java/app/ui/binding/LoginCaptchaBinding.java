/*
 * Binds the login_captcha layout. inflate builds the tree and hands its root to bind, which finds
 * fifteen children by ID in a fixed order. bind turns two included layouts into a ContainerBinding
 * and a LoadingBinding, then passes everything to the constructor as final fields. The first
 * absent child ends the search and is reported by resource name in a NullPointerException, so
 * children later in the order are never checked in that case. The root itself must be a
 * ConstraintLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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

import com.soldavik.android.lago.ui.widget.CaptchaDigitsView;

public final class LoginCaptchaBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;

    /**
     * Binding built by ContainerBinding.bind over the view found under base_widget, kept in place
     * of the raw View.
     */
    @NonNull
    public final ContainerBinding baseWidget;

    @NonNull
    public final LoadingBinding loading;

    @NonNull
    public final ImageView captchaIcon;

    @NonNull
    public final CaptchaDigitsView captchaImage;

    @NonNull
    public final TextView captchaTitle;

    @NonNull
    public final LinearLayoutCompat captchaForm;

    @NonNull
    public final ConstraintLayout formLayout;

    @NonNull
    public final TextView infoText;

    @NonNull
    public final ImageView captchaRefresh;

    @NonNull
    public final RelativeLayout leftPanel;

    @NonNull
    public final EditText rightInput;

    @NonNull
    public final Button captchaSubmit;

    @NonNull
    public final LinearLayoutCompat captchaButtons;

    @NonNull
    public final TextView captchaHint;

    @NonNull
    public final ImageView captchaClose;

    /**
     * Parameters come in a different order from both the fields and the lookups. Several share a
     * type (three ImageViews, three TextViews, two LinearLayoutCompats), so a swapped argument in
     * bind still compiles and binds the wrong view.
     */
    public LoginCaptchaBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView captchaClose, @NonNull ImageView captchaIcon,
            @NonNull Button captchaSubmit, @NonNull ContainerBinding baseWidget,
            @NonNull LoadingBinding loading, @NonNull LinearLayoutCompat captchaForm,
            @NonNull ImageView captchaRefresh, @NonNull RelativeLayout leftPanel,
            @NonNull EditText rightInput, @NonNull CaptchaDigitsView captchaImage,
            @NonNull ConstraintLayout formLayout, @NonNull TextView infoText,
            @NonNull LinearLayoutCompat captchaButtons, @NonNull TextView captchaTitle,
            @NonNull TextView captchaHint) {
        this.root = rootView;
        this.baseWidget = baseWidget;
        this.loading = loading;
        this.captchaIcon = captchaIcon;
        this.captchaImage = captchaImage;
        this.captchaTitle = captchaTitle;
        this.captchaForm = captchaForm;
        this.formLayout = formLayout;
        this.infoText = infoText;
        this.captchaRefresh = captchaRefresh;
        this.leftPanel = leftPanel;
        this.rightInput = rightInput;
        this.captchaSubmit = captchaSubmit;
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
    public static LoginCaptchaBinding bind(@NonNull View rootView) {
        // Leaves the block with the ID of the first missing view.
        int id;
        missingId: {
            id = AppResources.ViewIds.captcha_close;
            // findChildViewById is generic, so the result is cast to the declared type on
            // assignment. A view of another class under this ID throws ClassCastException here
            // instead of yielding null.
            ImageView captchaClose = ViewBindings.findChildViewById(rootView, id);
            if (captchaClose == null) {
                break missingId;
            }

            id = AppResources.ViewIds.captcha_icon;
            ImageView captchaIcon = ViewBindings.findChildViewById(rootView, id);
            if (captchaIcon == null) {
                break missingId;
            }

            id = AppResources.ViewIds.captcha_submit;
            Button captchaSubmit = ViewBindings.findChildViewById(rootView, id);
            if (captchaSubmit == null) {
                break missingId;
            }

            id = AppResources.ViewIds.base_widget;
            View baseWidget = ViewBindings.findChildViewById(rootView, id);
            if (baseWidget == null) {
                break missingId;
            }
            // The nested binding is built as soon as its view is found, before the later IDs are
            // checked. Anything ContainerBinding.bind throws therefore surfaces ahead of a missing
            // view further down.
            ContainerBinding baseWidgetBinding = ContainerBinding.bind(baseWidget);

            id = AppResources.ViewIds.loading;
            View loading = ViewBindings.findChildViewById(rootView, id);
            if (loading == null) {
                break missingId;
            }
            // Same pattern for the loading include: LoadingBinding.bind runs on the raw view
            // before the form views are looked up.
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

            id = AppResources.ViewIds.captcha_input;
            EditText rightInput = ViewBindings.findChildViewById(rootView, id);
            if (rightInput == null) {
                break missingId;
            }

            id = AppResources.ViewIds.captcha_digits;
            // The digit view is a custom widget class, so the layout must declare that class or a
            // subclass under captcha_digits for the assignment cast to pass.
            CaptchaDigitsView captchaImage = ViewBindings.findChildViewById(rootView, id);
            if (captchaImage == null) {
                break missingId;
            }

            id = AppResources.ViewIds.form_layout;
            ConstraintLayout formLayout = ViewBindings.findChildViewById(rootView, id);
            if (formLayout == null) {
                break missingId;
            }

            id = AppResources.ViewIds.info_text;
            TextView infoText = ViewBindings.findChildViewById(rootView, id);
            if (infoText == null) {
                break missingId;
            }

            id = AppResources.ViewIds.bottom_view;
            LinearLayoutCompat captchaButtons = ViewBindings.findChildViewById(rootView, id);
            if (captchaButtons == null) {
                break missingId;
            }

            id = AppResources.ViewIds.captcha_title;
            TextView captchaTitle = ViewBindings.findChildViewById(rootView, id);
            if (captchaTitle == null) {
                break missingId;
            }

            id = AppResources.ViewIds.hint_text;
            TextView captchaHint = ViewBindings.findChildViewById(rootView, id);
            if (captchaHint == null) {
                break missingId;
            }

            // Arguments follow the constructor's parameter order, not the lookup order. Once here
            // every child was found, and only the cast of the root to ConstraintLayout can still
            // fail.
            return new LoginCaptchaBinding((ConstraintLayout) rootView, captchaClose, captchaIcon,
                    captchaSubmit, baseWidgetBinding, loadingBinding, captchaForm, captchaRefresh,
                    leftPanel, rightInput, captchaImage, formLayout, infoText, captchaButtons,
                    captchaTitle, captchaHint);
        }
        // Every step assigns id before its lookup, so after a break id names the view that failed.
        // getResourceName turns it into the package:type/entry string appended to the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static LoginCaptchaBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent the inflater has no parent to generate layout params from, and the
        // root stays detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LoginCaptchaBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here because the separate addView below does the attaching.
        // parent must therefore be non-null whenever attachToParent is true, or that call throws
        // NullPointerException.
        View root = inflater.inflate(AppResources.LayoutIds.login_captcha, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
