/*
 * Binds a dialog-style layout with a RelativeLayout root to its title, content and cost TextViews,
 * three button TextViews, two LinearLayoutCompat groups, a RelativeLayout and a FrameLayout slot.
 * inflate delegates to bind, which resolves ten child ids in order and fails with a
 * NullPointerException on the first one absent. The root is exposed twice, as rootView and
 * dlgRootView, and both are set from casts of the same view inside bind.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.soldavik.android.R;

public final class PhoneRechargeReminderBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final TextView buttonCancel;

    @NonNull
    public final TextView buttonConfirm;

    @NonNull
    public final TextView buttonNeutral;

    @NonNull
    public final LinearLayoutCompat buttons;

    @NonNull
    public final LinearLayoutCompat container;

    @NonNull
    public final TextView dlgContent;

    @NonNull
    public final RelativeLayout dlgContentContainer;

    @NonNull
    public final FrameLayout dlgCustom;

    /** Root layout of the dialog; the same view as rootView. */
    @NonNull
    public final RelativeLayout dlgRootView;

    @NonNull
    public final TextView dlgTitle;

    @NonNull
    public final TextView tvCost;
    public PhoneRechargeReminderBinding(@NonNull RelativeLayout rootView,
            @NonNull TextView buttonCancel, @NonNull TextView buttonConfirm,
            @NonNull TextView buttonNeutral, @NonNull LinearLayoutCompat buttons,
            @NonNull LinearLayoutCompat container, @NonNull TextView dlgContent,
            @NonNull RelativeLayout dlgContentContainer, @NonNull FrameLayout dlgCustom,
            @NonNull RelativeLayout dlgRootView, @NonNull TextView dlgTitle,
            @NonNull TextView tvCost) {
        this.rootView = rootView;
        this.buttonCancel = buttonCancel;
        this.buttonConfirm = buttonConfirm;
        this.buttonNeutral = buttonNeutral;
        this.buttons = buttons;
        this.container = container;
        this.dlgContent = dlgContent;
        this.dlgContentContainer = dlgContentContainer;
        this.dlgCustom = dlgCustom;
        this.dlgRootView = dlgRootView;
        this.dlgTitle = dlgTitle;
        this.tvCost = tvCost;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PhoneRechargeReminderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PhoneRechargeReminderBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Parent supplies layout params only; it is added to separately below, so a null parent
        // with attachToParent true throws NullPointerException at addView.
        View root = inflater.inflate(R.layout.lago_layout_im_phone_recharge_remider, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PhoneRechargeReminderBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        // Lookups follow constructor order. Example: if button_neutral and tv_cost are both
        // missing, the message names button_neutral, and tv_cost is never searched for.
        missingId: {
            id = R.id.button_cancel;
            TextView buttonCancel = ViewBindings.findChildViewById(rootView, id);
            if (buttonCancel == null) {
                break missingId;
            }

            id = R.id.button_confirm;
            TextView buttonConfirm = ViewBindings.findChildViewById(rootView, id);
            if (buttonConfirm == null) {
                break missingId;
            }

            id = R.id.button_neutral;
            TextView buttonNeutral = ViewBindings.findChildViewById(rootView, id);
            if (buttonNeutral == null) {
                break missingId;
            }

            id = R.id.buttons;
            LinearLayoutCompat buttons = ViewBindings.findChildViewById(rootView, id);
            if (buttons == null) {
                break missingId;
            }

            id = R.id.container;
            LinearLayoutCompat container = ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }

            id = R.id.dlg_content;
            TextView dlgContent = ViewBindings.findChildViewById(rootView, id);
            if (dlgContent == null) {
                break missingId;
            }

            id = R.id.dlg_content_container;
            RelativeLayout dlgContentContainer = ViewBindings.findChildViewById(rootView, id);
            if (dlgContentContainer == null) {
                break missingId;
            }

            id = R.id.dlg_custom;
            FrameLayout dlgCustom = ViewBindings.findChildViewById(rootView, id);
            if (dlgCustom == null) {
                break missingId;
            }

            // dlgRootView is not looked up by id; it is taken from the root itself. That cast runs
            // before dlg_title and tv_cost are checked, so a root that is not a RelativeLayout
            // throws ClassCastException even if those two views are also missing.
            RelativeLayout dlgRootView = (RelativeLayout) rootView;

            id = R.id.dlg_title;
            TextView dlgTitle = ViewBindings.findChildViewById(rootView, id);
            if (dlgTitle == null) {
                break missingId;
            }

            id = R.id.tv_cost;
            TextView tvCost = ViewBindings.findChildViewById(rootView, id);
            if (tvCost == null) {
                break missingId;
            }

            // Once the earlier cast has succeeded, this second cast of the same view cannot fail.
            return new PhoneRechargeReminderBinding((RelativeLayout) rootView, buttonCancel,
                    buttonConfirm, buttonNeutral, buttons, container, dlgContent,
                    dlgContentContainer, dlgCustom, dlgRootView, dlgTitle, tvCost);
        }
        // The id name for the message comes from the root's resources; getResourceName throws
        // Resources.NotFoundException if it cannot resolve the id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
