/*
 * A DialogFragment whose show and dismiss calls swallow exceptions, such as those raised after the
 * fragment manager has saved its state, and which forwards each dismissal to an optional listener.
 */
package app.dialog4;

import android.content.DialogInterface;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public class SafeDialogFragment extends DialogFragment {
    public DialogInterface.OnDismissListener onDismissListener; // qualified so Kotlin callers resolve it
    /**
     * This flag is true only while onDismissListener runs, so a dismissal triggered from inside
     * the listener does not call the listener again.
     */
    public boolean dismissing = false;

    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (Exception ignored) {
        }
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (onDismissListener != null && !dismissing) {
            dismissing = true;
            onDismissListener.onDismiss(dialog);
            dismissing = false;
        }
    }

    @Override
    public void show(@NonNull FragmentManager manager, String tag) {
        try {
            super.show(manager, tag);
        } catch (Exception e) {
            try {
                // Falls back to adding the fragment by hand with commitAllowingStateLoss(), which
                // skips the saved-state check; a second failure is only printed.
                FragmentTransaction ft = manager.beginTransaction();
                ft.add(this, tag);
                ft.commitAllowingStateLoss();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    @Override
    public int show(@NonNull FragmentTransaction transaction, String tag) {
        try {
            return super.show(transaction, tag);
        } catch (Exception ignored) {
        }
        // -1 stands for a failed show in place of the back stack id.
        return -1;
    }
}
