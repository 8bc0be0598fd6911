package app.webbridge2;

/**
 * Listener for dialog show and hide events
 */
public interface DialogLifecycleListener {
    void onShow();

    void onHide();
}
