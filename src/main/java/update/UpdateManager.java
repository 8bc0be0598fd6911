/*
 * Keeps the latest UpdateInfo fetched through UpgradeRequester and answers questions about it,
 * such as whether an upgrade exists and which link to open. Upgrade tasks are registered here by
 * task id so they can be looked up later. A non-forced upgrade that asks to be shown automatically
 * is announced by a local broadcast carrying the UpdateInfo as a Parcelable.
 */
package update;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.util.LongSparseArray;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.soldavik.android.update.UpdateInfo;
import com.soldavik.android.update.UpgradeTask;

import app.context.AppContextHolder;

import logging.Logger;

public class UpdateManager {
  public static final String TAG = "UpdateManager";

  public static class Holder {
    public static final UpdateManager INSTANCE = new UpdateManager();
  }

  public static UpdateManager getInstance() {
    return UpdateManager.Holder.INSTANCE;
  }

  public final UpgradeRequester requester = new UpgradeRequester();
  public UpdateInfo updateInfo;

  /**
   * 监听器列表.
   */
  public LongSparseArray<UpgradeTask> listeners = new LongSparseArray<>();

  /**
   * 添加升级监听器.
   *
   * @param l 升级监听器.
   */
  public void addListener(UpgradeTask l) {
    if (l == null) return;
    // The task id is the key, so adding a second task with the same id replaces the first.
    listeners.put(l.getTaskId(), l);
  }

  /**
   * 移除升级监听器.
   *
   * @param id 升级监听器id.
   */
  public void removeListener(long id) {
    listeners.remove(id);
  }

  /**
   * 获取指定的升级监听器.
   */
  @Nullable public UpgradeTask getListener(long id) {
    return listeners.get(id);
  }

  // 设置 UpdateInfo
  public void setUpdateInfo(UpdateInfo info) {
    this.updateInfo = info;
  }

  // 打开更新
  public void openUpdate(Context context) {
    // A null updateInfo makes UpdateUtils skip the link and open the app store.
    UpdateUtils.openUpgradeLink(context, updateInfo);
  }

  // 是否有升级
  public boolean hasUpgrade() {
    return updateInfo != null && updateInfo.hasUpgrade();
  }

  public void showUpdateDialogIfNeeded(UpdateInfo upgradeInfo) {
    // Forced upgrades are never announced from here. upgradeInfo must be non-null.
    if (upgradeInfo.isForceUpgrade()) return;
    if (upgradeInfo.hasUpgrade()) {
      // 广播消息，弹窗
      broadcastShowDialog(upgradeInfo);
    }
  }

  public final void broadcastShowDialog(UpdateInfo upgradeInfo) {
    // The broadcast is sent only when the info asks for auto-show. Only receivers registered for
    // "ACTION_SHOW_UPDATE_DIALOG" with LocalBroadcastManager get it.
    if (upgradeInfo.isAutoShowUpdateDialog()) {
      Intent intent = new Intent("ACTION_SHOW_UPDATE_DIALOG");
      intent.putExtra("EXTRA_UPDATE_INFO", (Parcelable) upgradeInfo);
      LocalBroadcastManager.getInstance(AppContextHolder.getApplicationContext())
          .sendBroadcast(intent);
    }
  }

  // 请求升级信息
  public void requestUpgradeInfo(final UpdateCallback<UpdateInfo> callback, boolean isUseGet) {
    Logger.d(TAG, "requestUpgradeInfoFromServer");
    requester.requestUpgrade(new UpdateCallback<UpdateInfo>() {
      @Override public void onSuccess(UpdateInfo info) {
        // The info is stored before the caller is told, so hasUpgrade already reflects it inside
        // onSuccess. callback must be non-null.
        setUpdateInfo(info);
        callback.onSuccess(info);
      }

      @Override public void onError(Throwable throwable) {
        callback.onError(throwable);
      }
    });
  }
}
