package commands;

import androidx.annotation.NonNull;

import java.util.concurrent.CopyOnWriteArrayList;

import app.bridge.ClientCallback;
import app.jsbridge.BridgeBase;

/** Hands each bridge message to the registered client callbacks, each callback once. */
public final class ClientDispatcher {
    private final CopyOnWriteArrayList<ClientCallback> callbacks = new CopyOnWriteArrayList<>();

    public static ClientDispatcher create() {
        return new ClientDispatcher();
    }

    public void addCallback(ClientCallback callback) {
        if (callback != null) {
            callbacks.addIfAbsent(callback);
        }
    }

    public void removeCallback(ClientCallback callback) {
        if (callback != null) {
            callbacks.remove(callback);
        }
    }

    public void dispatch(@NonNull BridgeBase hub) {
        for (ClientCallback callback : callbacks) {
            callback.onResult(hub);
        }
    }
}
