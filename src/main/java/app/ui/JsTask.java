/*
 * Base for executable scripts: it adds routing to a bridge or a hosted handler, which does nothing
 * for null, and a prepare step that fixes the script text.
 */
package app.ui;

import android.webkit.ValueCallback;

import androidx.annotation.Nullable;

public abstract class JsTask implements JsExecutable {
    public void sendToBridge(JsBaseBridge jsBaseBridge) {
        if (jsBaseBridge == null) {
            return;
        }
        jsBaseBridge.evaluateScript(this);
    }

    public void sendToHandler(HostedComponent<?> handler) {
        if (handler == null) {
            return;
        }
        handler.send(this);
    }

    @Nullable
    @Override
    public abstract ValueCallback<String> getCallback();

    @Override
    public abstract String getScript();

    public abstract JsTask prepare();
}
