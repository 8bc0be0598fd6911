/*
 * Client environment that adds an AuthManager, a default ApiHostResolver and a token source on top
 * of its parent. Requests pass through prepareRequest, where the auth manager applies auth before
 * the same request is returned, and handler and settings lookups are delegated to those helpers.
 */
package app.apihost;

import android.os.Handler;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;

import com.android.volley.Request;

import app.client.AuthHelper;
import app.client.ClientConfig;
import app.client.ClientHelper;
import app.client.ClientInfo;
import app.client.HeaderProvider;
import app.config3.AppProperties;
import app.environment.AppEnvironment;

public class ClientWrapper extends AppEnvironment {

    public final ApiHostResolver defaultHelper;
    @NonNull
    public final AuthManager authHelper;

    public TokenSource tokenSource;

    public ClientWrapper(@NonNull ClientInfo clientInfo, ClientConfig config,
                         Class<? extends ParamFilter> clazz, AuthApi authApi,
                         AppProperties tokenStore) {
        super(clientInfo, config, clazz);
        // The helpers are assigned only after super returns, so any call to getAuthHelper or
        // getClientHelper during the parent constructor would get null.
        authHelper = new AuthClientHelper(clientInfo, authApi, this);
        defaultHelper = new DefaultClientHelper(clientInfo, this);
        tokenSource = new TokenSource(tokenStore);
        // Attaching the token source is the last constructor step, after both helpers exist.
        tokenSource.attach(this);
    }

    @Override
    public HeaderProvider getSettings() {
        return getClientHelper().getSettings();
    }

    @Override
    public Handler getHandler() {
        return authHelper.getHandler();
    }

    @CallSuper
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @NonNull
    @Override
    public ClientHelper getClientHelper() {
        return defaultHelper;
    }

    @Override
    public Request<?> prepareRequest(Request<?> request) {
        authHelper.applyAuth(request);
        return request;
    }

    @NonNull
    @Override
    public AuthHelper getAuthHelper() {
        return authHelper;
    }

    @Override
    public AppProperties getDefaultHelper() {
        return defaultHelper;
    }

    public static class TokenSource extends HeaderProvider {

        public AppProperties tokenStore;

        public TokenSource(AppProperties tokenStore) {
            this.tokenStore = tokenStore;
        }

        @Override
        public String getToken() {
            // Reads the store on each call, so the token follows whatever source the store
            // currently reports.
            return tokenStore.getSource();
        }

    }

}
