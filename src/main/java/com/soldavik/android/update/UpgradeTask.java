package com.soldavik.android.update;

import android.content.Context;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import java.util.concurrent.atomic.AtomicLong;

import analytics.MainDialogQueueHelper;
import update.UpdateCallback;
import update2.UpdateDialogFragment;
import update.UpdateDialogPrefs;
import update.UpdateManager;

/**
 * One upgrade check: asks the server through UpdateManager, keeps the answer, and shows the update
 * dialog bound to this task. A silent task (the check at start) shows the dialog only when the
 * info asks for it and says nothing when there is no upgrade; a manual one always answers.
 */
public class UpgradeTask extends UpdateUiHandler {
    private static final AtomicLong NEXT_ID = new AtomicLong();

    private final long taskId = NEXT_ID.incrementAndGet();
    private final boolean silent;
    @Nullable private UpdateInfo pendingInfo;
    @Nullable private UpdateDialogFragment dialog;

    public UpgradeTask(boolean silent) {
        super(true);
        this.silent = silent;
    }

    public long getTaskId() {
        return taskId;
    }

    public void bindDialog(UpdateDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void requestUpdateInfo(final UpdateCheckCallback callback) {
        UpdateManager.getInstance().requestUpgradeInfo(new UpdateCallback<UpdateInfo>() {
            @Override public void onSuccess(UpdateInfo info) {
                pendingInfo = info;
                callback.onSuccess(info);
            }

            @Override public void onError(Throwable error) {
                callback.onError(error);
            }
        }, true);
    }

    @Override
    public void showUpdateDialog(final Context context, final UpdateInfo info, final UpdateDialogListener listener) {
        pendingInfo = info;
        boolean show = info != null && info.hasUpgrade() && (!silent || info.isAutoShowUpdateDialog());
        if (!show || !(context instanceof FragmentActivity)) {
            if (!silent && context != null && (info == null || !info.hasUpgrade())) {
                Toast.makeText(context, R.string.update_no_update, Toast.LENGTH_SHORT).show();
            }
            MainDialogQueueHelper.INSTANCE.finishDialogCheck(MainDialogQueueHelper.UPGRADE_KEY);
            if (listener != null) listener.onFinish(false, false);
            return;
        }
        final boolean force = info.isForceUpgrade();
        final UpdateDialogFragment fragment = UpdateDialogFragment.newInstance(this);
        fragment.setUpdateInfo(info);
        bindDialog(fragment);
        fragment.setPositiveListener((d, which) -> {
            if (listener != null) listener.onConfirm();
            UpdateManager.getInstance().openUpdate(context);
            if (!force) fragment.dismiss();
            if (listener != null) listener.onFinish(true, false);
        });
        fragment.setNegativeListener((d, which) -> {
            fragment.dismiss();
            if (listener != null) listener.onFinish(false, force);
        });
        fragment.setOnDismissListener(d -> {
            dialog = null;
            MainDialogQueueHelper.INSTANCE.dismissUpgradeDialog();
            if (listener != null) listener.onDismiss();
        });
        info.setUpdateDlgShowed(true);
        UpdateDialogPrefs.setLastShowTime(System.currentTimeMillis());
        UpdateDialogFragment.upgrading = true;
        fragment.show(((FragmentActivity) context).getSupportFragmentManager(), UpdateDialogFragment.DIALOG_TAG);
        MainDialogQueueHelper.INSTANCE.onUpgradeShown();
    }

    @Nullable
    @Override
    public UpdateInfo getPendingUpdateInfo() {
        return pendingInfo;
    }

    @Override
    public boolean isDialogShowing() {
        return dialog != null && dialog.isAdded();
    }
}
