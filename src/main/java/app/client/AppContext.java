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
        submitRequest(request);
    }

    /** Builds the request and sends it; a client that holds requests for its token overrides this. */
    public void submitRequest(ClientRequest request) {
        enqueue(request.build());
    }

    /** What the client knows about the app and its user; none unless a client says. */
    public ClientInfo getClientInfo() {
        return null;
    }

    /** The client's token keeper; none unless a client has one (its requests then carry no token). */
    public AuthHelper getAuthHelper() {
        return null;
    }

    /** The client's host resolver; none unless a client has one. */
    public ApiResolverBase getClientHelper() {
        return null;
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onDestroy() {
    }

    /** Tells the client a request to url failed. */
    public void logError(String url, Throwable error) {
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
