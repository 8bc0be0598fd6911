/*
 * Implemented by objects that need the JsBridgeCore before WebViewLifecycle registers them.
 */
package webhost;

import app.callback.JsBridgeCore;

public interface IxdaToAware {
    void setIxdaTo(JsBridgeCore core);

    JsBridgeCore getIxdaTo();
}
