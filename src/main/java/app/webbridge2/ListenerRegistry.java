/*
 * Process-wide singleton list of ClientCallbacks. dispatch hands the given bridge to each
 * registered listener's onResult in registration order. The nested holder class creates the
 * instance when getInstance is first called.
 */
package app.webbridge2;

import androidx.annotation.NonNull;

import app.bridge.ClientCallback;
import app.jsbridge.BridgeBase;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * websdk jsbridge 访问监听
 */
public class ListenerRegistry {
    /**
     * Copy-on-write iteration works on a snapshot, so listeners may add or remove themselves
     * during dispatch without breaking the loop.
     */
    public CopyOnWriteArrayList<ClientCallback> listeners = new CopyOnWriteArrayList<>();

    public static ListenerRegistry getInstance() {
        return ListenerHolder.instance;
    }

    public void addListener(ClientCallback callback) {
        // Null and already-registered callbacks are ignored, so each listener fires once per
        // dispatch.
        if (callback != null && !listeners.contains(callback))
            listeners.add(callback);
    }

    public void dispatch(@NonNull BridgeBase jsHelper) {
        for (ClientCallback listener : listeners) {
            listener.onResult(jsHelper);
        }
    }
    public void removeListener(ClientCallback callback) {
        if (callback == null) return;
        listeners.remove(callback);
    }


    public static class ListenerHolder {
        public static final ListenerRegistry instance = new ListenerRegistry();
    }
}
