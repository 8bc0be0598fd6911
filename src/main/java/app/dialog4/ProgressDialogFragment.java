/*
 * A frameless DialogFragment version of the progress dialog, holding a progress bar and a message
 * label that are bound from its layout in onCreateView().
 */
package app.dialog4;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import app.cyrorex.R;

public class ProgressDialogFragment extends SafeDialogFragment {
    public ProgressBar progressBar;
    public TextView messageView;

    public ProgressDialogFragment() {
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.progress_dialog_fragment);
    }

    public void bindViews(View view) {
        progressBar = view.findViewById(R.id.fragment_progress_bar);
        // A maximum of 100 makes progress values percentages; the layout must contain
        // fragment_progress_bar or this line throws.
        progressBar.setMax(100);
        messageView = view.findViewById(R.id.fragment_progress_message);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The fields are bound before the view is returned, so they are ready once onCreateView()
        // finishes.
        View view = inflater.inflate(R.layout.dialog_fragment_progress, container);
        bindViews(view);

        return view;
    }
}
