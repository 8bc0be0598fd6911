/*
 * Saves when the update dialog was last shown, in the "update" preferences under a single key;
 * every call builds a new SharedPrefs wrapper.
 */
package update;

import app.permission.SharedPrefs;

import app.context.AppContextHolder;

/**
 * 更新弹窗上次显示时间的存储.
 */
public class UpdateDialogPrefs {
  public static final String PREFS_NAME = "update";

  public static final String KEY_LAST_SHOW_TIME = "update_dlg_last_show_ts";

  public static SharedPrefs getPrefs() {
    return new SharedPrefs(AppContextHolder.getApplicationContext(), PREFS_NAME);
  }

  public static void setLastShowTime(long timeMillis) {
    getPrefs().putLong(KEY_LAST_SHOW_TIME, timeMillis);
  }

  /**
   * Returns 0 when no time has been stored yet.
   */
  public static long getLastShowTime() {
    return getPrefs().getLong(KEY_LAST_SHOW_TIME, 0);
  }
}
