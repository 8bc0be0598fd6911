package app.webbridge2;

/**
 * Listener for dialog show and hide events
 */
public interface DialogLifecycleListener {
    // The pages that implement this hear only the events they override (WebViewFragment: cancelled and
    // dismissed; PreloadFragment: show and dismiss), so each event has an empty default.
    default void onShow() {
    }

    default void onHide() {
    }

    /** The page's dialog was cancelled (back pressed while the page shows). */
    default void onCancelled() {
    }

    /** The page's dialog has been dismissed. */
    default void onDismissed() {
    }

    /** The page is asked to dismiss itself. */
    default void onDismiss() {
    }

    /**
     * Closes the page this listener hosts (the page's close call): a dialog fragment is dismissed,
     * any other fragment's activity finishes.
     */
    default void closeHost() {
        if (this instanceof androidx.fragment.app.DialogFragment) {
            ((androidx.fragment.app.DialogFragment) this).dismissAllowingStateLoss();
        } else if (this instanceof androidx.fragment.app.Fragment) {
            android.app.Activity activity = ((androidx.fragment.app.Fragment) this).getActivity();
            if (activity != null) {
                activity.finish();
            }
        }
    }

    /** A back press asked for by the page: the hosting activity handles it as one. */
    default void onBackPressed() {
        if (this instanceof androidx.fragment.app.Fragment) {
            android.app.Activity activity = ((androidx.fragment.app.Fragment) this).getActivity();
            if (activity != null) {
                activity.onBackPressed();
            }
        }
    }
}
