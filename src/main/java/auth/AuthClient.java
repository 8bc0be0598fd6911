package auth;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.android.volley.Response;
import com.xl.basic.network.auth.api.AuthTokenError;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.concurrent.CopyOnWriteArrayList;

import app.client.AuthResult;
import app.context.AppContextHolder;
import app.signing.RequestSigner;
import environment.AppEnvironment;
import request.AuthJsonRequest;
import request.RequestPayload;

/**
 * Holds the session token of one environment: it is kept in preferences across starts, told to
 * listeners when saved, and its signing key signs the environment's requests.
 */
public class AuthClient {
    public interface LoginListener {
        void onLogin(AuthResult currentUser, String flag);
    }

    public interface AuthErrorListener {
        void onAuthTokenError(AuthTokenError error);
    }

    /** Where the token is kept. */
    public class TokenStore {
        /** A token counts while it is the current one and has not expired. */
        public boolean isTokenValid(String token) {
            AuthResult auth = getCurrentAuth();
            return !TextUtils.isEmpty(token) && auth != null && token.equals(auth.getToken()) && !auth.isInvalid();
        }

        public void save(AuthResult auth) {
            current = auth;
            if (auth == null) {
                prefs().edit().remove(KEY).apply();
            } else {
                prefs().edit().putString(KEY, auth.toJson().toString()).apply();
            }
        }

        AuthResult load() {
            String text = prefs().getString(KEY, null);
            if (text == null) {
                return null;
            }
            try {
                AuthResult auth = AuthResult.fromJson(new JSONObject(text));
                if (auth != null) {
                    auth.setFromLocal(true);
                }
                return auth;
            } catch (JSONException e) {
                return null;
            }
        }
    }

    private static final String KEY = "auth_result";
    private final String name;
    private final AppEnvironment environment;
    private final TokenStore tokenStore = new TokenStore();
    private final CopyOnWriteArrayList<LoginListener> loginListeners = new CopyOnWriteArrayList<>();
    private final CopyOnWriteArrayList<AuthErrorListener> errorListeners = new CopyOnWriteArrayList<>();
    private volatile AuthResult current;
    private volatile boolean loaded;
    private volatile boolean loginInProgress;

    public AuthClient(String name, AppEnvironment environment) {
        this.name = name;
        this.environment = environment;
    }

    private SharedPreferences prefs() {
        return AppContextHolder.getContext().getSharedPreferences("auth_" + name, Context.MODE_PRIVATE);
    }

    public TokenStore getTokenStore() {
        return tokenStore;
    }

    public AuthResult getCurrentAuth() {
        if (!loaded) {
            loaded = true;
            if (current == null) {
                current = tokenStore.load();
            }
        }
        return current;
    }

    public String getAccessToken() {
        AuthResult auth = getCurrentAuth();
        return auth == null ? null : auth.getToken();
    }

    public boolean isLoginInProgress() {
        return loginInProgress;
    }

    public void setLoginInProgress(boolean inProgress) {
        loginInProgress = inProgress;
    }

    /** Keeps the token and tells the login listeners. */
    public void saveAuth(AuthResult auth) {
        loaded = true;
        tokenStore.save(auth);
        for (LoginListener l : loginListeners) {
            l.onLogin(auth, "save");
        }
    }

    /** Forgets the token. */
    public void clear() {
        loaded = true;
        tokenStore.save(null);
    }

    public void addLoginListener(LoginListener listener) {
        if (listener != null && !loginListeners.contains(listener)) {
            loginListeners.add(listener);
        }
    }

    public void addErrorListener(AuthErrorListener listener) {
        if (listener != null && !errorListeners.contains(listener)) {
            errorListeners.add(listener);
        }
    }

    /** Tells the error listeners the server refused the token. */
    public void dispatchTokenError(AuthTokenError error) {
        for (AuthErrorListener l : errorListeners) {
            l.onAuthTokenError(error);
        }
    }

    /** The signer of the current session, or null while it has no signing key. */
    public RequestSigner getHttpClient() {
        AuthResult auth = getCurrentAuth();
        if (auth == null || TextUtils.isEmpty(auth.getSignatureKey())) {
            return null;
        }
        return new RequestSigner(auth.getSignatureKey());
    }

    /** Sends payload as JSON to the API path api with method ("POST", "GET") through the environment's queue. */
    public void postRequest(String method, String api, JSONObject payload, Response.Listener<JSONObject> listener,
                            Response.ErrorListener errorListener, String tag) {
        AuthJsonRequest request = new AuthJsonRequest(method, new RequestPayload(api),
                payload == null ? null : payload.toString(), listener, errorListener);
        if (tag != null) {
            request.setTag(tag);
        }
        environment.enqueue(request);
    }
}
