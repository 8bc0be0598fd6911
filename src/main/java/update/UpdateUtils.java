/*
 * Helpers for the update flow. They pick and create a cache folder for update files, show toasts
 * from any thread, guard against main-thread calls, and open an upgrade link with the app store as
 * a fallback.
 */
package update;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.Nullable;

import app.permission.ActivityUtils;
import utils.IntentUtils;

import com.soldavik.android.update.UpdateInfo;

import app.context.AppContextHolder;

import threading.MainHandler;

import java.io.File;

public class UpdateUtils {
  public static final String DIR_NAME = "update";

  public static void checkNotMainThread() {
    if (ActivityUtils.isMainThread()) {
      // Callers that must run off the main thread call this first and get an
      // IllegalArgumentException otherwise.
      throw new IllegalArgumentException("You can not call this method on main thread");
    }
  }

  /**
   * Get write path. prefer sdcard, failed to use cache path.
   */
  public static File getUpdateDir(@Nullable Context context) {
    if (context == null) {
      context = AppContextHolder.getContext();
    }

    File baseDir;
    // External cache is used when storage is mounted or not removable. A null result from the
    // system falls through to internal cache.
    if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
        || !Environment.isExternalStorageRemovable()) {
      baseDir = context.getExternalCacheDir();
    } else {
      baseDir = null;
    }

    if (baseDir == null) {
      baseDir = context.getCacheDir();
    }

    File dir = new File(baseDir, DIR_NAME);
    if (!dir.exists()) {
      // The "update" folder is created on demand under whichever base directory was chosen.
      dir.mkdirs();
    }
    return dir;
  }

  public static void showToast(final Context context, final CharSequence message) {
    // Posting to the main handler lets callers on any thread show the toast.
    MainHandler.post(new Runnable() {
      @Override public void run() {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
      }
    });
  }

  // 获取升级状态码
  public static int getUpdateStatusCode() {
    return UpdateStatus.getInstance().getStatus();
  }

  public static void openUpgradeLink(Context context, UpdateInfo info) {
    String url = info != null ? info.getOpenUrl() : null;
    if (!TextUtils.isEmpty(url)) {
      // When the URL is empty or opening it throws, the app store page is opened instead.
      if (tryOpenUrl(context, url)) return;
    }
    // 打开应用商店
    openStore(context);
  }

  public static boolean tryOpenUrl(Context context, String url) {
    try {
      IntentUtils.openUrl(context, url);
      return true;
    } catch (Exception e) {
      e.printStackTrace();
      return false;
    }
  }

  /**
   * 打开应用商店.
   */
  public static void openStore(Context context) {
    String packageName = context.getPackageName();
    // Opens the store page for this app's own package name.
    IntentUtils.openStore(context, packageName, true);
  }

}
