/*
 * Makes a copy of the installed APK in a cache share directory for sharing, delivered as an RxJava
 * Single that runs on the io scheduler. getShareApkObservable calls init first, which sets the
 * source file, the target name and the directory the copy needs. The first copy removes every
 * other file from the share directory, and a target already present is reused only when its MD5
 * matches the source. Otherwise the APK is copied to a temporary file and renamed into place.
 */
package app.share2;

import android.content.Context;

import app.hash.Md5Util;
import app.io.FileUtil;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.SingleEmitter;
import logging.Logger;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashSet;
import java.util.Set;

/**
 * 分享apk逻辑处理类，分享使用的文件存储在Cache目录中
 */
public class ApkShareHelper {

  public static final String TAG = "ApkShareHelper";

  /**
   * 单例实现
   */
  public static class Holder {

    public static ApkShareHelper INSTANCE = new ApkShareHelper();
  }

  public static ApkShareHelper getInstance() {
    return Holder.INSTANCE;
  }

  public File shareApkDir;
  public File apkFile;

  public File shareApkFile;
  public String apkFileName;

  public static void runCheckAndCopy(ApkShareHelper helper, SingleEmitter<File> single) {
    helper.checkAndCopyApkFile(single);
  }

  public Single<File> getShareApkObservable(
      final Context context) {
    // init runs on the calling thread when the Single is built, while the copy runs only on
    // subscription.
    init(context);
    return Single.create(new SingleOnSubscribe<File>() {
              @Override
              public void subscribe(SingleEmitter<File> single)
                  throws Exception {
                runCheckAndCopy(ApkShareHelper.this, single);
              }
            })
        .subscribeOn(Schedulers.io());
  }

  public void init(Context context) {
    initPaths(context);
    shareApkDir = ShareFileUtils.getShareApkDir();
  }

  public final void clearCache() {

    Logger.d(TAG, "clearCacheDir");
    Set<String> resList = new HashSet<>(3);
    resList.add(apkFileName);
    ShareFileUtils.deleteUnlisted(shareApkDir, resList, "clearCacheDir");
  }

  public final void initPaths(Context context) {
    apkFileName = ShareFileUtils.getApkFileName(context);
    apkFile = ShareFileUtils.getApkSourceFile(context);
  }

  public final void checkAndCopyApkFile(SingleEmitter<File> single) {
    Logger.d(TAG, "checkAndCopyApkShareFileImpl");
    if (apkFile != null && apkFile.exists()) {
      // shareApkFile is set once per helper, so the directory is cleared only on this first pass,
      // keeping just the current APK name.
      if (shareApkFile == null) {
        clearCache();
        shareApkFile = new File(shareApkDir, apkFileName);
      }
      if (shareApkFile.exists()) {
        // 判断源apk文件与缓存文件的摘要是否相同，相同说明这个文件已经复制成功，可以使用
        String oldMd5 = Md5Util.fileDigestHex(apkFile);
        String newMd5 = Md5Util.fileDigestHex(shareApkFile);
        // Matching digests show an earlier copy finished intact, so it is handed out without
        // copying again.
        if (oldMd5.equalsIgnoreCase(newMd5)) {
          Logger.d(TAG, "shareApkFile exist: " + shareApkFile.getPath());
          single.onSuccess(shareApkFile);
          return;
        } else {
          // A differing file is stale or partial and is deleted before the fresh copy.
          shareApkFile.delete();
        }
      }
      boolean isCopySuccess = false;
      {
        // Copying under a temporary name first keeps a half-written copy from ever appearing under
        // the final name.
        File tempFile = new File(shareApkDir, ".temp");
        if (FileUtil.copyFile(apkFile, tempFile)) {
          isCopySuccess = true;
          Logger.d(TAG, "checkAndCopySelfApkFile copy success");
          if (tempFile.renameTo(shareApkFile)) {
            Logger.d(TAG, "checkAndCopySelfApkFile rename success");
          }
        }
      }
      // Success is judged by the target existing, so a failed rename ends in onError carrying the
      // target's name.
      if (shareApkFile.exists()) {
        single.onSuccess(shareApkFile);
      } else {
        single.onError(new FileNotFoundException(shareApkFile.getName()));
      }
      Logger.d(TAG, "checkAndCopySelfApkFile isCopySuccess=" + isCopySuccess);
    } else {
      // A null or missing source APK ends in onError without touching the cache.
      single.onError(new FileNotFoundException("Apk Base File"));
    }
  }
}
