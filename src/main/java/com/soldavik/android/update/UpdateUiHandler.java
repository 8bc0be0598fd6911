/*
 * Declares what an update UI implementation provides. It fetches update information asynchronously
 * through UpdateCheckCallback, shows a dialog for an UpdateInfo and reports the user's choice
 * through UpdateDialogListener. It also exposes any pending UpdateInfo and whether a dialog is
 * showing. The constants name two actions and an extra key.
 */
package com.soldavik.android.update;

import android.content.Context;

import androidx.annotation.Nullable;

import java.io.Serializable;

public abstract class UpdateUiHandler {

    public static final String SHOW_DIALOG_ACTION = "ACTION_SHOW_UPDATE_DIALOG";
    public static final String KILL_PROCESS_ACTION = "ACTION_FORCE_UPDATE_KILL_PROCESS";
    public static final String UPDATE_INFO_EXTRA = "EXTRA_UPDATE_INFO";

    public UpdateUiHandler(boolean enabled) {
    }

    /**
     * Extends Serializable, so an implementation can be stored as a Serializable value in a Bundle
     * or Intent.
     */
    public interface UpdateDialogListener extends Serializable {
        void onFinish(boolean ifUpdate, boolean ifKillProcess);

        void onConfirm();

        void onDismiss();
    }

    public interface UpdateCheckCallback {
        void onSuccess(UpdateInfo updateInfo);

        void onError(Throwable e);
    }


    /**
     * 处理更新信息请求
     *
     * @param callback 回调的结果
     */
    public abstract void requestUpdateInfo(UpdateCheckCallback callback);


    public abstract void showUpdateDialog(Context context, UpdateInfo updateInfo, UpdateDialogListener listener);


    @Nullable
    public abstract UpdateInfo getPendingUpdateInfo();


    public abstract boolean isDialogShowing();



}
