package app.client;

import com.android.volley.Request;

import app.network.NetworkManager;
import client.ClientRequest;
import okhttp3.OkHttpClient;
import threading.MainHandler;

/** A client's shared services: its config, its request queue and its header provider. */
public abstract class AppContext {

    public abstract ClientConfig getConfig();

    /** Sends the request through the shared queue. */
    public void enqueue(Request<?> request) {
        NetworkManager.getOkHttpQueue().add(request);
    }

    public void submit(Request<?> request) {
        enqueue(request);
    }

    public void submitClientRequest(ClientRequest request) {
        enqueue(request.build());
    }

    public void post(Runnable action) {
        MainHandler.post(action);
    }

    public OkHttpClient getHttpClient() {
        return NetworkManager.getOkHttpClient();
    }

    public HeaderProvider getHeaderProvider() {
        HeaderProvider provider = new HeaderProvider();
        provider.setAppContext(this);
        return provider;
    }
}
