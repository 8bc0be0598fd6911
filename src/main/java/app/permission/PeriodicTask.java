/*
 * Runs doWork on a Handler after a delay, once or repeatedly. start stores the interval and posts
 * the task; run does the work and then reposts itself if repeating is set. stop removes pending
 * posts. With a null handler nothing is ever posted.
 */
package app.permission;

import android.os.Handler;

public abstract class PeriodicTask implements Runnable {

    public Handler handler;
    public boolean repeating;
    public long intervalMs;

    public PeriodicTask(Handler handler) {
        this.handler = handler;
    }

    public abstract void doWork();

    public void stop() {
        if (handler != null) {
            handler.removeCallbacks(this);
            repeating = false;
        }
    }

    @Override
    public final void run() {
        if (handler != null) {
            // Removing pending posts first ensures at most one post of this task is queued at a
            // time.
            handler.removeCallbacks(this);
        }
        try {
            doWork();
        } catch (Exception e) {
            // A failing doWork is printed and does not end the repetition.
            e.printStackTrace();
        }

        if (handler != null) {
            handler.removeCallbacks(this);
            // repeating is read after doWork, so calling stop from inside doWork ends the loop.
            if (repeating) {
                handler.postDelayed(this, this.intervalMs);
            }
        }
    }

    public final void start(long intervalMs, boolean repeat) {
        this.intervalMs = intervalMs;
        repeating = repeat;
        if (handler != null) {
            handler.removeCallbacks(this);
            handler.postDelayed(this, this.intervalMs);
        }
    }
}
