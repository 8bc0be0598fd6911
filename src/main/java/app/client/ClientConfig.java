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

    /**
     * A config built on another one (its parent): the parent's headers come first, then those of
     * its own listeners; request parameters go through filterParams, unchanged here.
     */
    public static class ParamFilterBase extends ClientConfig {
        private final ClientConfig parent;

        public ParamFilterBase() {
            this(null);
        }

        public ParamFilterBase(ClientConfig parent) {
            this.parent = parent;
        }

        @Override
        public boolean isRemoteEnabled() {
            return super.isRemoteEnabled() || (parent != null && parent.isRemoteEnabled());
        }

        @Override
        public Map<String, String> getHeaders() {
            Map<String, String> headers = parent == null ? new LinkedHashMap<>() : parent.getHeaders();
            headers.putAll(super.getHeaders());
            return headers;
        }

        public Map<String, String> filterParams(Map<String, String> sourceParamsMap) {
            return sourceParamsMap;
        }
    }
}
