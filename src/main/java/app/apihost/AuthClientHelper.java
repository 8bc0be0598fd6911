/*
 * Concrete AuthManager that adds nothing of its own; its constructor forwards the client info, the
 * auth API and the app context unchanged.
 */
package app.apihost;

import androidx.annotation.NonNull;

import app.client.AppContext;
import app.client.ClientInfo;

/**
 * 标准 auth helper 实现，基于 {@link AuthManager}。
 */
public class AuthClientHelper extends AuthManager {

    public AuthClientHelper(@NonNull ClientInfo clientInfo, @NonNull AuthApi authApi, AppContext appContext) {
        super(clientInfo, authApi, appContext);
    }

}
