/*
 * Declares the contract for one download that can be paused, resumed and cancelled and that
 * reports its state through three flags. Registered JobListener objects are told when it starts
 * and ends. A NameResolver, once set, can choose the saved name (possibly null) and check the
 * downloaded file.
 */
package app.download;

import androidx.annotation.Nullable;

import java.io.File;

abstract public class DownloadJob {

    abstract public String getUrl();

    @Nullable
    abstract public String getFileName();

    abstract public void pause();

    abstract public void resume();

    abstract public void cancel();

    abstract public boolean isRunning();

    abstract public boolean isCompleted();

    abstract public boolean isCancelled();

    abstract public void addListener(JobListener listener);

    abstract public void removeListener(JobListener listener);

    abstract public void setNameResolver(NameResolver resolver);

    public interface JobListener {
        void onStart(DownloadJob job);
        void onEnd(DownloadJob job);
    }

    public interface NameResolver {
        @Nullable
        String resolveName(String url, String suggestedName);
        boolean verifyFile(String name, File downloadedFile);
    }

}
