/*
 * Helpers for the share cache: they name the APK copy after the app label and version code, find
 * the installed APK path, choose an external or internal cache directory, and delete a directory's
 * files except a whitelist. ApkShareHelper uses the name, source and directory helpers to place
 * its copy and the whitelist delete to clear older copies.
 */
package app.share2;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.context.AppContextHolder;
import app.io.FileUtil;
import logging.Logger;

import java.io.File;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public class ShareFileUtils {

  public static final String TAG = "ShareInternalUtils";

  /**
   * 删除目录下的文件，除了不删除白名单文件列表
   */
  public static void deleteUnlisted(File dir, Collection<String> whiteList, String tag) {
    // listFiles gives null when dir is not a readable directory; that case and an empty listing
    // both return early.
    File[] files = dir.listFiles();
    if (files == null || files.length == 0) {
      return; // 无需清理
    }
    // 建议大小写都加入name进行不区分大小写判断
    Set<String> set = new HashSet<>(whiteList.size() * 2);
    // Each name is added as given and lower-cased; null or empty names are skipped, so they
    // protect no file.
    for (String name : whiteList) {
      if (!TextUtils.isEmpty(name)) {
        set.add(name);
        set.add(name.toLowerCase());
      }
    }
    for (File file : files) {
      if (file == null) {
        continue;
      }
      String name = file.getName();
      // Testing the lower-cased file name too makes matching ignore case, e.g. whitelist
      // "App_1.apk" keeps "APP_1.APK" because "app_1.apk" is in the set.
      if (set.contains(name) || set.contains(name.toLowerCase())) {
        continue;
      }
      // 删除的文件需要过滤白名单
      if (FileUtil.deletePath(file.getPath())) {
        Logger.d(TAG, tag + " delete file=" + name);
      }
    }
  }

  /**
   * 获取apk文件名(包括版本号)
   */
  public static String getApkFileName(Context context) {
    String labelName = "";
    int versionCode = 0;
    PackageManager manager = context.getPackageManager();
    try {
      if (manager != null) {
        PackageInfo packageInfo = manager.getPackageInfo(context.getPackageName(),
            0);
        if (packageInfo != null && packageInfo.applicationInfo != null) {
          if (packageInfo.applicationInfo.labelRes != 0) {
            labelName = context.getString(packageInfo.applicationInfo.labelRes);
          }
          versionCode = packageInfo.versionCode;
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    // Failures keep the defaults, so no label and a failed lookup give "_0.apk", while label
    // "Game" with code 12 gives "Game_12.apk".
    return labelName + "_" + versionCode + ".apk";
  }

  /**
   * 获取apk源文件
   */
  public static File getApkSourceFile(Context context) {
    String filePath = null;
    PackageManager manager = context.getPackageManager();
    try {
      if (manager != null) {
        PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
        if (info != null && info.applicationInfo != null) {
          filePath = info.applicationInfo.sourceDir;
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    // A null or empty source path returns null, which ApkShareHelper treats as a missing source.
    if (filePath == null || TextUtils.isEmpty(filePath)) {
      return null;
    }
    return new File(filePath);
  }

  @NonNull
  public static File getCacheFile(String name) {
    Context context = AppContextHolder.getContext();
    File cacheDir = null;
    // External cache is tried when storage is mounted or not removable; a null result falls back
    // to the internal cache directory.
    if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ||
        !Environment.isExternalStorageRemovable()) {
      cacheDir = context.getExternalCacheDir();
    }
    if (cacheDir == null) {
      cacheDir = context.getCacheDir();
    }
    return new File(cacheDir, name);
  }

  /**
   * 分享文件保存路径
   */
  public static File getShareFilesDir() {
    // Unlike getShareApkDir, this does not create the directory.
    return getCacheFile("ShareFiles");
  }

  /**
   * 分享复制文件夹
   */
  public static File getShareApkDir() {
    File cacheDir = getCacheFile("ShareApk");
    if (!cacheDir.exists()) {
      // Creates the directory and any parents on first use so the copy can be written into it.
      cacheDir.mkdirs();
    }
    return cacheDir;
  }
}
