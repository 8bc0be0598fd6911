/*
 * Base network client holding a client info wrapper, a request helper that also serves as its
 * ClientConfig, an optional URL resolver and an OkHttp client. Requests sent through submitRequest
 * are bound to this client and may wait in the auth helper until a token is ready. Otherwise they
 * are built and added to the shared OkHttp-backed queue, on the main handler when ActivityUtils
 * asks for posting. Lifecycle and logging calls are passed on to the helpers that subclasses
 * supply.
 */
package app.apihost;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;

import com.android.volley.Request;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.concurrent.TimeUnit;

import app.client.AppContext;
import app.client.ClientConfig;
import app.client.ClientInfo;
import app.network6.StoreListener;
import app.client.UrlResolver;
import client.ClientRequest;
import app.network.NetworkManager;
import app.permission.ActivityUtils;
import app.request.RequestBuilder;
import threading.MainHandler;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

public abstract class BaseClient extends AppContext implements UrlResolver {

    public final ClientInfoWrapper clientInfo;

    public final ParamFilter requestHelper;

    public UrlResolver urlResolver;
    public OkHttpClient httpClient;

    public BaseClient(@NonNull ClientInfo clientInfo, ClientConfig config, Class<? extends ParamFilter> clazz) {
        this.clientInfo = new ClientInfoWrapper(clientInfo);
        // createHelper gets this object while requestHelper is still unassigned, so a helper
        // constructor that calls back into getConfig here would see null.
        this.requestHelper = createHelper(this, config, clazz);
    }

    /**
     * Creates the helper through the (BaseClient, ClientConfig) constructor of the given class,
     * falling back to a plain ParamFilter.
     */
    @NonNull
    public static ParamFilter createHelper(BaseClient client, ClientConfig config, Class<? extends ParamFilter> clazz) {
        // Falls back to a plain ParamFilter when clazz is null, has no public (BaseClient,
        // ClientConfig) constructor, or that constructor fails; the failure is only printed, never
        // rethrown.
        ParamFilter requestHelper = null;
        try {
            if (clazz != null) {
                Constructor<? extends ParamFilter> constructor = clazz.getConstructor(BaseClient.class, ClientConfig.class);
                requestHelper = constructor.newInstance(client, config);
            }
        } catch (InstantiationException | IllegalAccessException | InvocationTargetException | NoSuchMethodException e) {
            e.printStackTrace();
        }
        if (requestHelper == null) {
            requestHelper = new ParamFilter(client, config);
        }
        return requestHelper;
    }

    public Interceptor createInterceptor() {
        return new HeaderInterceptor(this);
    }

    public void addListener(StoreListener listener) {
        getConfig().addListener(listener);
    }

    public ParamFilter getRequestHelper() {
        return requestHelper;
    }

    public void configureHttpClient(OkHttpClient.Builder builder) {
        // A null builder starts from the shared NetworkManager client, so settings not overridden
        // below are inherited from it.
        if (builder == null) {
            builder = NetworkManager.getOkHttpClient().newBuilder();
        }
        // Both timeouts are five seconds and the response cache is off; the header interceptor
        // adds config headers and rewrites the URL through the request signer when one exists.
        // Until this method runs, getHttpClient returns null.
        builder.connectTimeout(5, TimeUnit.SECONDS)
                .readTimeout(5, TimeUnit.SECONDS)
                .cache(null)
                .addInterceptor(createInterceptor());
        httpClient = builder.build();
    }

    @Override
    public void post(Runnable action) {
        getClientHelper().post(action);
    }

    public void enqueueRequest(@NonNull Request<?> vrRequest) {
        NetworkManager.getOkHttpQueue().add(vrRequest);
    }

    @Override
    public OkHttpClient getHttpClient() {
        return httpClient;
    }

    public UrlResolver getUrlResolver() {
        return urlResolver;
    }

    @Override
    public String resolveUrl(String url) {
        // Without a resolver the URL passes through unchanged.
        if (urlResolver != null) {
            return urlResolver.resolveUrl(url);
        }
        return url;
    }

    @Override
    @NonNull
    public ClientInfo getClientInfo() {
        return getClientInfoWrapper();
    }

    @CallSuper
    @Override
    public void onDestroy() {
        // Subclasses overriding this must call super so the auth helper is also torn down.
        getAuthHelper().onDestroy();
    }

    public ClientInfoWrapper getClientInfoWrapper() {
        return clientInfo;
    }

    @Override
    public void submitRequest(@NonNull ClientRequest request) {
        // Only RequestBuilder requests are bound to this client and checked for auth; any other
        // ClientRequest goes straight to the build-and-enqueue step.
        boolean changedToAuth = false;
        if (request instanceof RequestBuilder) {
            changedToAuth = true;
            ((RequestBuilder) request).setClient(this);
        }
        // While the auth token is pending, the request waits in the auth helper
        if (changedToAuth && getAuthHelper().isAuthEnabled()) {
            // ensureToken runs before the pending check; when a token is then pending, the request
            // is parked in the auth helper and this method returns without enqueuing it.
            getAuthHelper().ensureToken();
            if (getAuthHelper().isTokenPending()) {
                getAuthHelper().addPendingRequest((RequestBuilder) request);
                return;
            }
        }

        // When shouldPost is true, building and enqueuing are deferred to a MainHandler post;
        // otherwise they happen on the calling thread.
        if (ActivityUtils.shouldPost()) {
            MainHandler.post(new Runnable() {
                @Override
                public void run() {
                    enqueueRequest(request.build());
                }
            });
        } else {
            enqueueRequest(request.build());
        }
    }

    public void removeListener(StoreListener listener) {
        getConfig().removeListener(listener);
    }

    public void setUrlResolver(UrlResolver resolver) {
        urlResolver = resolver;
    }

    @Override
    public void onStart() {
        getClientHelper().onStart();
    }

    @NonNull
    @Override
    public ClientConfig getConfig() {
        // The request helper is the ClientConfig, so listener registration and the headers read by
        // the interceptor all go through it.
        return getRequestHelper();
    }

    @Override
    public void enqueue(@NonNull Request<?> request) {
        enqueueRequest(request);
    }

    @Override
    public void onResume() {
        getClientHelper().onResume();
    }

    @Override
    public void logError(String msg, Throwable e) {
        getClientHelper().logError(msg, e);
    }

    /**
     * Takes a ready wrapper and helper as given, skipping the reflective creation and its
     * fallback.
     */
    public BaseClient(@NonNull ClientInfoWrapper clientInfo, @NonNull ParamFilter requestHelper) {
        this.clientInfo = clientInfo;
        this.requestHelper = requestHelper;
    }

}
