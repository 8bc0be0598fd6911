/*
 * Shared executors for task callbacks: mainThreadExecutor posts each command to a Handler on the
 * main Looper, to run later on the main thread, while directExecutor runs it at once on the
 * caller's thread.
 */
package app.tasks;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import java.util.concurrent.Executor;

public class TaskExecutors {

    public static class MainThreadExecutor implements Executor {
        public Handler handler;

        public MainThreadExecutor() {
            handler = new Handler(Looper.getMainLooper());
        }

        @Override
        public void execute(@NonNull Runnable command) {
            this.handler.post(command);
        }
    }

    public TaskExecutors() {
    }

    public static final Executor mainThreadExecutor = new MainThreadExecutor();

    public static final Executor directExecutor = new DirectExecutor();
}
