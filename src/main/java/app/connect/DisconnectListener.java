/*
 * Single no-argument callback that ApiClient accepts through setDisconnectListener.
 */
package app.connect;

public interface DisconnectListener {
    void onDisconnected();
}
