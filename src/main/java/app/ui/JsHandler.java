/*
 * A handler for JavaScript messages that a bridge asks in turn. It can hold child handlers that
 * share its host, and destroying it destroys the children. Subclasses implement canHandle,
 * onJsMessage and onSyncCall, and return true when they took a message.
 */
package app.ui;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import logging.Logger;

/**
 * 提供js交互拓展{@link WebJsBridge}
 */
public abstract class JsHandler<T extends JsBaseBridge> extends HostedComponent<T> {
    public static final String TAG = "JsInterface";
    /**
     * Copy-on-write, so a child can be added or removed while dispatch or destroy iterates over
     * the list.
     */
    public List<JsHandler<T>> children2 = new CopyOnWriteArrayList<>();

    public JsHandler() {
        super(null);
    }

    public JsHandler(@Nullable T host) {
        super(host);
    }

    @CallSuper
    @Override
    public void destroy() {
        super.destroy();
        if (!children2.isEmpty()) {
            for (JsHandler<T> child : children2) {
                child.destroy();
            }
            children2.clear();
        }
    }

    public abstract boolean onJsMessage(@NonNull JsMessages.JsMessage message);

    public abstract boolean onSyncCall(JsMessages.SyncJsMessage syncJsMessage);

    public abstract boolean canHandle(String name);

    /**
     * Ignored once destroyed; otherwise the task goes to the host through send.
     */
    public final void evaluateCallback(final JsExecutable task) {
        if (isDestroyed()) {
            return;
        }
        if (task != null) {
            Logger.debug(TAG, "evaluateJsCallback = " + task.getScript());
            send(task);
        }
    }

    /**
     * Children are asked in the order they were added; the first one that returns true stops the
     * loop.
     */
    public final boolean dispatchToChildren(@NonNull JsMessages.JsMessage message) {
        if (children2.isEmpty()) {
            return false;
        }
        for (JsHandler<T> child : children2) {
            if (child.onJsMessage(message)) {
                return true;
            }
        }
        return false;
    }

    public final void removeChild(JsHandler<T> jsHandler) {
        children2.remove(jsHandler);
    }

    /**
     * The child takes this handler's host as it is at the moment of adding.
     */
    public final void addChild(JsHandler<T> jsHandler) {
        if (jsHandler == null) {
            return;
        }
        jsHandler.setHost(getHost());
        children2.add(jsHandler);
    }

}
