package app.image5;

import androidx.annotation.UiThread;

/**
 * Callback whose methods are invoked on the UI thread.
 */
@UiThread
public interface MainThreadCallback {

    void onReady();

    void onError();
}
