package app.webbridge;

import android.app.Activity;

/**
 * Host of the JS API objects a page calls (BridgeBase subclasses): the activity they act on, and
 * the UI thread their calls are posted to. Subclasses name the activity; calls are dropped once it
 * is finishing or destroyed.
 */
public abstract class JsBridge {

    public Activity getHostActivity() {
        return null;
    }

    public Activity getActivity() {
        return getHostActivity();
    }

    public boolean isFinished() {
        Activity activity = getActivity();
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    public boolean isActivityFinished() {
        return isFinished();
    }

    public void runOnUi(Runnable runnable) {
        Activity activity = getActivity();
        if (activity != null && runnable != null) {
            activity.runOnUiThread(runnable);
        }
    }

    public void runOnUiThread(Runnable runnable) {
        runOnUi(runnable);
    }

    /** Runs the action on the UI thread unless the activity is gone. */
    public void post(Runnable action) {
        if (!isActivityFinished()) {
            runOnUiThread(action);
        }
    }
}
