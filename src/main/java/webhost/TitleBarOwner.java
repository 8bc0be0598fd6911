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

    // Called by WebFragment and JsBridge, which talk to their host through this interface.
    void setTitleText(String title);

    void setTitle(String title, String color);

    void setRightButton(String title, String img, String color, int size, JsBridge bridge);

    void clearRightButton();
}
