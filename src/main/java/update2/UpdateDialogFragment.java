/*
 * Shows an update prompt as a dialog fragment with a title, a description, a progress bar and two
 * buttons, and keeps it linked to an UpgradeTask when the fragment is recreated. newInstance
 * stores the task id in the arguments and holds the task itself in a field. That field is lost on
 * recreation, so onSaveInstanceState parks the task in UpdateManager, and onCreate takes it back
 * by id and lets it rebind through bindDialog. onCreateView runs configureWindow, inflates the
 * layout, binds the views and copies updateInfo into them, and onStart then sizes the window. Both
 * buttons lead into onClick, and the static upgrading flag is cleared by the default button
 * handling, on dismiss and on destroy.
 */
package update2;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.DialogInterface.OnDismissListener;
import android.content.DialogInterface.OnShowListener;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import app.dialog4.SafeDialogFragment;

import com.soldavik.android.update.R;
import com.soldavik.android.update.UpdateInfo;
import com.soldavik.android.update.UpgradeTask;

import logging.Logger;

import update.UpdateManager;

public class UpdateDialogFragment extends SafeDialogFragment implements OnClickListener {
    public static final String DIALOG_TAG = "UpdateDialogFragment";
    public static final String LOG_TAG;
    public static final String ARG_TASK_ID = "upgrade_taskid";
    /**
     * Stays -1 when there is no task. onCreate reads it back from the arguments to find the task
     * after recreation.
     */
    public long taskId = -1L;
    public TextView descText;
    public OnClickListener positiveListener;
    public OnClickListener negativeListener;
    public OnDismissListener dismissListener;
    public OnShowListener showListener;
    public ScrollView scrollView;
    public TextView positiveButton;
    public TextView titleText;
    @Nullable
    public ProgressBar progressBar;
    @Nullable
    public UpdateInfo updateInfo;
    @Nullable
    public UpgradeTask task;
    /**
     * Shared by all instances; this class only ever resets it to false.
     */
    public static boolean upgrading;

    public void setUpdateInfo(@Nullable UpdateInfo updateInfo) {
        this.updateInfo = updateInfo;
    }

    public void setTask(@Nullable UpgradeTask task) {
        this.task = task;
    }

    public UpdateDialogFragment setNegativeListener(OnClickListener negativeListener) {
        this.negativeListener = negativeListener;
        return this;
    }

    public UpdateDialogFragment setPositiveListener(OnClickListener positiveListener) {
        this.positiveListener = positiveListener;
        return this;
    }

    /**
     * Like the other view setters, this does nothing until bindViews has run, so a call made
     * before onCreateView is dropped. applyUpdateInfo applies the values from updateInfo again at
     * that point.
     */
    public UpdateDialogFragment setPositiveButtonEnabled(boolean enabled) {
        if (positiveButton != null) {
            positiveButton.setEnabled(enabled);
        }
        return this;
    }

    public void setProgress(int progress) {
        if (progressBar != null) {
            progressBar.setProgress(progress);
        }
    }

    public UpdateDialogFragment setDescription(CharSequence description) {
        if (descText != null) {
            descText.setText(description == null ? "" : description);
        }
        return this;
    }

    public UpdateDialogFragment setPositiveButtonText(@StringRes int resId) {
        if (positiveButton != null) {
            positiveButton.setText(resId);
        }
        return this;
    }

    public UpdateDialogFragment setPositiveButtonText(CharSequence buttonText) {
        if (positiveButton != null) {
            positiveButton.setText(buttonText);
        }
        return this;
    }

    /**
     * A null title shows the update_title string resource instead of clearing the text.
     */
    public void setTitleText(CharSequence title) {
        if (titleText != null) {
            if (title != null) {
                titleText.setText(title);
            } else {
                titleText.setText(R.string.update_title);
            }

        }
    }

    /**
     * Takes effect only once the dialog exists.
     */
    public void setCancelableOnTouchOutside(boolean cancelable) {
        if (getDialog() != null) {
            getDialog().setCanceledOnTouchOutside(cancelable);
        }

    }

    public static UpdateDialogFragment newInstance(UpgradeTask task) {
        long taskId;
        if (task != null) {
            taskId = task.getTaskId();
        } else {
            taskId = -1L;
        }

        // 9 is only the initial capacity; one entry is stored.
        Bundle bundle = new Bundle(9);
        bundle.putLong("upgrade_taskid", taskId);
        UpdateDialogFragment updateDialogFragment = new UpdateDialogFragment();
        updateDialogFragment.setArguments(bundle);
        // The task reference is not stored in the arguments, so only the id survives recreation.
        updateDialogFragment.setTask(task);
        return updateDialogFragment;
    }

    /**
     * The listener is applied to the dialog now if the dialog exists; otherwise configureWindow
     * applies the stored listener when the view is created.
     */
    public void setShowListener(OnShowListener showListener) {
        this.showListener = showListener;
        if (getDialog() != null) {
            getDialog().setOnShowListener(this.showListener);
        }

    }

    /**
     * Only stores the listener; onDismiss forwards to it after super.onDismiss.
     */
    @Override
    public void setOnDismissListener(OnDismissListener listener) {
        this.dismissListener = listener;
    }

    /**
     * Gives the window a fixed width from update_dialog_width and a wrap-content height. Called
     * from onStart.
     */
    public final void applyWindowLayout() {
        if (getDialog() != null && getContext() != null) {
            getContext().getResources().getDisplayMetrics();
            Window window = getDialog().getWindow();
            if (window == null) {
                return;
            }

            int width = getResources().getDimensionPixelSize(R.dimen.update_dialog_width);
            int height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setLayout(width, height);
            window.setBackgroundDrawableResource(R.drawable.update_dialog_bg);
        }
    }

    /**
     * Runs before inflation in onCreateView because Window.requestFeature must be called before
     * the dialog's content is set.
     */
    public final void configureWindow() {
        if (getDialog() == null) {
            return;
        }
        if (this.showListener != null) {
            this.getDialog().setOnShowListener(this.showListener);
        }

        Window window = this.getDialog().getWindow();
        if (window == null) {
            return;
        }
        // Window.FEATURE_NO_TITLE
        window.requestFeature(1);
        window.setBackgroundDrawableResource(R.drawable.update_dialog_bg);
    }

    public final void applyUpdateInfo() {
        if (this.updateInfo == null) {
            return;
        }
        this.setTitleText(this.updateInfo.getTitle(this.getContext()));
        this.setDescription(this.updateInfo.getDesc(this.getContext()));
        // A forced upgrade makes the dialog non-cancelable, so the back button cannot dismiss it.
        this.setCancelable(!this.updateInfo.isForceUpgrade());
        this.setCancelableOnTouchOutside(false);
        this.setPositiveButtonText(this.updateInfo.getPositiveButtonText(this.getContext()));
    }

    public final void bindViews(View view) {
        this.titleText = view.findViewById(R.id.update_title);
        this.descText = view.findViewById(R.id.update_desc);
        this.scrollView = view.findViewById(R.id.update_scroll);
        this.positiveButton = view.findViewById(R.id.update_positive);
        // Button taps go through onClick with -1 for positive and -2 for negative, the values of
        // DialogInterface.BUTTON_POSITIVE and BUTTON_NEGATIVE.
        this.positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UpdateDialogFragment.this.onClick(UpdateDialogFragment.this.getDialog(), -1);
            }
        });
        view.findViewById(R.id.update_negative).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UpdateDialogFragment.this.onClick(UpdateDialogFragment.this.getDialog(), -2);
            }
        });
        this.progressBar = view.findViewById(R.id.update_progress);
        this.setCancelableOnTouchOutside(false);
    }

    @Override
    public void onStart() {
        // Exceptions from the superclass start are printed and swallowed so that the window layout
        // is still applied.
        try {
            super.onStart();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        this.applyWindowLayout();
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Logger.log(LOG_TAG, "onCreateView: " + Integer.toHexString(this.hashCode()));
        this.configureWindow();
        View fragmentView = inflater.inflate(R.layout.update_dialog, container);
        this.bindViews(fragmentView);
        // Must follow bindViews, since the setters it calls ignore views that are not yet bound.
        this.applyUpdateInfo();
        return fragmentView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Parks the task in UpdateManager so that a recreated instance can look it up by taskId in
        // onCreate.
        if (this.task != null) {
            UpdateManager.getInstance().addListener(this.task);
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        Logger.log(LOG_TAG, "onCreate: " + Integer.toHexString(this.hashCode()));
        super.onCreate(savedInstanceState);
        if (this.getArguments() != null) {
            this.taskId = this.getArguments().getLong("upgrade_taskid", this.taskId);
        }

        // Only on recreation: the new instance has no task, so the task is taken from
        // UpdateManager, unregistered there and told to bind this dialog. The pending update info
        // is then pulled from the task.
        if (savedInstanceState != null) {
            if (this.task == null) {
                this.task = UpdateManager.getInstance().getListener(this.taskId);
                if (this.task != null) {
                    UpdateManager.getInstance().removeListener(this.task.getTaskId());
                    this.task.bindDialog(this);
                }
            }

            if (this.updateInfo == null && this.task != null) {
                this.updateInfo = this.task.getPendingUpdateInfo();
            }
        }

    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        upgrading = false;
        if (this.dismissListener != null) {
            this.dismissListener.onDismiss(dialog);
        }

    }

    @Override
    public void onDestroyView() {
        if (this.getDialog() != null) {
            // Removes the show listener from the dialog before its views are torn down.
            this.getDialog().setOnShowListener(null);
        }

        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        Logger.log(LOG_TAG, "onDestroy: " + Integer.toHexString(this.hashCode()));
        upgrading = false;
        // Clears the caller callbacks so the destroyed fragment no longer holds them.
        this.positiveListener = null;
        this.negativeListener = null;
        this.dismissListener = null;
        this.showListener = null;
        if (this.positiveButton != null) {
            this.positiveButton.setOnClickListener(null);
        }

        super.onDestroy();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // When the pressed button has no listener, the default is to clear upgrading and dismiss.
        // Any other value of which is ignored.
        switch (which) {
            case -2:
                if (this.negativeListener != null) {
                    this.negativeListener.onClick(dialog, which);
                } else {
                    upgrading = false;
                    this.dismiss();
                }
                break;
            case -1:
                if (this.positiveListener != null) {
                    this.positiveListener.onClick(dialog, which);
                } else {
                    upgrading = false;
                    this.dismiss();
                }
        }

    }

    static {
        LOG_TAG = "xg";
    }
}
