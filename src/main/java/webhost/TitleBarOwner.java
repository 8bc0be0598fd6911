package webhost;

import com.dallerel.library.webview.JsBridge;

/**
 * Implemented by the host that opens windows and receives close, message and result callbacks.
 */
public interface TitleBarOwner {
    void openWindow(String url, String mode, String font, int options, JsBridge bridge);

    void onClose();

    void onMessage(String message);

    void onResult(String oid, String msg);
}
