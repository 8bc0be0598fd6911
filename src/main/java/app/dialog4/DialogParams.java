/*
 * Holds the values an alert dialog is built from: texts, click listeners for the three buttons,
 * lifecycle listeners and a cancelable flag, all public and mutable for callers to fill in.
 */
package app.dialog4;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;

/**
 * 对应<Alert></Alert>对话框的参数
 */
public class DialogParams {
    public final Context context;
    public final LayoutInflater inflater;

    public CharSequence title;
    public CharSequence message;

    public CharSequence positiveText;
    public CharSequence negativeText;
    public CharSequence neutralText;

    public DialogInterface.OnClickListener positiveListener;
    public DialogInterface.OnClickListener negativeListener;
    public DialogInterface.OnClickListener neutralListener;

    /**
     * A value of 0 means no custom layout, which makes DialogLayoutHolder.create() inflate the
     * stock one.
     */
    public int customLayoutId = 0;

    public DialogInterface.OnCancelListener onCancelListener;
    public DialogInterface.OnDismissListener onDismissListener;
    public DialogInterface.OnKeyListener onKeyListener;

    public boolean cancelable;

    public DialogParams(Context context, LayoutInflater inflater) {
        this.context = context;
        this.inflater = inflater;
    }
}
