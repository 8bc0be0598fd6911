/*
 * Executor that runs each command immediately on the calling thread, before execute returns.
 */
package app.tasks;

import androidx.annotation.NonNull;

import java.util.concurrent.Executor;

public final class DirectExecutor implements Executor {
    public DirectExecutor() {
    }

    @Override
    public final void execute(@NonNull Runnable command) {
        command.run();
    }
}
