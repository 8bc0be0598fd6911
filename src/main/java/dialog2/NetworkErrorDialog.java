/*
 * Shows a frameless, non-cancelable network-error dialog registered under TAG in an activity's
 * fragment manager. showDialog dismisses any fragment already under TAG before adding a new
 * instance, and dismissDialog removes it; both return at once for a null activity. The layout's OK
 * button hands the current host activity to AppUtil.INSTANCE.flushActivity.
 */
package dialog2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.soldavik.android.R;

import app.common.AppUtil;
import app.dialog4.SafeDialogFragment;

public class NetworkErrorDialog extends SafeDialogFragment {

    public static final String TAG = "NetworkErrorDialog";

    /**
     * The constructor sets the style so it applies before the dialog is created, and
     * setCancelable(false) stops back presses and outside touches from dismissing it.
     */
    public NetworkErrorDialog() {
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.NetworkDialogFragmentStyle);
        setCancelable(false);
    }

    public static void dismissDialog(FragmentActivity activity) {
        if (activity == null) {
            return;
        }
        final Fragment ft = activity.getSupportFragmentManager()
                .findFragmentByTag(TAG);
        // The instanceof check skips both a missing fragment and a fragment of another type stored
        // under the same tag.
        if (ft instanceof DialogFragment) {
            ((DialogFragment) ft).dismissAllowingStateLoss();
        }
    }


    public static void showDialog(FragmentActivity activity) {
        if (activity == null) {
            return;
        }
        DialogFragment ft = (DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(TAG);
        // The existing dialog is dismissed first so the new one takes its place.
        if (ft != null) {
            ft.dismissAllowingStateLoss();
        }

        final NetworkErrorDialog dialog = new NetworkErrorDialog();
        dialog.show(activity.getSupportFragmentManager(), TAG);
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.ludo_dialog_network_connecting_error, container);
        bindOkButton(v);
        return v;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    public final void bindOkButton(View v) {
        v.findViewById(R.id.tip_dialog_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The host activity is looked up at click time, so it is null if the fragment has
                // been detached.
                AppUtil.INSTANCE.flushActivity(getActivity());
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
