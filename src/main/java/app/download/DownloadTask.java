/*
 * Runs one URL download as a job with an integer state, automatic retries, and notifications to
 * listeners and an optional callback, built on FileDownloader. resume() moves the task to waiting
 * and schedules runTask() off the main thread. runTask() marks it running, and startDownload()
 * either accepts an existing file that passes the MD5 or resolver check, or starts a
 * FileDownloader whose listener updates state, byte counts and path. pause2() and cancel2() stop
 * the active downloader, and cancel2() also deletes the final and temporary files. State changes
 * made through pause, resume, cancel and the download flow are followed by the overridable
 * onStateChanged() hook.
 */
package app.download;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import app.hash.Md5Util;
import app.io.FileUtil;
import threading.MainHandler;

import java.io.File;
import java.util.ArrayList;

/**
 * Wrap the FileDownloader to compact with the DownloadJob interface
 * define a Callback to support more download events: onStart, onSuccess, onError, onStopped
 */
public class DownloadTask extends DownloadJob {
    public static final String TAG = DownloadJob.class.getSimpleName();

    /**
     * The states are distinct bits, but they are only compared with ==. The initial value 0 means
     * never started, and resume() accepts that value.
     */
    public static final int STATE_WAITING = 1;
    public static final int STATE_RUNNING = 2;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_DONE = 8;
    public static final int STATE_FAILED = 16;
    public static final int STATE_CANCELED = 32;

    public String url;
    public File dir;

    /**
     * Set when startDownload builds a downloader, and cleared by pause2 and cancel2. After a
     * successful download it keeps the finished downloader.
     */
    public FileDownloader downloader;
    public int state = 0;
    public ArrayList<JobListener> listeners = new ArrayList<>();
    public long totalBytes;
    public NameResolver fileChecker;
    /**
     * Absolute path of the finished file. It is assigned only when an existing file is accepted or
     * a download succeeds.
     */
    public String filePath;
    public TaskCallback callback;
    /**
     * Counts retries after errors. It is reset to 0 on success, and maxRetries caps it, so a
     * download gets at most four attempts.
     */
    public int retryCount = 0;
    public final int maxRetries = 3;
    /**
     * When non-empty, an existing file is accepted only if its hex digest matches this value,
     * compared case-insensitively.
     */
    public String md5;
    public boolean allowCellular = false;
    public long createTime = System.currentTimeMillis();
    public long downloadedBytes;

    public DownloadTask(String url, File dir, String md5) {
        this.url = url;
        this.dir = dir;
        this.md5 = md5;
    }

    public void setAllowCellular(boolean allowCellular) {
        this.allowCellular = allowCellular;
    }

    public boolean isAllowCellular() {
        return allowCellular;
    }

    /**
     * Pausing has effect only while the task is waiting or running. Calls in any other state are
     * ignored.
     */
    @Override
    public void pause() {
        int state = getState();
        if (state == STATE_WAITING || state == STATE_RUNNING) {
            pause2();
        }
    }

    /**
     * Accepts paused, failed and never-started tasks. The state is set to waiting before the work
     * is scheduled, so a second resume() before runTask starts is ignored.
     */
    @Override
    public void resume() {
        int state = getState();
        if (state == STATE_PAUSED || state == STATE_FAILED
                || state == 0) {
            setState(STATE_WAITING);
            onStateChanged();
            startOnWorker();
        }
    }

    /**
     * cancel2 sets the state without firing the hook, so the hook is fired here.
     */
    @Override
    public void cancel() {
        cancel2();
        onStateChanged();
    }

    /**
     * Runs the task through MainHandler's background executor, so runTask and everything it starts
     * run off the main thread.
     */
    public final void startOnWorker() {
        MainHandler.runAsync(new Runnable() {
            @Override
            public void run() {
                runTask();
            }
        });
    }

    @Override
    public void addListener(JobListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    @Override
    public void removeListener(JobListener listener) {
        if (listener != null) {
            listeners.remove(listener);
        }
    }

    @Override
    public void setNameResolver(NameResolver fileNameChecker) {
        this.fileChecker = fileNameChecker;
    }

    /**
     * Returns the full path rather than a bare name, and null until the task has completed.
     */
    @Nullable
    @Override
    public String getFileName() {
        return filePath;
    }

    @Override
    public boolean isRunning() {
        return getState() == STATE_RUNNING;
    }

    @Override
    public boolean isCompleted() {
        return getState() == STATE_DONE;
    }

    @Override
    public boolean isCancelled() {
        return getState() == STATE_CANCELED;
    }

    public long getFileSize() {
        return totalBytes;
    }

    @Override
    public String getUrl() {
        return url;
    }

    /**
     * The state and the hook are updated before the downloader is stopped, then the reference is
     * dropped so getSpeed reports 0.
     */
    public void pause2() {
        setState(STATE_PAUSED);
        onStateChanged();
        if (downloader != null) {
            downloader.cancel();
            downloader = null;
        }
    }

    /**
     * Deletes both the finished file (when filePath is set) and the temporary file FileDownloader
     * derives from the directory and URL, so the next start begins from nothing.
     */
    public void cancel2() {
        if (downloader != null) {
            downloader.cancel();
            downloader = null;
        }
        String filePath = this.filePath;
        if (!TextUtils.isEmpty(filePath)) {
            FileUtil.deletePath(filePath);
        }
        String url = this.url;
        if (!TextUtils.isEmpty(url)) {
            FileUtil.deletePath(FileDownloader.tempFileFor(getDir(), url).getAbsolutePath());
        }
        setState(STATE_CANCELED);
    }

    /**
     * This is the entry point for both resume() and each retry, so every attempt first re-checks
     * the existing file.
     */
    public void runTask() {
        setState(STATE_RUNNING);
        onStateChanged();
        startDownload();
    }

    public final void startDownload() {
        String url = this.url;
        String fileName = resolveFileName(url);
        File destFile = new File(getDir(), fileName);
        boolean done = false;
        // When an MD5 is given, the resolver's verifyFile is never consulted, even if the digest
        // does not match.
        if (!TextUtils.isEmpty(md5) && destFile.exists()) {
            String fileMd5 = Md5Util.fileDigestHex(destFile);
            done = md5.equalsIgnoreCase(fileMd5);
        } else if (fileChecker != null && destFile.exists()) {
            done = fileChecker.verifyFile(fileName, destFile);
        }
        // On this shortcut the task completes without any download, and the callback receives
        // neither onStart nor onSuccess.
        if (done) {
            totalBytes = destFile.length();
            downloadedBytes = totalBytes;
            filePath = destFile.getAbsolutePath();
            setState(STATE_DONE);
            onStateChanged();
            notifyListenersCompleted();
            return;
        }
        if (callback != null) {
            callback.onStart();
        }

        FileDownloader.DownloadListener listener = new FileDownloader.DownloadListener() {
            @Override
            public void onSuccess(FileDownloader downloader) {
                // Reset so a later resume after this success gets the full three retries again.
                retryCount = 0;
                totalBytes = downloader.getTotalBytesValue();
                downloadedBytes = totalBytes;
                File file = downloader.getFinalFile();
                if (file != null) {
                    filePath = file.getAbsolutePath();
                }
                setState(STATE_DONE);
                onStateChanged();
                notifyListenersCompleted();
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            // This end of the download is treated as a stop: the task goes to paused, so resume()
            // can restart it.
            @Override
            public void onFinished(FileDownloader downloader) {
                setState(STATE_PAUSED);
                onStateChanged();
                notifyListenersFailed();
                if (callback != null) {
                    callback.onStopped();
                }
            }

            @Override
            public void onProgress(FileDownloader downloader, long currentBytes, long totalBytes) {
                // A zero byte count keeps the last known progress instead of resetting it.
                if (currentBytes > 0) {
                    downloadedBytes = currentBytes;
                }
                // The qualifier is needed because the totalBytes parameter hides the field.
                DownloadTask.this.totalBytes = totalBytes;
                onProgressUpdated();
            }

            @Override
            public void onError(FileDownloader downloader, String message) {
                // Example: errors arrive with retryCount at 0, 1 and 2, and each schedules another
                // attempt. The fourth error sees 3, which is not less than 3, so the task fails
                // and the callback gets the message.
                if (retryCount < maxRetries) {
                    retryCount++;
                    startOnWorker();
                } else {
                    setState(STATE_FAILED);
                    onStateChanged();
                    notifyListenersFailed();
                    if (callback != null) {
                        callback.onError(message);
                    }
                }
            }
        };

        // The resolved fileName is passed in, so the file written is the same one the reuse check
        // above inspected.
        downloader = new FileDownloader.Builder(TAG)
                .setName(url)
                .setDirectory(getDir())
                .setCustomFileName(fileName)
                .setHandler(null)
                .setListener(listener)
                .setProgressEnabled(isAllowCellular())
                .build2();
        downloader.start();
    }

    /**
     * Empty hook, called after each progress event has updated downloadedBytes and totalBytes.
     * Subclasses override it.
     */
    public void onProgressUpdated() {

    }

    /**
     * The URL-derived name wins unless the resolver returns a non-empty replacement. A null or ""
     * result from the resolver keeps the URL-derived name.
     */
    public final String resolveFileName(String url) {
        String fileName = FileDownloader.fileNameFromUrl(url);
        if (fileChecker != null) {
            String name = fileChecker.resolveName(url, fileName);
            if (!TextUtils.isEmpty(name)) {
                fileName = name;
            }
        }
        return fileName;
    }

    /**
     * Empty hook for subclasses to observe state transitions.
     */
    public void onStateChanged() {
    }

    public final void notifyListenersFailed() {
        for (JobListener listener : listeners) {
            listener.onStart(this);
        }
    }

    /**
     * Completion is reported through each listener's onEnd.
     */
    public final void notifyListenersCompleted() {
        for (JobListener listener : listeners) {
            listener.onEnd(this);
        }
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public final File getDir() {
        return dir;
    }

    /**
     * Returns 0 when no downloader or tracker exists, for example after pause or cancel.
     */
    public long getSpeed() {
        if (downloader != null && downloader.getTracker() != null) {
            long currentSpeed = downloader.getTracker().getSpeed();
            return currentSpeed;
        }
        return 0;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCallback(TaskCallback callback) {
        this.callback = callback;
    }

    public long getDownloadedBytes() {
        return downloadedBytes;
    }

    /**
     * onStart fires only when a real download begins, not when an existing file is accepted.
     */
    public interface TaskCallback {
        void onStart();
        void onSuccess();
        void onError(String message);
        void onStopped();
    }

}
