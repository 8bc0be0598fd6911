/*
 * Downloads one URL into a temporary file through a lazily built shared OkHttp client, resuming a
 * partial file with a Range header, and on success moves it to a non-colliding final name. start
 * clears the cancel flag and calls startDownload, which enqueues the request. The OkHttp callback
 * thread then writes the body through writeBody, updates downloadedBytes and totalBytes, and
 * schedules progress through postProgress. The request paths end in dispatchResult, which posts
 * one of onSuccess, onError or onFinished to the handler, the main thread by default. cancel sets
 * the shared flag, drops pending progress and cancels the call.
 */
package app.download;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

import app.hash.Md5Util;
import app.io.PathUtils;
import app.network.NetworkManager;
import logging.Logger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Runs a single download request against the shared OkHttp client.
 * Communicates results back to the caller via DownloadListener callbacks.
 */
public class FileDownloader {

    /**
     * Built once by obtainClient and shared, being static, by every downloader instance.
     */
    public static OkHttpClient sharedClient;

    /**
     * The temp name is the Md5Util hex digest of the name plus ".vbdl" in destDir, so the same
     * name maps to the same partial file and a later run can resume it.
     */
    public static File tempFileFor(File destDir, String name) {
        return new File(destDir, Md5Util.stringDigestHex(name) + ".vbdl");
    }

    /**
     * Renames {@code source} to {@code destination}, adjusting the name if it already exists.
     * Returns null when the source cannot be moved.
     */
    public static File moveToUniqueFile(File source, File destination) {
        File targetFile = destination;
        if (targetFile.exists()) {
            String fileName = PathUtils.getFileName(targetFile);
            int dotIndex = fileName.lastIndexOf('.');
            String extension = "";
            if (dotIndex != -1) {
                extension = fileName.substring(dotIndex);
                fileName = fileName.substring(0, dotIndex);
            }
            // Tries suffixes 1 through 999 before the extension: if "clip.mp4" exists,
            // "clip-1.mp4" is checked, then "clip-2.mp4", and the first free one is used.
            int count = 1;
            while (count < 1000) {
                String newName = fileName + "-" + count + extension;
                File candidate = new File(targetFile.getParentFile(), newName);
                if (!candidate.exists()) {
                    targetFile = candidate;
                    break;
                }
                ++count;
            }
        }
        // Still existing here means all 999 candidates were taken; null is returned then, as it is
        // when renameTo fails, for example across file systems.
        if (targetFile.exists()) {
            return null;
        }
        if (source.renameTo(targetFile)) {
            return targetFile;
        }
        return null;
    }

    public static String fileNameFromUrl(String urlString) {
        if (TextUtils.isEmpty(urlString)) {
            return "";
        }
        try {
            Uri uri = Uri.parse(urlString);
            String path = uri.getLastPathSegment();
            if (!TextUtils.isEmpty(path) && !path.contains("/")) {
                return path;
            }
        } catch (Exception ignored) {
        }
        return "";
    }

    /**
     * Synchronized so concurrent first calls build only one client; it copies the NetworkManager
     * client's settings and sets a 10 s read and 5 s connect timeout.
     */
    @NonNull
    public static synchronized OkHttpClient obtainClient() {
        if (sharedClient == null) {
            sharedClient = NetworkManager.getOkHttpClient().newBuilder()
                    .readTimeout(10, TimeUnit.SECONDS)
                    .connectTimeout(5, TimeUnit.SECONDS)
                    .build();
        }
        return sharedClient;
    }

    public interface DownloadListener {
        void onProgress(FileDownloader task, long downloaded, long total);

        void onSuccess(FileDownloader task);

        void onError(FileDownloader task, String message);

        void onFinished(FileDownloader task);
    }

    /**
     * The current OkHttp call; cancel clears it and each startDownload replaces it.
     */
    public Call call;
    public String url;
    public String fileName;
    public final String tag;
    public File targetFile;
    public File finalFile;
    /**
     * downloadedBytes counts bytes on disk including the resume offset; totalBytes is the full
     * file size, or 0 when the response has no parsable Content-Length.
     */
    public long downloadedBytes;
    public long totalBytes;
    /**
     * The offset the current request resumes from; it is reset to 0 when the server answers 200
     * instead of 206.
     */
    public long startPosition;
    public boolean cancelled;
    public DownloadListener listener;
    /**
     * Receives the listener and progress callbacks; the constructor falls back to a main-looper
     * Handler when none is given.
     */
    public Handler handler;
    public boolean progressEnabled;
    public Runnable progressRunnable;
    /**
     * Stays true until progress is posted with downloadedBytes above zero; while it is true,
     * postProgress posts with no delay.
     */
    public boolean firstProgress;

    public SpeedCalculator progressTracker;

    public FileDownloader(String tag, String url, File destPath, Handler externalHandler) {
        this.progressEnabled = true;
        this.firstProgress = true;
        this.progressTracker = new SpeedCalculator();
        this.tag = tag;
        this.url = url;
        this.targetFile = destPath;
        this.finalFile = null;
        this.handler = externalHandler == null ? new Handler(Looper.getMainLooper()) : externalHandler;
    }

    public long getTotalBytesValue() {
        return totalBytes;
    }

    public SpeedCalculator getTracker() {
        return progressTracker;
    }

    /**
     * Starts the asynchronous download work.
     */
    public void start() {
        // Clears a flag left by an earlier cancel so the same object can be started again.
        setCancelled(false);
        startDownload();
    }

    /**
     * Executes the HTTP request and manages file IO.
     */
    public final void startDownload() {
        String url = this.url;
        downloadedBytes = 0L;
        totalBytes = 0L;
        startPosition = 0L;
        firstProgress = true;
        Logger.log(tag, "Start downloadFile: url = " + url + " |name = " + targetFile.getName());

        // Resume from the last complete 4096-byte block of a partial file
        long startPos = 0L;
        if (this.targetFile != null && this.targetFile.exists()) {
            long existingSize = this.targetFile.length();
            // Files of 4096 bytes or less restart from zero; larger ones are rounded down, e.g.
            // 10000 bytes gives 2 × 4096 = 8192, so the trailing partial block is fetched again
            // and overwritten.
            if (existingSize > 4096L) {
                startPos = (existingSize / 4096L) * 4096L;
            }
        }
        progressTracker.reset(startPos);
        Request.Builder builder = null;
        try {
            builder = new Request.Builder().url(url).method("GET", null);
            if (startPos > 0L) {
                startPosition = startPos;
                builder.header("Range", "bytes=" + startPos + "-");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A null builder means Request.Builder threw, for example on an invalid URL; it is
        // reported through the normal result path.
        if (builder == null) {
            dispatchResult(false, true, "Cannot create OKHttp builder");
            return;
        }
        Logger.log(tag, "onDownloaded downloadFile: startPos = " + startPos);
        call = obtainClient().newCall(builder.build());
        FirebasePerfOkHttpClient.enqueue(call, new Callback() {

            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                Logger.log(tag, "onFailure downloadFile: url = " + url);
                dispatchResult(false, true, "IOException - " + e.getMessage());
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                boolean success = false;
                boolean error = false;
                int statusCode = response.code();
                Logger.log(tag, "onResponse downloadFile: url = " + url + " |statusCode = " + statusCode);
                // Posts a progress event at once, before the body is read, because firstProgress
                // is still true.
                postProgress();
                ResponseBody body = response.body();
                // Only 200 and 206 bodies are written; any other status, a missing body or a null
                // targetFile becomes an error.
                if (body != null && targetFile != null && (statusCode == 200 || statusCode == 206)) {
                    long rangeOffset = startPosition;
                    String contentLength = response.header("Content-Length", "");
                    if (!TextUtils.isEmpty(contentLength)) {
                        try {
                            totalBytes = Long.parseLong(contentLength);
                        } catch (Throwable ignored) {
                        }
                    }
                    // For 206 the Content-Length covers only the remaining bytes, so the offset is
                    // added: 5000 remaining after 8192 gives 13192. A 200 carries the whole file,
                    // so the partial file is deleted and writing starts at zero.
                    if (statusCode == 206) {
                        totalBytes += startPosition;
                    } else {
                        startPosition = 0L;
                        rangeOffset = 0L;
                        if (targetFile.exists()) {
                            targetFile.delete();
                        }
                    }
                    downloadedBytes = 0L;
                    success = writeBody(body, targetFile, rangeOffset, new ProgressCallback() {

                        @Override
                        public void onProgress(long bytesRead) {
                            // bytesRead counts only this response, so startPosition is added to
                            // give the position within the whole file.
                            downloadedBytes = bytesRead + startPosition;
                            postProgress();
                        }
                    });
                    // The temp file is renamed only on success; if the rename fails, finalFile is
                    // left unchanged and success is still reported.
                    if (success) {
                        resolveFile(targetFile);
                    } else {
                        // A failed stream or file is an error; a write stopped by cancel ends
                        // with onFinished.
                        error = !isCancelled();
                    }
                } else {
                    error = true;
                    // 416 means the requested range cannot be served, so the partial file is
                    // removed and a later start begins from zero.
                    if (statusCode == 416 && targetFile != null) {
                        targetFile.delete();
                    }
                }
                // Closing the response releases the body stream that writeBody read without
                // closing.
                response.close();
                dispatchResult(success, error, "HTTPStatusCode - " + statusCode);
            }
        });
    }

    public File getFinalFile() {
        return finalFile;
    }

    /**
     * Uses fileName, or else the URL's last segment, and moves the temp file to a non-colliding
     * name in the same directory; finalFile is set only when the move succeeds.
     */
    public final void resolveFile(File targetFile) {
        String name = fileName;
        if (TextUtils.isEmpty(name)) {
            name = fileNameFromUrl(url);
        }
        File newFile = null;
        if (!TextUtils.isEmpty(name)) {
            File newPath = moveToUniqueFile(targetFile, new File(targetFile.getParentFile(), name));
            if (newPath != null) {
                newFile = newPath;
            }
        }
        if (newFile != null) {
            finalFile = newFile;
        }
    }

    /**
     * Cancels the ongoing download if it is still running.
     */
    public void cancel() {
        setCancelled(true);
        if (progressRunnable != null) {
            getHandler().removeCallbacks(progressRunnable);
        }
        // The flag is set before the call is cancelled. If cancelling breaks a body read,
        // writeBody returns false and the flag turns the result into onFinished rather than
        // onError.
        if (call != null) {
            call.cancel();
            call = null;
        }
    }

    public boolean isCancelled() {
        return cancelled;
    }

    /**
     * Removes any pending progress post, then posts one result to the handler. Success wins over
     * error; with neither set, listener.onFinished runs.
     */
    public final void dispatchResult(boolean success, boolean error, String errorMsg) {
        Logger.log(tag, "End downloadFile: url = " + url + " |success = " + success + " |errorMsg = " + errorMsg);
        if (progressRunnable != null) {
            getHandler().removeCallbacks(progressRunnable);
        }
        getHandler().post(new Runnable() {

            @Override
            public void run() {
                if (listener != null) {
                    if (success) {
                        listener.onSuccess(FileDownloader.this);
                    } else if (error) {
                        listener.onError(FileDownloader.this, errorMsg);
                    } else {
                        listener.onFinished(FileDownloader.this);
                    }
                }
            }
        });
    }

    public final Handler getHandler() {
        return handler;
    }

    public static class Builder {

        public boolean progressEnabled;
        public DownloadListener listener;
        public File directory;
        public String customFileName;
        public String name;
        public String url;
        public Handler handler;

        public Builder(String url) {
            this.progressEnabled = true;
            this.url = url;
        }

        /**
         * Places the download in the temp file that tempFileFor derives from directory and name,
         * and copies the custom file name, listener and progress setting onto it.
         */
        public FileDownloader build2() {
            File path = tempFileFor(directory, name);
            FileDownloader downloadTask2 = new FileDownloader(url, name, path, handler);
            downloadTask2.fileName = customFileName;
            downloadTask2.listener = listener;
            downloadTask2.progressEnabled = progressEnabled;
            return downloadTask2;
        }

        public Builder setListener(DownloadListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setProgressEnabled(boolean enabled) {
            this.progressEnabled = enabled;
            return this;
        }

        public Builder setDirectory(File directory) {
            this.directory = directory;
            return this;
        }

        public Builder setCustomFileName(String fileName) {
            this.customFileName = fileName;
            return this;
        }

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setHandler(Handler handler2) {
            this.handler = handler2;
            return this;
        }
    }

    public interface ProgressCallback {
        void onProgress(long currentBytes);
    }

    /**
     * Creates missing parent directories and opens the file in "rwd" mode, so each write's content
     * reaches storage synchronously. It then seeks to offset and copies in 16 KiB chunks. Returns
     * false if the file cannot be opened or a read or write fails; the file is closed either way.
     */
    public final boolean writeBody(@NonNull ResponseBody body, @NonNull File targetFile, long offset, ProgressCallback progressCallback) {
        if (!targetFile.getParentFile().exists()) {
            targetFile.getParentFile().mkdirs();
        }
        InputStream inputStream = body.byteStream();
        RandomAccessFile output = null;
        try {
            output = new RandomAccessFile(targetFile, "rwd");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        if (output == null) {
            return false;
        }
        boolean success = false;
        byte[] buffer = new byte[16384];
        long downloaded = 0L;
        long lastUpdate = SystemClock.elapsedRealtime();
        try {
            if (offset > 0L) {
                output.seek(offset);
            }
            int readBytes;
            while ((readBytes = inputStream.read(buffer)) > 0) {
                output.write(buffer, 0, readBytes);
                downloaded += readBytes;
                // While reading, progress is reported at most about every 500 ms, plus once when
                // the loop ends normally so the final count is delivered.
                if (SystemClock.elapsedRealtime() - lastUpdate > 500L) {
                    lastUpdate = SystemClock.elapsedRealtime();
                    progressCallback.onProgress(downloaded);
                }
            }
            progressCallback.onProgress(downloaded);
            success = true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            output.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return success;
    }

    /**
     * Returns without posting when progress is disabled, no listener is set or the download is
     * cancelled; the first post is immediate, later ones wait 1000 ms.
     */
    public final void postProgress() {
        if (!progressEnabled || listener == null || isCancelled()) {
            return;
        }
        long delay = firstProgress ? 0L : 1000L;
        if (downloadedBytes > 0L) {
            firstProgress = false;
        }
        // One runnable is reused, and run removes its own remaining posts, so several queued posts
        // collapse into one delivery of the latest counts.
        if (progressRunnable == null) {
            progressRunnable = new Runnable() {

                @Override
                public void run() {
                    getHandler().removeCallbacks(this);
                    progressTracker.update(downloadedBytes);
                    if (listener != null && !isCancelled()) {
                        listener.onProgress(FileDownloader.this, downloadedBytes, totalBytes);
                    }
                }
            };
        }
        getHandler().postDelayed(progressRunnable, delay);
    }

    public final void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }
}
