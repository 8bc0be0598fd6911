/*
 * Inflates an alert-style dialog view and keeps direct references to its title, message, three
 * buttons, custom panel, check box and divider. create() picks either a layout supplied through
 * DialogParams or the stock dialog_alert layout, and the constructor then looks each part up by
 * id. A custom layout may lack any of these ids, so any field can end up null, and the button
 * visibility helpers check for that. Button visibility is addressed by DialogInterface action
 * constants rather than by view.
 */
package app.dialog4;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import app.cyrorex.R;

public class DialogLayoutHolder {
    /**
     * Source-retained marker with no value set, so nothing checks the ints it annotates; only
     * BUTTON_POSITIVE, BUTTON_NEGATIVE and BUTTON_NEUTRAL have an effect in the methods below.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface DialogAction {
    }

    public View rootView;
    public TextView titleView;
    public TextView messageView;
    public TextView positiveButton;
    public TextView negativeButton;
    public TextView neutralButton;
    public FrameLayout customPanel;
    public CheckBox checkBox;

    public View divider;


    public DialogLayoutHolder(View view) {
        rootView = view;
        bindViews(view);
    }


    public static DialogLayoutHolder create(Context context, @Nullable DialogParams params) {
        View customContentLayout = null;
        // A null params or a customLayoutId of 0 selects the stock layout.
        boolean isCustomDialog = params != null && params.customLayoutId != 0;
        if (isCustomDialog) {
            // The throwaway FrameLayout only lets the inflater resolve the root's layout
            // attributes; attachToRoot is false, so the returned view has no parent.
            FrameLayout parent = new FrameLayout(context);
            final LayoutInflater inflater = LayoutInflater.from(context);
            customContentLayout = inflater.inflate(params.customLayoutId, parent, false);
        }
        if (customContentLayout == null) {
            customContentLayout = inflateDialogLayout(context, null);
        }

        return new DialogLayoutHolder(customContentLayout);
    }

    public static View inflateDialogLayout(Context context, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.dialog_alert, parent, false);
    }

    /**
     * Same as inflateDialogLayout but with dialog_alert_alternate; create() does not choose this
     * layout.
     */
    public static View inflateAlternateLayout(Context context, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.dialog_alert_alternate, parent, false);
    }


    /**
     * Returns GONE for an unknown action or a button the layout does not contain. Each action's button is the view that
     * dispatches it (ConfirmDialog.setupButtonListeners): positive the neutralButton view, negative the positiveButton
     * view, neutral the negativeButton view.
     */
    public int getButtonVisibility(@DialogAction int action) {
        int visibility = View.GONE;
        switch (action) {
            case DialogInterface.BUTTON_POSITIVE: {
                if (neutralButton != null) {
                    visibility = neutralButton.getVisibility();
                }
            }
            break;
            case DialogInterface.BUTTON_NEGATIVE: {
                if (positiveButton != null) {
                    visibility = positiveButton.getVisibility();
                }
            }
            break;
            case DialogInterface.BUTTON_NEUTRAL: {
                if (negativeButton != null) {
                    visibility = negativeButton.getVisibility();
                }
            }
            break;
        }
        return visibility;
    }

    public void setButtonVisibility(@DialogAction int action, int visibility) {
        // An unknown action or a missing view leaves everything unchanged, matching the GONE
        // default of getButtonVisibility().
        switch (action) {
            case DialogInterface.BUTTON_POSITIVE: {
                if (neutralButton != null) {
                    neutralButton.setVisibility(visibility);
                }
            }
            break;
            case DialogInterface.BUTTON_NEGATIVE: {
                if (positiveButton != null) {
                    positiveButton.setVisibility(visibility);
                }
            }
            break;
            case DialogInterface.BUTTON_NEUTRAL: {
                if (negativeButton != null) {
                    negativeButton.setVisibility(visibility);
                }
            }
            break;
        }
    }


    public void bindViews(View rootView) {
        // A null root leaves every field null; otherwise each findViewById returns null for any id
        // the layout lacks.
        if (rootView == null) {
            return;
        }
        this.titleView = rootView.findViewById(R.id.dialog_title);
        this.messageView = rootView.findViewById(R.id.dialog_message);

        this.negativeButton = rootView.findViewById(R.id.button_negative);
        this.neutralButton = rootView.findViewById(R.id.button_neutral);
        this.positiveButton = rootView.findViewById(R.id.button_positive);

        this.customPanel = rootView.findViewById(R.id.custom_panel);
        this.checkBox = rootView.findViewById(R.id.check_box);
        this.divider = rootView.findViewById(R.id.divider);
    }
}
