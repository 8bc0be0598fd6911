/*
 * Shared holder for an update status code and an auto-show flag. Upgrade checks and opening are
 * passed on to UpdateManager, and downloaders are created as UpgradeTask instances.
 */
package update;

import android.content.Context;

import com.soldavik.android.update.UpdateUiHandler;
import com.soldavik.android.update.UpgradeTask;

import app.context.AppContextHolder;

public class UpdateStatus {
  public int statusCode = 0;
  public boolean autoShow = false;

  public static class Holder {
    /**
     * Not final, so the shared instance can be replaced.
     */
    public static UpdateStatus INSTANCE = new UpdateStatus();
  }

  public static UpdateStatus getInstance() {
    return UpdateStatus.Holder.INSTANCE;
  }


  public UpdateStatus() {
    // Every instance, not only the shared one, registers itself in the app registry under
    // UpdateStatus.class.
    AppContextHolder.getRegistry().register(UpdateStatus.class, this);
  }

  public boolean isEnabled() {
    return UpdateConstants.ENABLED;
  }

  public void setAutoShow(boolean show) {
    this.autoShow = show;
  }

  public int getStatus() {
    return statusCode;
  }

  public boolean hasUpgrade() {
    return UpdateManager.getInstance().hasUpgrade();
  }

  public void openUpdate(Context context) {
    UpdateManager.getInstance().openUpdate(context);
  }

  public void setStatus(int statusCode, boolean autoShow) {
    this.statusCode = statusCode;
    this.autoShow = autoShow;
  }

  public UpdateUiHandler createDownloader(boolean silent) {
    return new UpgradeTask(silent);
  }
}
