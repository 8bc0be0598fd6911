package app.client;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import app.network6.StoreListener;

/** A client's settings: whether remote config is on, and the listeners that add request headers. */
public class ClientConfig {
    private final CopyOnWriteArrayList<StoreListener> listeners = new CopyOnWriteArrayList<>();
    private volatile boolean remoteEnabled;

    public boolean isRemoteEnabled() {
        return remoteEnabled;
    }

    public void setRemoteEnabled(boolean enabled) {
        remoteEnabled = enabled;
    }

    public void addListener(StoreListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(StoreListener listener) {
        listeners.remove(listener);
    }

    /** The headers every request carries, from each listener in the order added. */
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new LinkedHashMap<>();
        for (StoreListener listener : listeners) {
            listener.applyHeaders(headers);
        }
        return headers;
    }
}
